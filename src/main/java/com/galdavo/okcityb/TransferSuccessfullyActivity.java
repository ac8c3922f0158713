/*
 * Portrait-only confirmation screen for a completed transfer. It shows the amount, time and
 * account text taken from the launching intent's "money", "time" and "alipay" extras. The
 * on-screen back button opens MyEarningsActivity and closes this screen.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.galdavo.okcityb.view.RippleView;

public class TransferSuccessfullyActivity extends ActionBarActivity implements
		View.OnClickListener {

	private RippleView buttonBack;
	private TextView money;
	private TextView time;
	private TextView alipay;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_transfer_successfully);
		init();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		money = (TextView) findViewById(R.id.money);
		time = (TextView) findViewById(R.id.time);
		alipay = (TextView) findViewById(R.id.alipay);
		intent = getIntent();
		// The amount extra is shown with a yuan sign in front.
		money.setText("¥" + intent.getStringExtra("money"));
		time.setText(intent.getStringExtra("time"));
		alipay.setText(intent.getStringExtra("alipay"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			// Instead of returning through the back stack, this opens the earnings screen with an
			// empty "money" extra and finishes this one. The hardware back key is not overridden
			// and behaves normally.
			Intent intent = new Intent(this, MyEarningsActivity.class);
			intent.putExtra("money", "");
			startActivity(intent);
			finish();
			break;
		}
	}
}
