/*
 * Submits a request to recover the withdrawal password behind a progress dialog that cannot be
 * cancelled. On status "1" it shows a success toast and finishes the FindBackPasswordActivity that
 * must be its context. Callers must call setMap before execute(), because doInBackground sends the
 * map as given. A status other than "1" toasts the server's "err_msg", and a null or empty reply
 * shows a network-failure toast.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.FindBackPasswordActivity;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class FindBackEarninsPasswordTask extends AsyncTask<Void, Integer, String> {

	private HashMap<String, String> map;
	private Context context;
	private ProgressDialog dialog;

	public FindBackEarninsPasswordTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Runs off the UI thread; the map is read at this point.
		String result = HttpUtils.findEarningsPassword(map);
		return result;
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
		if (result != null && !result.equals("")) {
			try {
				String msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				if (status.equals("1")) {
					// The toast is shown before the cast, so with a context of another type the
					// success message still appears and the ClassCastException is only printed.
					ToastUtils.show(context, "找回提现密码成功", Toast.LENGTH_SHORT);
					((FindBackPasswordActivity) context).finish();
				} else {
					ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
		// Checked after all branches, so the dialog closes whether the request succeeded, failed
		// or threw while parsing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
