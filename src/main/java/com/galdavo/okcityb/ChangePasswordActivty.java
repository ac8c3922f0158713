/*
 * Changes the trade password. The user enters the old password, a new one and a repeat, and the
 * submit button sends them with president_id through ChangePasswordTask. When the old-password
 * field loses focus with text in it, JudgeWithdrawalPasswordTask checks it and the panduan
 * indicator is shown. The forgot-password text opens FindBackPasswordActivity and closes this
 * screen.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.task.ChangePasswordTask;
import com.galdavo.okcityb.task.JudgeWithdrawalPasswordTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

/**
 * 修改交易密码
 */
public class ChangePasswordActivty extends ActionBarActivity implements
		OnClickListener {

	private RippleView buttonBack;// 返回按钮
	private TextView forgetPassword;// 忘记密码
	private EditText oldPassword, newPassword, rePassword;// 原密码,新密码,新密码验证
	private Button buttonForm;// 提交按钮
	/**
	 * Passed to the check task, which here receives the indicator but not the password field
	 * itself.
	 */
	private ImageView panduan;// 判断交易密码是否正确

	private HashMap<String, String> hashMap;// 修改密码表单
	private HashMap<String, String> passwordHashMap;// 判断交易密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_change_password);
		init();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		// 忘记密码
		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		// The underline flag is added to the paint's existing flags.
		forgetPassword.getPaint().setFlags(forgetPassword.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 加下划线
		// Taps on the underlined text are handled in the forgetPassword case of onClick.
		forgetPassword.setOnClickListener(this);

		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		rePassword = (EditText) findViewById(R.id.rePassword);

		buttonForm = (Button) findViewById(R.id.buttonForm);
		buttonForm.setOnClickListener(this);

		panduan = (ImageView) findViewById(R.id.panduan);

		panduan();
	}

	private void panduan() {
		oldPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks only when focus leaves the old-password field; a blank field hides the
				// indicator instead of sending a request.
				if (!hasFocus) {
					if (!oldPassword.getText().toString().trim().equals("")) {
						JudgeWithdrawalPasswordTask judgeWithdrawalPasswordTask = new JudgeWithdrawalPasswordTask(
								ChangePasswordActivty.this);
						judgeWithdrawalPasswordTask.setPanduan(panduan);
						// A new map is built for each check, holding president_id and the trimmed
						// old password.
						passwordHashMap = new HashMap<String, String>();
						passwordHashMap.put("president_id",
								AppConfig.loginStatus.getId());
						passwordHashMap.put("withdraw_pwd", oldPassword
								.getText().toString().trim());
						judgeWithdrawalPasswordTask.setMap(passwordHashMap);
						judgeWithdrawalPasswordTask.execute();

						panduan.setVisibility(View.VISIBLE);
					} else {
						panduan.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.buttonBack:
			finish();

			hideInput();

			break;

		case R.id.buttonForm:
			upData();

			hideInput();

			break;

		case R.id.forgetPassword:
			// Starts the recovery screen and then finishes this one, so going back from recovery
			// does not return here.
			startActivity(new Intent(this, FindBackPasswordActivity.class));

			finish();

			hideInput();

			break;
		}
	}

	/** 提交数据 **/
	private void upData() {
		// Only emptiness is checked here, in the order old, new, repeat. The two new entries are
		// sent as typed in separate fields, and this method does not compare them.
		if (oldPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
		} else if (newPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
		} else if (rePassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
		} else {
			hashMap = new HashMap<String, String>();
			hashMap.put("president_id", AppConfig.loginStatus.getId());
			hashMap.put("old_withdraw_pwd", oldPassword.getText().toString()
					.trim());
			hashMap.put("new_withdraw_pwd", newPassword.getText().toString()
					.trim());
			hashMap.put("withdraw_repwd", rePassword.getText().toString()
					.trim());

			ChangePasswordTask changePasswordTask = new ChangePasswordTask(this);
			changePasswordTask.setMap(hashMap);
			changePasswordTask.execute();
		}
	}

	/**
	 * Hides the keyboard through the decor view's window token, so it works whichever field has
	 * focus.
	 */
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View v = getWindow().getDecorView();
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		}
	}

}
