/*
 * Final step of setting up a withdrawal account: the user enters a password twice, and bind checks
 * it and passes the president id and both values to MakePayAccountPasswordTask, together with an
 * Intent for the success screen. Both the on-screen back button and the hardware back key open
 * MyEarningsActivity, set the withdraw bind status to "2" and finish.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavo.okcityb.task.MakePayAccountPasswordTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

public class BindPayAccountPasswordActivity extends ActionBarActivity implements
		View.OnClickListener {
	private RippleView buttonBack;
	private Button buttonForm;

	private EditText password;
	private EditText surePassword;

	private String credit_card_num;
	private String cardholder;
	private String tel;
	private String province;
	private String city;
	private String passport_num;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_bind_pay_acconut_password);
		init();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonForm = (Button) findViewById(R.id.buttonForm);
		buttonForm.setOnClickListener(this);

		password = (EditText) findViewById(R.id.password);
		surePassword = (EditText) findViewById(R.id.surePassword);
	}

	/**
	 * Copies the card and holder details from the launching Intent into fields; a missing extra
	 * leaves the field null.
	 */
	private void getData() {
		intent = getIntent();
		credit_card_num = intent.getStringExtra("credit_card_num");
		cardholder = intent.getStringExtra("cardholder");
		tel = intent.getStringExtra("tel");
		province = intent.getStringExtra("province");
		city = intent.getStringExtra("city");
		passport_num = intent.getStringExtra("passport_num");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			startActivity(new Intent(this, MyEarningsActivity.class));
			AppConfig.loginStatus.setWithdraw_bind_status("2");
			finish();
			break;
		case R.id.buttonForm:
			// The keyboard is hidden after bind, so any toast or dialog it raised appears over a
			// screen without the keyboard.
			bind();
			hideInput();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order: empty password, empty confirmation, fewer than six characters, then
	 * a mismatch. Only the first failing check is reported, and the task starts only when all four
	 * pass.
	 */
	private void bind() {
		if (password.getText().toString().equals("")) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (surePassword.getText().toString().equals("")) {
			Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
		} else if (password.getText().length() < 6) {
			Toast.makeText(this, "密码必须为六位", Toast.LENGTH_SHORT).show();
		} else if (!password.getText().toString()
				.equals(surePassword.getText().toString())) {
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("两次填写密码不一致")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			// The mismatch dialog cannot be dismissed by back or an outside tap, so the user must
			// press its button, which only closes it.
			alertDialog.setCancelable(false);
			alertDialog.show();

		} else {
			Intent intent = new Intent(this,
					BindPayAccountSuccesfullyActivity.class);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("president_id", AppConfig.loginStatus.getId());
			hashMap.put("password", password.getText().toString());
			hashMap.put("repassword", surePassword.getText().toString());

			MakePayAccountPasswordTask makePayAccountPasswordTask = new MakePayAccountPasswordTask(
					this);
			// The task is given the success-screen Intent and the request map; opening that screen
			// is left to the task.
			makePayAccountPasswordTask.setIntent(intent);
			makePayAccountPasswordTask.setMap(hashMap);
			makePayAccountPasswordTask.execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of zero means holding the key down triggers this once, not
		// on every repeat.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			startActivity(new Intent(this, MyEarningsActivity.class));
			AppConfig.loginStatus.setWithdraw_bind_status("2");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the decor view's window token, so the keyboard is hidden whichever field has
			// focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}
}
