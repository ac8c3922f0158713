/*
 * Shows a title-less activity pinned to the top-right corner of the screen as a menu of five rows;
 * tapping a row opens the matching screen and closes this menu. Each row gets both listeners:
 * onTouch swaps its background between a selected and a normal drawable while the finger is down,
 * then returns false so the click still reaches onClick. Touches that no row consumes fall through
 * to onTouchEvent, which closes the menu.
 */
package com.galdavo.okcityb.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.galdavo.okcityb.ChangePasswordActivty;
import com.galdavo.okcityb.ChangePayAccountInputPassword;
import com.galdavo.okcityb.DetailActivity;
import com.galdavo.okcityb.EarningsRuleActivity;
import com.galdavo.okcityb.JieBangActivity;
import com.galdavo.okcityb.R;

public class MyEarningsMoreDialog extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private LinearLayout rule, changeAccount, changePassWord, detail, Jiebang;
	private LinearLayout touchRule, touchAccount, touchPass, touchDetail;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 我的收益页面更多对话框
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before initView runs, because every findViewById there looks its
		// row up in this layout.
		setContentView(R.layout.dialog_my_earnins_more);
		initView();
	}

	/**
	 * Looks up the five rows and registers this activity as both click and touch listener on each,
	 * then positions the window.
	 */
	private void initView() {
		rule = (LinearLayout) findViewById(R.id.rule);
		changeAccount = (LinearLayout) findViewById(R.id.changeAccount);
		changePassWord = (LinearLayout) findViewById(R.id.changePassWord);
		detail = (LinearLayout) findViewById(R.id.detail);
		Jiebang = (LinearLayout) findViewById(R.id.Jiebang);

		rule.setOnClickListener(this);
		changeAccount.setOnClickListener(this);
		changePassWord.setOnClickListener(this);
		detail.setOnClickListener(this);
		Jiebang.setOnClickListener(this);

		touchRule = (LinearLayout) findViewById(R.id.touchRule);
		touchAccount = (LinearLayout) findViewById(R.id.touchAccount);
		touchPass = (LinearLayout) findViewById(R.id.touchPass);
		touchDetail = (LinearLayout) findViewById(R.id.touchDetail);

		rule.setOnTouchListener(this);
		changeAccount.setOnTouchListener(this);
		changePassWord.setOnTouchListener(this);
		detail.setOnTouchListener(this);
		Jiebang.setOnTouchListener(this);

		Window dialogWindow = this.getWindow();
		 dialogWindow.getAttributes();
		
		
		// Anchors the window to the top-right corner instead of the default centre, so the menu
		// appears at that edge.
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);

	}

	/**
	 * Only touches that no row consumed reach here, such as a tap on empty space, and each one
	 * closes the menu; returning true marks the event handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each row starts its screen and then finishes this menu, so leaving that screen does not
		// return to the menu; an unknown id does nothing.
		switch (v.getId()) {
		case R.id.rule:
			startActivity(new Intent(this, EarningsRuleActivity.class));
			this.finish();
			break;
		case R.id.changeAccount:
			startActivity(new Intent(this, ChangePayAccountInputPassword.class));
			this.finish();
			break;
		case R.id.changePassWord:
			startActivity(new Intent(this, ChangePasswordActivty.class));
			this.finish();
			break;
		case R.id.Jiebang:
            startActivity(new Intent(this, JieBangActivity.class));
            this.finish();
            break;
		case R.id.detail:
			startActivity(new Intent(this, DetailActivity.class));
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN highlights the touched row, and ACTION_UP or ACTION_CANCEL restores it, so a
		// gesture cancelled by the system still clears the highlight; move events change nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.rule:
				rule.setBackgroundResource(R.drawable.bg_earnings_more_selected);
				break;
			case R.id.changeAccount:
				changeAccount
						.setBackgroundResource(R.drawable.bg_earnings_more_selected);
				break;
			case R.id.changePassWord:
				changePassWord
						.setBackgroundResource(R.drawable.bg_earnings_more_selected);
				break;
			case R.id.Jiebang:
                Jiebang
                        .setBackgroundResource(R.drawable.bg_earnings_more_selected);
                break;
			case R.id.detail:
				detail.setBackgroundResource(R.drawable.bg_earnings_more_selected);
				break;
			default:
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			switch (v.getId()) {
			case R.id.rule:
				rule.setBackgroundResource(R.drawable.bg_earnings_more_normal);
				break;
			case R.id.changeAccount:
				changeAccount
						.setBackgroundResource(R.drawable.bg_earnings_more_normal);
				break;
			case R.id.changePassWord:
				changePassWord
						.setBackgroundResource(R.drawable.bg_earnings_more_normal);
				break;
			case R.id.Jiebang:
                Jiebang
                        .setBackgroundResource(R.drawable.bg_earnings_more_normal);
                break;
			case R.id.detail:
				detail.setBackgroundResource(R.drawable.bg_earnings_more_normal);
				break;
			default:
				break;
			}
		}

		// Returning false leaves the event unconsumed, which lets the view's own click handling
		// run and fire onClick on release.
		return false;
	}

}
