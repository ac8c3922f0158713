/*
 * Sends the password change fields in hashMap on a worker thread behind a non-cancelable progress
 * dialog, then reads status and err_msg from the JSON reply. On status "1" it toasts and finishes
 * the calling screen, so context must be an Activity. Otherwise it toasts the server's err_msg or
 * a network message.
 */
package com.galdavo.okcityb.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改子账号密码（HttpUtils.updatePassword），成功后关闭页面。setHashMap须在execute之前调用。
 */
public class UpdatePasswordTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private HashMap<String, String> hashMap;
	private ProgressDialog dialog;

	public UpdatePasswordTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在提交");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.updatePassword(hashMap);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null && !result.equals("")) {
			try {
				// Both keys must be present, because a missing one throws into the catch, which
				// only logs.
				String err_msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				if (status.equals("1")) {
					ToastUtils.show(context, "修改密码成功", Toast.LENGTH_SHORT);
					((Activity) context).finish();
				} else {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
		// Runs after every branch, including the one that finishes the screen, so the dialog is
		// not left open.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setHashMap(HashMap<String, String> hashMap) {
		this.hashMap = hashMap;
	}
}
