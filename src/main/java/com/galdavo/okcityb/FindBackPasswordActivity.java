/*
 * Lets the logged-in user reset the withdrawal password. The screen shows the stored withdrawal
 * phone number, and one button requests an SMS code for that number while starting a 60-second
 * lockout countdown. The form then sends the code together with the new password entered twice.
 * Both requests are built as string maps and handed to background tasks, along with a device
 * string made from the telephony device ID. The countdown object is created in init and cancelled
 * in onDestroy, so init must run before click handling or teardown.
 */
package com.galdavo.okcityb;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.task.FindBackEarninsPasswordTask;
import com.galdavo.okcityb.task.GetSMSCodeTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

public class FindBackPasswordActivity extends ActionBarActivity implements
		View.OnClickListener {

	/**
	 * Request parameters for the SMS-code task; a new map is built on every code request.
	 */
	private HashMap<String, String> hashMap;
	/**
	 * Request parameters for the reset task; a new map is built on every submit that passes the
	 * blank checks.
	 */
	private HashMap<String, String> findHashmap;

	private RippleView buttonBack;
	private EditText smsCode;
	private EditText newPassword;
	private EditText reNewPassword;
	private TextView phone;
	private Button erificationCode;
	private Button buttonForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lock to portrait orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_find_back_password);
		init();
	}

	@Override
	protected void onDestroy() {
		timeCount.cancel();
		super.onDestroy();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		erificationCode = (Button) findViewById(R.id.erificationCode);
		erificationCode.setOnClickListener(this);
		// 60000 ms in total with a tick every 1000 ms gives one label update per second for one
		// minute.
		timeCount = new TimeCount(60000, 1000);
		buttonForm = (Button) findViewById(R.id.buttonForm);
		buttonForm.setOnClickListener(this);

		smsCode = (EditText) findViewById(R.id.smsCode);
		newPassword = (EditText) findViewById(R.id.newPassword);
		reNewPassword = (EditText) findViewById(R.id.reNewPassword);
		phone = (TextView) findViewById(R.id.phone);

		// The number shown here is the same one getSMSCode sends as "tel".
		phone.setText(AppConfig.loginStatus.getWithdraw_tel());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			hideInput();
			break;

		case R.id.erificationCode:
			// The timer starts before the request, and CountDownTimer calls onTick as soon as it
			// starts, so the button greys out and stops taking clicks at once.
			timeCount.start();
			getSMSCode();
			break;

		case R.id.buttonForm:
			findPassword();
			break;
		}
	}

	/**
	 * 请求找回提取密码
	 */
	private void findPassword() {
		// Each field is tested only for being blank after trimming. The first blank field shows a
		// toast, and no request is sent.
		if (smsCode.getText().toString().trim().equals("")) {
			Toast.makeText(this, "短信验证码不能为空", Toast.LENGTH_SHORT).show();

		} else if (newPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();

		} else if (reNewPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();

		} else {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(this.TELEPHONY_SERVICE);
			// The device string is "W" followed by the TelephonyManager device ID; getSMSCode
			// builds it the same way.
			String DEVICE_ID = "W" + tm.getDeviceId();

			findHashmap = new HashMap<String, String>();
			// The ID comes from the shared login state, so a user must be logged in before this
			// form can submit.
			findHashmap.put("president_id", AppConfig.loginStatus.getId());
			findHashmap.put("client_session", DEVICE_ID);
			// Values are trimmed again as they go into the map, so leading or trailing spaces
			// never reach the task.
			findHashmap.put("sms_prove_code", smsCode.getText().toString()
					.trim());
			findHashmap.put("new_withdraw_pwd", newPassword.getText().toString()
					.trim());
			findHashmap.put("withdraw_repwd", reNewPassword.getText()
					.toString().trim());
			FindBackEarninsPasswordTask findBackEarninsPasswordTask = new FindBackEarninsPasswordTask(
					this);
			findBackEarninsPasswordTask.setMap(findHashmap);
			findBackEarninsPasswordTask.execute();
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void getSMSCode() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		String DEVICE_ID = "W" + tm.getDeviceId();

		hashMap = new HashMap<String, String>();
		hashMap.put("client_session", DEVICE_ID);
		hashMap.put("tel", AppConfig.loginStatus.getWithdraw_tel());
		hashMap.put("act_type", "5");
		GetSMSCodeTask getSMSCodeTask = new GetSMSCodeTask(this);
		getSMSCodeTask.setMap(hashMap);
		getSMSCodeTask.execute();
	}

	/**
	 * Hides the soft keyboard using the decor view's window token, and does nothing when the input
	 * service is unavailable.
	 */
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/*************************************************
	 * 获取验证码倒计时
	 * 
	 */
	private TimeCount timeCount;

	/**
	 * Lockout timer for the SMS button. Each tick disables the button, greys it and shows the
	 * seconds left. Finishing restores its label, its clickability and the blue style.
	 */
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			erificationCode.setClickable(false);
			// Integer division truncates, so 42500 ms left shows as 42 followed by the seconds
			// unit.
			erificationCode.setText(millisUntilFinished / 1000 + "秒");
			erificationCode.setBackgroundResource(R.drawable.button_grey_normal);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			erificationCode.setText("获取验证码");
			erificationCode.setClickable(true);
			erificationCode
					.setBackgroundResource(R.drawable.button_blue_selector);
		}
	}
}
