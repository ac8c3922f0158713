/*
 * Tells the server that the merchant is leaving, then clears local state whatever the reply is. It
 * blanks the saved password and token, resets the shared login, menus, tables, earnings and
 * withdrawal list, closes the home screen and opens the login page. The saved user name is kept.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.galdavo.okcityb.HomeActivity;
import com.galdavo.okcityb.LoginActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.SPUtils;

/**
 * 退出登录：通知服务器结束token，清除保存的密码、token和登录信息，关闭首页，打开登录页。
 */
public class LogoutTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private ProgressDialog dialog;

	public LogoutTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在退出");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		// The id is read here, before onPostExecute sets loginStatus to null.
		return HttpUtils.logout(AppConfig.loginStatus.getId());
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// The reply is not checked, so a failed request still logs the user out locally.
		SPUtils.put(context, "password", "");
		SPUtils.put(context, "token", "");
		AppConfig.loginStatus = null;
		AppConfig.menuFood = null;
		AppConfig.menuClothing = null;
		AppConfig.menuStore = null;
		AppConfig.tables.clear();
		AppConfig.earnins = 0;
		AppConfig.withdrawalDetaiList.clear();
		// Relies on HomeActivity.homeInstance being set; the home screen is closed through that
		// reference, not through context.
		HomeActivity.homeInstance.finish();
		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
