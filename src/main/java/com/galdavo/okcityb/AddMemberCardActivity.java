/*
 * Shows a portrait menu screen from which the user opens one of four card-creation screens, a card
 * rule screen or a calculator screen. onCreate sets the layout, then initComponent finds each view
 * and registers this activity as its click listener, so every tap arrives at onClick, which routes
 * by view id. The calculator row is shown only when the logged-in account type parses to 1, though
 * its text view gets a listener either way.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

public class AddMemberCardActivity extends ActionBarActivity implements
		View.OnClickListener {

	private RippleView buttonBack;
	private Button buttonAddDiscountCard,// 折扣
			buttonAddtimeCard,// 有效期
			buttonAdddecreaseCard,// 减免
			buttonAddStoredValueCard;// 储值
	private TextView formRule, calculator;
	private LinearLayout showCalculator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_add_membercard);
		// initComponent must run after setContentView, because findViewById searches the layout
		// inflated there and would return null before it.
		initComponent();
	}

	@Override
	public void onClick(View view) {
		// Each case starts a new screen on top of this one without finishing it, so pressing back
		// returns here; only the back control calls finish.
		switch (view.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonAddDiscountCard:
			Intent addDiscount = new Intent(this, AddDiscountCardActivity.class);
			startActivity(addDiscount);
			break;
		case R.id.buttonAddtimeCard:
			// 有效期
			Intent addTime = new Intent(this, AddTimeLimitedCardActivity.class);
			startActivity(addTime);
			break;
		case R.id.buttonAdddecreaseCard:
			Intent addMoneyOff = new Intent(this, AddDecreaseCardActivity.class);
			startActivity(addMoneyOff);
			break;
		case R.id.buttonAddStoredValueCard:
			// 储值
			Intent addRecharge = new Intent(this, AddRechargeCardActivity.class);
			startActivity(addRecharge);
			break;
		case R.id.calculator:
			// 计算器
			Intent intent = new Intent(AddMemberCardActivity.this,
					ShopDiscountMathActivity.class);
			startActivity(intent);
			break;
		case R.id.formRule:
			Intent rule = new Intent(AddMemberCardActivity.this,
					MemberCardFormRuleActivity.class);
			startActivity(rule);
			break;
		}
	}

	private void initComponent() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		// 折扣按钮
		buttonAddDiscountCard = (Button) findViewById(R.id.buttonAddDiscountCard);
		buttonAddDiscountCard.setOnClickListener(this);

		// 有效期按钮
		buttonAddtimeCard = (Button) findViewById(R.id.buttonAddtimeCard);
		buttonAddtimeCard.setOnClickListener(this);

		// 减免按钮
		buttonAdddecreaseCard = (Button) findViewById(R.id.buttonAdddecreaseCard);
		buttonAdddecreaseCard.setOnClickListener(this);
		// 储值按钮
		buttonAddStoredValueCard = (Button) findViewById(R.id.buttonAddStoredValueCard);
		buttonAddStoredValueCard.setOnClickListener(this);

		formRule = (TextView) findViewById(R.id.formRule);
		formRule.setOnClickListener(this);

		// 餐饮店可见计算器
		showCalculator = (LinearLayout) findViewById(R.id.showCalculator);
		// The type string is parsed as an integer, so a non-numeric type throws
		// NumberFormatException and stops initComponent here; GONE rather than INVISIBLE also
		// removes the row from the layout.
		if (Integer.parseInt(AppConfig.loginStatus.getType()) == 1) {
			showCalculator.setVisibility(View.VISIBLE);
		} else {
			showCalculator.setVisibility(View.GONE);
		}
		calculator = (TextView) findViewById(R.id.calculator);
		calculator.setOnClickListener(this);
	}

}
