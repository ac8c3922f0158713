/*
 * Activity shown as a pay-password prompt for a withdrawal. It displays the amount from the
 * "money" extra and, once six characters are in the PwdEditText, hides the input and starts a
 * WithdrawalTask. The task gets the request parameters, the input layout, the password field and a
 * prepared Intent for TransferSuccessfullyActivity carrying the amount, the withdraw card number
 * and a timestamp. The close icon and the forgot-password link both finish the activity and hide
 * the keyboard.
 */
package com.galdavo.okcityb.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavo.okcityb.FindBackPasswordActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.TransferSuccessfullyActivity;
import com.galdavo.okcityb.task.WithdrawalTask;
import com.galdavo.okcityb.utils.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class InputPasswardDialog extends Activity implements OnClickListener {

	private TextView tvMoney, forgetPassword;
	private ImageView finish;
	private PwdEditText tvPass;
	private LinearLayout llinputPassWord;
	private String money;
	private HashMap<String, String> hashMap;
	private Intent intent;

	public void setMoney(String money) {
		this.money = money;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dalog_input_pay_passward);
		init();
	}

	// 初始化控件
	private void init() {
		llinputPassWord = (LinearLayout) findViewById(R.id.llinputPassWord);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		intent = getIntent();
		// Both the displayed amount and the amount sent for withdrawal come from the "money" extra
		// read here.
		tvMoney.setText("¥" + intent.getStringExtra("money"));
		money = intent.getStringExtra("money");

		tvPass = (PwdEditText) findViewById(R.id.tvPass);
		tvPass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs after every edit, and the request fires whenever the length is exactly
				// 6, so an edit that leaves six characters again starts another task.
				if (s.length() == 6) {
					// The formatted current date and time, trailing spaces included, is passed on
					// as the "time" extra.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String str = formatter.format(curDate);

					// The input area and keyboard are hidden before the task starts; the task is
					// handed llinputPassWord and tvPass as well as the result Intent.
					llinputPassWord.setVisibility(View.INVISIBLE);
					hideInput();
					Intent intent = new Intent(InputPasswardDialog.this, TransferSuccessfullyActivity.class);
					intent.putExtra("money", money);
					// The "alipay" extra carries the withdraw card number from the login state, so
					// AppConfig.loginStatus must be non-null here.
					intent.putExtra("alipay", AppConfig.loginStatus.getWithdraw_card_num());
					intent.putExtra("time", str);

					WithdrawalTask withdrawalTask = new WithdrawalTask(InputPasswardDialog.this);
					withdrawalTask.setIntent(intent);
					withdrawalTask.setLlinputPassWord(llinputPassWord);
					withdrawalTask.setTvPass(tvPass);
					hashMap = new HashMap<>();
					// The request body holds the logged-in id, the amount and the trimmed password
					// text.
					hashMap.put("president_id", AppConfig.loginStatus.getId());
					hashMap.put("withdraw_price", money);
					hashMap.put("withdraw_pwd", s.toString().trim());

					withdrawalTask.setMap(hashMap);
					withdrawalTask.execute();

				}
			}
		});

		finish = (ImageView) findViewById(R.id.finish);
		finish.setOnClickListener(this);

		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		// OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags and adds the underline.
		forgetPassword.getPaint().setFlags(forgetPassword.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		forgetPassword.setOnClickListener(this);
	}

	/**
	 * 强制隐藏输入法键盘
	 */
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetPassword:
			startActivity(new Intent(this, FindBackPasswordActivity.class));
			// finish follows startActivity, so this prompt is not left under the password recovery
			// screen.
			finish();
			hideInput();
			break;
		case R.id.finish:
			finish();
			hideInput();
			break;

		default:
			break;
		}

	}
}
