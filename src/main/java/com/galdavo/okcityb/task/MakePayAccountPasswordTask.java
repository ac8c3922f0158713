/*
 * Sends the withdrawal password form in map to the server on a worker thread behind a
 * non-cancelable progress dialog, then acts on the status field of the JSON reply. Call setMap and
 * setIntent before execute. On status "1" the shared login status is updated before the given
 * intent is started and the calling screen is closed. Any other status toasts the server's
 * err_msg.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.BindPayAccountPasswordActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置提现密码。成功后提现账户完成绑定（withdraw_bind_status为"1"），打开调用者给的intent并关闭
 * BindPayAccountPasswordActivity。
 */
public class MakePayAccountPasswordTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private ProgressDialog dialog;
	private HashMap<String, String> map;
	private Intent intent;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public MakePayAccountPasswordTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.MakePayAccountPassword(map);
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
				// getString throws when a key is missing, so a reply without err_msg falls into
				// the catch even when status is "1", and nothing is shown.
				String err_msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				if (status.equals("1")) {
					ToastUtils.show(context, "设置提现密码成功", Toast.LENGTH_SHORT);
					AppConfig.loginStatus.setWithdraw_bind_status("1");
					// The context must be a BindPayAccountPasswordActivity for the cast on the
					// next line to succeed.
					context.startActivity(intent);
					((BindPayAccountPasswordActivity) context).finish();
				} else {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
		// Reached on every path, including parse failures, because the catch does not return.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
