/*
 * Shows the user agreement page in a WebView with a back button that finishes the activity. The
 * page is loaded once in onCreate, and long presses on the WebView are swallowed.
 */
package com.galdavo.okcityb;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.galdavo.okcityb.view.RippleView;

/**
 * 网络服务协议类
 *
 */
public class LicenseActivity extends ActionBarActivity implements View.OnClickListener{

	private WebView webViewLicense;
	private RippleView buttonBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);
		buttonBack = (RippleView)findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		webViewLicense = (WebView)findViewById(R.id.webViewLicense);
		//屏蔽长按事件
		webViewLicense.setOnLongClickListener(new View.OnLongClickListener() {
			
			// Returning true consumes the long press, so the WebView's default long-press
			// handling, such as text selection, never starts.
			@Override
			public boolean onLongClick(View view) {
				
				return true;
			}
		});
		webViewLicense.loadUrl("http://api.service.example:8080/Public/article?article_name=user_agreement");
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			// The settings item is consumed without any action; every other item goes to the
			// default handling.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			this.finish();
			break;

		default:
			break;
		}
	}
}
