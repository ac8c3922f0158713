/*
 * Logs in with the user name and password set beforehand, behind a non-cancellable dialog, and
 * turns the reply into a LoginStatus. On status "1" it stores the status in AppConfig, saves the
 * user name, password and token with SPUtils, opens the home screen and finishes the calling
 * activity. A null status is treated as a network failure. Any other status shows the server
 * message and, when code is "1", reveals the captcha row and loads a new captcha image. setContext
 * must run before execute, because onPreExecute needs it.
 */
package com.galdavo.okcityb.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdavo.okcityb.HomeActivity;
import com.galdavo.okcityb.bean.LoginStatus;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.SPUtils;
import com.galdavo.okcityb.utils.ToastUtils;

/**
 * 登录：成功后保存用户名、密码和token，进入首页；失败提示err_msg，
 * 服务器要求验证码（prove_code_switch为"1"）时显示验证码一栏并取一张验证码图片。
 */
public class LoginTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private String userName;
	private String password;
	private LinearLayout linearLayout;
	private ImageView imageView;
	private ProgressDialog dialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在登录");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.login(userName, password);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		LoginStatus loginStatus = JsonUtils.getLoginStatue(result);
		// The literal comes first, so a null status falls through to the next check instead of
		// throwing.
		if ("1".equals(loginStatus.getStatus())) {
			AppConfig.loginStatus = loginStatus;
			SPUtils.put(context, "username", userName);
			SPUtils.put(context, "password", password);
			// Saved under the key "token", which LogoutTask later blanks.
			SPUtils.put(context, "token", loginStatus.getToken());
			context.startActivity(new Intent(context, HomeActivity.class));
			((Activity) context).finish();
		} else if (loginStatus.getStatus() == null) {
			ToastUtils.show(context, "登录失败，请检查网络", Toast.LENGTH_SHORT);
		} else {
			ToastUtils.show(context, loginStatus.getMessage(), Toast.LENGTH_SHORT);
			// Each failed attempt with code "1" requests a new image, so every retry shows a fresh
			// captcha.
			if ("1".equals(loginStatus.getCode())) {
				// 提交验证码之后的登录没有传入验证码一栏，它已经显示
				if (linearLayout != null) {
					linearLayout.setVisibility(View.VISIBLE);
				}
				// Runs even when linearLayout is null, so imageView is still needed for the image.
				new GetCodeTask(imageView).execute();
			}
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
