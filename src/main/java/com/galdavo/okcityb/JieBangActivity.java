/*
 * Runs the page that unbinds the withdrawal phone number, in portrait only. The user first taps
 * the code button, which starts a 60-second lockout on that button and asks GetSMSCodeTask to send
 * an SMS code to the phone number held in AppConfig.loginStatus. Once both fields are filled, the
 * unbind button hands the SMS code, the new password, the account id and a device-based session
 * string to JieBangTask. Both tasks run asynchronously and handle their own replies. The countdown
 * timer is created in init and cancelled in onDestroy.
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

import com.galdavo.okcityb.task.GetSMSCodeTask;
import com.galdavo.okcityb.task.JieBangTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

/**
 * 解绑页面
 *
 */
public class JieBangActivity extends ActionBarActivity implements
		View.OnClickListener {

	private RippleView buttonBack;
	private Button buttonForm;
	/**
	 * Created once in init with a 60 s total and 1 s interval, so it exists before any click can
	 * start it.
	 */
	private TimeCount timeCount;
	private Button erificationCode;
	private TextView phone;
	private EditText newPassword;
	private EditText smsCode;
	/**
	 * Rebuilt on every request rather than reused, so no entry from an earlier request is carried
	 * over.
	 */
	private HashMap<String, String> hashMap;
	private HashMap<String, String> findHashmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置横竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_jiebang);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks so the timer does not keep updating the button after the activity is
		// gone.
		timeCount.cancel();
		super.onDestroy();
	}

	private void init() {
		// 返回
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		// 验证码
		erificationCode = (Button) findViewById(R.id.erificationCode);
		erificationCode.setOnClickListener(this);
		// onTick shows whole seconds left by integer division, for example 59500 ms becomes 59.
		timeCount = new TimeCount(60000, 1000);
		// 解绑按钮
		buttonForm = (Button) findViewById(R.id.buttonForm);
		buttonForm.setOnClickListener(this);
		// 短信验证码
		smsCode = (EditText) findViewById(R.id.smsCode);
		// 新密码
		newPassword = (EditText) findViewById(R.id.newPassword);

		// 获取用户电话
		phone = (TextView) findViewById(R.id.phone);
		// The number shown here comes from the same source as the "tel" value at 130, so the code
		// goes to the number the user sees.
		phone.setText(AppConfig.loginStatus.getWithdraw_tel());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.buttonBack:
			this.finish();
			hideInput();
			break;
		case R.id.buttonForm:
			jieBang();
			hideInput();
			break;
		case R.id.erificationCode:
			// The lockout starts before the request is sent and does not depend on the task's
			// outcome, so the button stays locked for the full 60 s even if sending fails.
			timeCount.start();
			getSMSCode();
			break;

		default:
			break;
		}
	}

	// 解绑方法
	private void jieBang() {
		// The SMS code is checked first, then the password, and only the first empty field gets a
		// toast. Because of trim, input made only of whitespace counts as empty.
		if (smsCode.getText().toString().trim().equals("")) {
			Toast.makeText(JieBangActivity.this, "短信验证码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (newPassword.getText().toString().trim().equals("")) {
			Toast.makeText(JieBangActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The session string is "U" followed by the device id, built the same way at 127, so
			// both requests carry the same session value.
			String DEVICE_ID = "U" + tm.getDeviceId();
			findHashmap = new HashMap<String, String>();
			findHashmap.put("president_id", AppConfig.loginStatus.getId());
			findHashmap.put("client_session", DEVICE_ID);
			findHashmap.put("sms_prove_code", smsCode.getText().toString()
					.trim());
			findHashmap.put("password", newPassword.getText().toString().trim());
			JieBangTask jieBangTask = new JieBangTask(this);
			jieBangTask.setMap(findHashmap);
			jieBangTask.execute();
		}

	}

	// 获取验证码
	private void getSMSCode() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String DEVICE_ID = "U" + tm.getDeviceId();
		hashMap = new HashMap<String, String>();
		hashMap.put("client_session", DEVICE_ID);
		hashMap.put("tel", AppConfig.loginStatus.getWithdraw_tel());
		hashMap.put("act_type", "4");
		// 异步获取验证码
		GetSMSCodeTask getSMSCodeTask = new GetSMSCodeTask(this);
		getSMSCodeTask.setMap(hashMap);
		getSMSCodeTask.execute();
	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is set on every tick and restored only in onFinish, so repeated taps
			// cannot restart the timer or send more requests during the countdown.
			erificationCode.setClickable(false);
			erificationCode.setText(millisUntilFinished / 1000 + "秒");
			// 设置颜色
			erificationCode
					.setBackgroundResource(R.drawable.button_grey_normal);

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			erificationCode.setText("获取验证码");
			erificationCode.setClickable(true);
			// 设置颜色
			erificationCode
					.setBackgroundResource(R.drawable.button_blue_selector);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard for whatever window currently holds it, which covers both edit fields
		// without tracking which one has focus.
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}
}
