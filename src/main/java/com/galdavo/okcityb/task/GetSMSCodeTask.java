/*
 * Requests an SMS code with the parameters in map, behind a non-cancellable dialog, and toasts
 * err_msg from the reply, or a network message when the reply is null or empty. setMap must be
 * called before execute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取短信验证码（client_session, tel, act_type），结果只提示err_msg。
 */
public class GetSMSCodeTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private ProgressDialog dialog;
	private HashMap<String, String> map;

	public GetSMSCodeTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.getSMSCode(map);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在获取验证码...");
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
				String err_msg = new JSONObject(result).getString("err_msg");
				ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
			} catch (Exception e) {
				// A reply without err_msg is only logged, so no toast appears, but the dialog is
				// still closed below.
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "获取失败，请检查网络", Toast.LENGTH_SHORT);
		}
		// Dismissing at the end closes the dialog after the toast on every path, including parse
		// errors.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
