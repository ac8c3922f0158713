/*
 * Checks the account password in map through HttpUtils.CheckPayAccountPassword before an account
 * change is allowed. A progress dialog covers the request. On status "1" the reply's
 * data.access_token is passed as the "access_token" extra to ChangePayAccountActivity, and the
 * ChangePayAccountInputPassword screen used as context is finished.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.ChangePayAccountActivity;
import com.galdavo.okcityb.ChangePayAccountInputPassword;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckPayAccountPasswordTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private ProgressDialog dialog;
	private HashMap<String, String> map;

	public CheckPayAccountPasswordTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.CheckPayAccountPassword(map);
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
				String err_msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");

				if (status.equals("1")) {

					// The token is read before the toast. A success reply lacking data or
					// access_token therefore shows nothing, because the exception skips both the
					// message and the navigation.
					String access_token = new JSONObject(result).getJSONObject(
							"data").getString("access_token");

					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);

					Intent intent = new Intent(context,
							ChangePayAccountActivity.class);

					intent.putExtra("access_token", access_token);
					context.startActivity(intent);
					((ChangePayAccountInputPassword) context).finish();
				} else {
					// Any status other than "1" leaves the password screen open for another try,
					// with the server's err_msg as the only feedback.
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
