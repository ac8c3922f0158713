/*
 * Portrait screen that loads a member-card rules page into a WebView. A back button closes the
 * screen.
 */
package com.galdavo.okcityb;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;

import com.galdavo.okcityb.view.RippleView;

public class MemberCardFormRuleActivity extends ActionBarActivity implements
		View.OnClickListener {

	private RippleView buttonBack;
	private WebView webViewFormRule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_member_card_form_rule);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		webViewFormRule = (WebView) findViewById(R.id.webViewFormRule);
		// Returning true consumes every long press, so the WebView's default long-press handling,
		// such as text selection, never runs.
		webViewFormRule.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Loaded once from init, so each opening of this screen fetches the page again.
		webViewFormRule.loadUrl("http://api.merchant-portal.example:8080/Public/article?article_name=president_member_card_rules");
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
