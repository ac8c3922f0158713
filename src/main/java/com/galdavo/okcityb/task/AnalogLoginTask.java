/*
 * Sends the saved token in the background and parses the reply into a LoginStatus. A status of "1"
 * stores that status as the shared login and opens the home screen. Any other status shows the
 * server message, if there is one, and opens the login page. In both cases the calling activity is
 * finished, so context must be an Activity.
 */
package com.galdavo.okcityb.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.HomeActivity;
import com.galdavo.okcityb.LoginActivity;
import com.galdavo.okcityb.bean.LoginStatus;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;

/**
 * 用保存的token自动登录：成功进入首页，失败（token失效、网络错误）进入登录页。
 */
public class AnalogLoginTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private String token;

	public AnalogLoginTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.analogLogin(token);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LoginStatus loginStatus = JsonUtils.getLoginStatue(result);
		Intent intent;
		// The literal comes first, so a null status counts as failure instead of throwing.
		if ("1".equals(loginStatus.getStatus())) {
			AppConfig.loginStatus = loginStatus;
			intent = new Intent(context, HomeActivity.class);
		} else {
			if (loginStatus.getMessage() != null) {
				ToastUtils.show(context, loginStatus.getMessage(), Toast.LENGTH_SHORT);
			}
			intent = new Intent(context, LoginActivity.class);
		}
		((Activity) context).finish();
		context.startActivity(intent);
	}

	/**
	 * Must be set before execute, because doInBackground reads it on the worker thread.
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
