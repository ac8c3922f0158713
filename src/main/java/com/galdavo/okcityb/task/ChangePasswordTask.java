/*
 * Posts a password change from the map field through HttpUtils.changeEarninsPassword while a
 * non-cancelable progress dialog is shown, then toasts the outcome.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.ChangePasswordActivty;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePasswordTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private HashMap<String, String> map;
	private ProgressDialog dialog;

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.changeEarninsPassword(this.map);
	}

	public ChangePasswordTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在提交");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null or empty reply is reported as a network problem. A reply missing err_msg or
		// status throws, and the catch only logs it.
		if (result != null && !result.equals("")) {
			try {
				String err_msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				// On status "1", a fixed success toast replaces the server message and the
				// ChangePasswordActivty used as context is finished. Any other status keeps the
				// screen open and shows err_msg.
				if (status.equals("1")) {
					ToastUtils.show(context, "修改密码成功",
							Toast.LENGTH_SHORT);
					
					((ChangePasswordActivty) context).finish();
				} else {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
