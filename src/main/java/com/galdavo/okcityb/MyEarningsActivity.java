/*
 * Shows the merchant's total, operating and bonus earnings and lets them start a withdrawal. Each
 * onResume sets the withdraw button from AppConfig.earnins and starts GetEarningsTask to fill the
 * three totals. As a result, the figures and the button state refresh whenever the user comes back
 * from a withdrawal, binding or detail screen.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavo.okcityb.task.GetEarningsTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.InputPasswardDialog;
import com.galdavo.okcityb.view.MyEarningsMoreDialog;
import com.galdavo.okcityb.view.RippleView;

/**
 * 我的收益：总收益、营业收益、奖励金。转出按钮按提现账户的绑定状态去绑卡、设密码或输入提现密码。
 */
public class MyEarningsActivity extends ActionBarActivity implements View.OnClickListener {
	private RippleView buttonBack;
	private RippleView buttonMore;
	private TextView total;
	private TextView turnover;
	private TextView reward;
	private LinearLayout rewardDetail;
	private EditText money;
	private Button buttonWithdraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_my_earnings);
		init();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonMore = (RippleView) findViewById(R.id.buttonMore);
		buttonMore.setOnClickListener(this);
		total = (TextView) findViewById(R.id.total);
		turnover = (TextView) findViewById(R.id.turnover);
		reward = (TextView) findViewById(R.id.reward);
		rewardDetail = (LinearLayout) findViewById(R.id.rewardDetail);
		rewardDetail.setOnClickListener(this);
		money = (EditText) findViewById(R.id.money);
		// Prefills the amount from the "money" extra; the user can edit it before withdrawing.
		money.setText(getIntent().getStringExtra("money"));
		buttonWithdraw = (Button) findViewById(R.id.buttonWithdraw);
		buttonWithdraw.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 提现审核中（earnins为2）时按钮变灰，不能再转出
		if (AppConfig.earnins == 2) {
			// Clickable, background and text are set in both branches because the state can change
			// between resumes and has to be reset either way.
			buttonWithdraw.setClickable(false);
			buttonWithdraw.setBackgroundResource(R.drawable.button_grey_normal);
			buttonWithdraw.setText("提现审核中");
		} else {
			buttonWithdraw.setClickable(true);
			buttonWithdraw.setBackgroundResource(R.drawable.button_blue_selector);
			buttonWithdraw.setText("申请转出");
		}
		// A new task is created on each resume because an AsyncTask instance can only be executed
		// once.
		GetEarningsTask getEarningsTask = new GetEarningsTask(this);
		getEarningsTask.setTextView(total);
		getEarningsTask.setOperatingEarnings(turnover);
		getEarningsTask.setBountyEarnings(reward);
		getEarningsTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonMore:
			startActivity(new Intent(this, MyEarningsMoreDialog.class));
			break;
		case R.id.rewardDetail:
			startActivity(new Intent(this, ReWardDetailsActivity.class));
			break;
		case R.id.buttonWithdraw:
			withdraw();
			break;
		default:
			break;
		}
	}

	/** "0" 未绑卡 → 绑卡；"2" 已绑卡未设密码 → 设密码；"1" → 输入提现密码转出 */
	private void withdraw() {
		// "1".equals keeps a null status from throwing; null or any other unlisted value falls
		// through to account binding. The amount is passed trimmed, as typed.
		String status = AppConfig.loginStatus.getWithdraw_bind_status();
		if ("1".equals(status)) {
			Intent intent = new Intent(this, InputPasswardDialog.class);
			intent.putExtra("money", money.getText().toString().trim());
			startActivity(intent);
		} else if ("2".equals(status)) {
			startActivity(new Intent(this, BindPayAccountPasswordActivity.class));
		} else {
			startActivity(new Intent(this, NewBindPayAccountActivity.class));
		}
	}
}
