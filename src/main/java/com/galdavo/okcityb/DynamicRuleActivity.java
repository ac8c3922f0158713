/*
 * Shows the dynamic-post rules in a WebView loaded from a fixed remote page, with a back button
 * that closes the screen. Long presses on the page are consumed, so no selection or context menu
 * appears.
 */
package com.galdavo.okcityb;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;

import com.galdavo.okcityb.view.RippleView;

/**
 * 查看动态规则
 */
public class DynamicRuleActivity extends ActionBarActivity implements View.OnClickListener {
	/**
	 * 返回按钮
	 */
	private RippleView buttonBack;
	/**
	 * 动态规则页面
	 */
	private WebView webViewFormRule;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_dynamic_rule);
		init();
	}
	
	/**
	 * 初始化控件
	 */
	private void init(){
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		webViewFormRule = (WebView) findViewById(R.id.webViewFormRule);
		// 屏蔽长按
		webViewFormRule.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true marks the long press as handled, so the WebView's default
				// long-press behaviour does not run.
				return true;
			}
		});

		// The page is requested once, when the screen is created.
		webViewFormRule.loadUrl("http://www.app-host.example/show_help0.tmp");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonBack:
				finish();
				break;
			default:
				break;
		}
	}
}
