/*
 * Asks for the withdrawal password before a card change. check sends the trimmed password with the
 * logged-in president id to CheckPayAccountPasswordTask, which handles the result; an empty entry
 * is stopped here with a toast and nothing is sent.
 */
package com.galdavo.okcityb;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavo.okcityb.task.CheckPayAccountPasswordTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

/**
 * 更换银行卡前输入提现密码。密码正确时CheckPayAccountPasswordTask打开ChangePayAccountActivity并关闭本页。
 */
public class ChangePayAccountInputPassword extends ActionBarActivity implements
		View.OnClickListener {
	private RippleView buttonBack;
	private Button buttonForm;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_change_pay_account_input_password);
		init();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonForm = (Button) findViewById(R.id.buttonForm);
		buttonForm.setOnClickListener(this);

		password = (EditText) findViewById(R.id.password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			// finish only schedules the activity to close, so hiding the keyboard afterwards still
			// runs against this window.
			finish();
			hideInput();
			break;
		case R.id.buttonForm:
			// The keyboard is hidden after check whether or not a request was started.
			check();
			hideInput();
			break;
		default:
			break;
		}
	}

	private void check() {
		// The same trimmed text is both checked and sent, so leading or trailing spaces never
		// become part of the password.
		if (password.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入提现密码", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("password", password.getText().toString().trim());
			CheckPayAccountPasswordTask checkPayAccountPasswordTask = new CheckPayAccountPasswordTask(
					this);
			checkPayAccountPasswordTask.setMap(map);
			checkPayAccountPasswordTask.execute();
		}
	}

	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}
}
