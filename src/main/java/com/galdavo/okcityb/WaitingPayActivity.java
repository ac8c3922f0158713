/*
 * Screen that waits for a payment and shows the "username" extra. While it is open,
 * AppConfig.MIPUSHFLAG is 2. The on-screen back button and the back key both open HomeActivity,
 * finish this screen and set the flag back to 1. onPause finishes the screen too, so leaving it in
 * any other way closes it without this code resetting the flag.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

public class WaitingPayActivity extends ActionBarActivity implements
		View.OnClickListener {
	private RippleView buttonBack;
	private Intent intent;
	private TextView username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting_pay);
		AppConfig.MIPUSHFLAG = 2;
		init();
	}

	private void init() {
		username = (TextView) findViewById(R.id.username);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		intent = getIntent();
		username.setText(intent.getStringExtra("username"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			AppConfig.MIPUSHFLAG = 1;
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first press is acted on, so holding the key does not start HomeActivity more
		// than once. Other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			AppConfig.MIPUSHFLAG = 1;
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means this screen never stays in the back stack once it is left.
		finish();
	}
}
