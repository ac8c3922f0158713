/*
 * Confirms that the withdrawal account is bound; the back button returns to MyEarningsActivity and
 * finishes this screen. When AppConfig.withdrawalDetaiList is null it first sets AppConfig.earnins
 * to 1.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

public class BindPayAccountSuccesfullyActivity extends ActionBarActivity
		implements View.OnClickListener {
	private RippleView buttonBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_bind_pay_account_succesfully);
		init();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			// earnins is set only when the list is null, so an existing list leaves its value
			// unchanged.
			if (AppConfig.withdrawalDetaiList == null) {
				AppConfig.earnins = 1;
			}
			startActivity(new Intent(this, MyEarningsActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
