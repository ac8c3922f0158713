/*
 * Portrait-only page that shows the coupon rules in a WebView, loaded from a fixed server address.
 * Long presses on the page are consumed, and the back button closes the screen.
 */
package com.galdavo.okcityb;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;

import com.galdavo.okcityb.view.RippleView;

public class YouHuiQuanRule extends ActionBarActivity implements
		View.OnClickListener {

	private WebView webViewFormRule;
	private RippleView buttonBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The shared rule layout is reused, with its webViewFormRule and buttonBack views.
		setContentView(R.layout.activity_dynamic_rule);
		init();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		webViewFormRule = (WebView) findViewById(R.id.webViewFormRule);
		webViewFormRule.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView's default text selection
				// does not start.
				return true;
			}
		});
		webViewFormRule.loadUrl("http://api.merchant.example:8080/Public/article?article_name=president_coupon_rule");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		}
	}

}
