/*
 * Shows the about screen. onCreate wires the back button and the license link to onClick, then
 * fills the version label from the installed package's versionName. Back finishes the activity and
 * the license text opens LicenseActivity.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.galdavo.okcityb.view.RippleView;

/**
 * 关于：应用名称、版本号，以及用户协议的入口。
 */
public class AboutActivity extends ActionBarActivity implements View.OnClickListener {

	private RippleView buttonBack;
	private TextView textViewVersion;
	private TextView textViewLicense;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		textViewLicense = (TextView) findViewById(R.id.textViewLicense);
		textViewLicense.setOnClickListener(this);
		textViewVersion = (TextView) findViewById(R.id.textViewVersion);
		// If the package lookup throws, the exception is only printed and the version label keeps
		// the text from its layout.
		try {
			textViewVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.textViewLicense:
			startActivity(new Intent(this, LicenseActivity.class));
			break;
		default:
			break;
		}
	}
}
