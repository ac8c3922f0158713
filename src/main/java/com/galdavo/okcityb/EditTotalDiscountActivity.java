/*
 * Builds a whole-store discount coupon for the members chosen by precise targeting and submits it.
 * The form collects a rule, a validity period, the member card types the coupon works with and the
 * excluded products, and PublishMemberDiscountTask sends them. Subclasses reuse the screen by
 * overriding initRule, type, putRule, noJoinList and chooseNoJoin; onCreate and publish call these
 * hooks, so the flow itself stays here. The exclusion lists and menus live in AppConfig and are
 * picked by the numeric shop type of the logged-in account.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.task.PublishMemberDiscountTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推送全场折扣券：折扣、有效天数、可用的会员卡、不参与的商品（按店铺类型选），发给精准投放选中的 amount 位会员，
 * 提交后去支付推送费用。满减券（EditFullDiscountActivity）只是规则和不参与商品的列表不同。
 */
public class EditTotalDiscountActivity extends ActionBarActivity implements View.OnClickListener {

	private RippleView buttonBack;
	private Button btn_nojoin, btn_publish;
	private TextView tv_amount, tv_nojoinNum, tv_rule;
	protected TextView textViewTitle;
	protected EditText editTextRule, editTextMinus;
	private EditText editTextValidTime;
	private CheckBox cb_cardDaZhe, cb_cardXianShi, cb_cardManJian, cb_cardChuZhi;
	/**
	 * Member count from the "amount" extra, shown in the header and sent unchanged as "amount".
	 */
	private String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_edit_discount);
		amount = getIntent().getStringExtra("amount");
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_amount.setText("推送人数：" + amount + "人");
		editTextRule = (EditText) findViewById(R.id.editTextRule);
		editTextMinus = (EditText) findViewById(R.id.editTextMinus);
		editTextValidTime = (EditText) findViewById(R.id.editTextValidTime);
		cb_cardDaZhe = (CheckBox) findViewById(R.id.cb_cardDaZhe);
		cb_cardXianShi = (CheckBox) findViewById(R.id.cb_cardXianShi);
		cb_cardManJian = (CheckBox) findViewById(R.id.cb_cardManJian);
		cb_cardChuZhi = (CheckBox) findViewById(R.id.cb_cardChuZhi);
		tv_nojoinNum = (TextView) findViewById(R.id.tv_nojoinNum);
		btn_nojoin = (Button) findViewById(R.id.btn_nojoin);
		btn_nojoin.setOnClickListener(this);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		tv_rule.setOnClickListener(this);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
		// 只有餐饮、服饰、服务店有不参与商品的选择页
		if (noJoinList() == null) {
			btn_nojoin.setVisibility(View.GONE);
			tv_nojoinNum.setVisibility(View.GONE);
		}
		// initRule runs last because subclass versions write to textViewTitle and the edit texts,
		// which are only assigned above.
		initRule();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume because the list lives in AppConfig and may change while a
		// selection page is on top.
		if (noJoinList() != null) {
			tv_nojoinNum.setText("不参与的商品：" + noJoinList().size() + "件");
		}
	}

	/**
	 * Default rule form: one discount field, with the second amount field hidden.
	 */
	protected void initRule() {
		textViewTitle.setText("全场折扣券");
		editTextRule.setHint("折扣（如 8.5 折）");
		editTextMinus.setVisibility(View.GONE);
	}

	/**
	 * Sent as "type". The same strings also name card kinds in usable_card.
	 */
	protected String type() {
		return "all_discount";
	}

	/**
	 * 规则放进 map，为空时提示并返回 false
	 */
	protected boolean putRule(HashMap<String, String> map) {
		// The trimmed text is stored under the "all" key of a one-row list. Returning false tells
		// publish to stop, since the toast has already been shown.
		if (editTextRule.getText().toString().trim().equals("")) {
			Toast.makeText(this, "折扣不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("all", editTextRule.getText().toString().trim());
		rows.add(row);
		map.put("rule", AppUtils.AllList2Json(rows));
		return true;
	}

	/**
	 * 本店类型的不参与商品列表；没有选择页的类型返回 null
	 */
	protected List<String> noJoinList() {
		// Integer.parseInt throws NumberFormatException if the account type is not numeric. Types
		// other than 1 to 3 yield null.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			return AppConfig.noJoinProductFoods;
		case 2:
			return AppConfig.noJoinProductClothes;
		case 3:
			return AppConfig.noJoinProductServices;
		default:
			return null;
		}
	}

	/**
	 * 打开本店类型的不参与商品选择页；菜单还没下载时提示等待
	 */
	protected void chooseNoJoin() {
		// A null menu means it has not loaded yet, so the user is asked to wait rather than shown
		// an empty picker. Unknown shop types do nothing.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			if (AppConfig.menuFood == null) {
				Toast.makeText(this, "请等待菜单下载完成！", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, ChanceNoJoinFoodProductActivty.class));
			}
			break;
		case 2:
			if (AppConfig.menuClothing == null) {
				Toast.makeText(this, "请等待菜单下载完成！", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, ChooseNoJoinClothProductActivity.class));
			}
			break;
		case 3:
			if (AppConfig.menuService == null) {
				Toast.makeText(this, "请等待列表下载完成！", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, ChanceNoJoinServiceProductActivity.class));
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.btn_nojoin:
			chooseNoJoin();
			break;
		case R.id.tv_rule:
			startActivity(new Intent(this, YouHuiQuanRule.class));
			break;
		case R.id.btn_publish:
			publish();
			break;
		}
	}

	private void publish() {
		// Each ticked box adds one card type, so ticking the first and third sends usable_card as
		// "all_discount,quota_discount".
		List<String> cards = new ArrayList<String>();
		if (cb_cardDaZhe.isChecked()) {
			cards.add("all_discount");
		}
		if (cb_cardXianShi.isChecked()) {
			cards.add("time_discount");
		}
		if (cb_cardManJian.isChecked()) {
			cards.add("quota_discount");
		}
		if (cb_cardChuZhi.isChecked()) {
			cards.add("prepaid_discount");
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// Checks run in a fixed order (rule, then validity, then cards), and only the first
		// failure is reported, so each tap shows at most one toast.
		if (!putRule(map)) {
			return;
		}
		if (editTextValidTime.getText().toString().trim().equals("")) {
			Toast.makeText(this, "有效期不能为空", Toast.LENGTH_SHORT).show();
		} else if (cards.isEmpty()) {
			Toast.makeText(this, "请选择可使用的会员卡", Toast.LENGTH_SHORT).show();
		} else {
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("type", type());
			map.put("valid_time", editTextValidTime.getText().toString().trim());
			map.put("usable_card", TextUtils.join(",", cards));
			// An empty string is sent when this shop type has no exclusion list.
			map.put("unusable_item", noJoinList() == null ? "" : TextUtils.join(",", noJoinList()));
			map.put("amount", amount);
			// The target audience comes from AppConfig.finalPreciseBean, which this class only
			// reads.
			map.put("push_obj", AppUtils.PreciseJson(AppConfig.finalPreciseBean));
			PublishMemberDiscountTask task = new PublishMemberDiscountTask(this);
			task.setMap(map);
			task.execute();
		}
	}
}
