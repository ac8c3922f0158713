/*
 * Collects the fields shared by every card type, validates them in sure(), builds a request map
 * and a preview Intent, then hands both to submit(). onCreate calls initRule after initComponent
 * so that subclasses can change the title and the rule area once the views exist. putRule adds the
 * type-specific rule and may veto the submission, and cardStyle names the preview style for
 * FormMemberCardActivity.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.task.AddDiscountCardTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

/**
 * 添加打折卡：卡名、有效期（月或终身）、发行量（张或不限量）、售价、线上领取和折扣。成功后打开卡片预览。
 * 限时卡、满减卡、储值卡的表单与此相同，只是优惠规则不同（子类重写 initRule/putRule/submit）。
 */
public class AddDiscountCardActivity extends ActionBarActivity implements View.OnClickListener {

	private RippleView buttonBack;
	private Button buttonSure;
	/**
	 * These protected views are assigned in initComponent before initRule runs, so subclasses can
	 * use them in initRule, putRule and submit.
	 */
	protected TextView textViewTitle;
	protected EditText editTextCardName, editTextLifeTime, editTextCirculation, editTextPrice, editTextRule;
	protected CheckBox checkBoxPermanent, checkBoxUnlimit, checkBoxOnline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_add_card);
		initComponent();
		// The order matters: initRule uses textViewTitle and editTextRule, which stay null until
		// initComponent has run.
		initRule();
	}

	private void initComponent() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonSure = (Button) findViewById(R.id.buttonSure);
		buttonSure.setOnClickListener(this);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		editTextCardName = (EditText) findViewById(R.id.editTextCardName);
		editTextLifeTime = (EditText) findViewById(R.id.editTextLifeTime);
		editTextCirculation = (EditText) findViewById(R.id.editTextCirculation);
		editTextPrice = (EditText) findViewById(R.id.editTextPrice);
		editTextRule = (EditText) findViewById(R.id.editTextRule);
		checkBoxPermanent = (CheckBox) findViewById(R.id.checkBoxPermanent);
		checkBoxUnlimit = (CheckBox) findViewById(R.id.checkBoxUnlimit);
		checkBoxOnline = (CheckBox) findViewById(R.id.checkBoxOnline);
	}

	/**
	 * 打折卡的规则只有一个折扣
	 */
	protected void initRule() {
		textViewTitle.setText("添加打折卡");
		editTextRule.setHint("折扣（如 8.5 折）");
	}

	/**
	 * 把优惠规则放进 map，规则为空时提示并返回 false
	 */
	protected boolean putRule(HashMap<String, String> map) {
		// The discount is sent exactly as typed after trimming; no numeric range is checked here.
		String discount = editTextRule.getText().toString().trim();
		if (discount.equals("")) {
			Toast.makeText(this, "折扣不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		map.put("discount", discount);
		return true;
	}

	/**
	 * Subclasses override this to send the same map and intent through their own task.
	 */
	protected void submit(HashMap<String, String> map, Intent intent) {
		AddDiscountCardTask task = new AddDiscountCardTask(this);
		task.setMap(map);
		task.setIntent(intent);
		task.execute();
	}

	/**
	 * Sent to the preview screen as the "cardStyle" extra.
	 */
	protected String cardStyle() {
		return "DiscountCard";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonSure:
			sure();
			break;
		}
	}

	/**
	 * The checks run in order and only the first failing one shows a toast. Nothing is sent until
	 * all of them pass and putRule returns true.
	 */
	private void sure() {
		String name = editTextCardName.getText().toString().trim();
		String lifeTime = editTextLifeTime.getText().toString().trim();
		String circulation = editTextCirculation.getText().toString().trim();
		String price = editTextPrice.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, "会员卡名称不能为空", Toast.LENGTH_SHORT).show();
		} else if (!checkBoxPermanent.isChecked() && lifeTime.equals("")) {
			Toast.makeText(this, "有效期不能为空", Toast.LENGTH_SHORT).show();
		} else if (!checkBoxUnlimit.isChecked() && circulation.equals("")) {
			Toast.makeText(this, "发行数量不能为空", Toast.LENGTH_SHORT).show();
		} else if (editTextPrice.getVisibility() == View.VISIBLE && price.equals("")) {
			Toast.makeText(this, "售价不能为空", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("card_name", name);
			map.put("permanent", checkBoxPermanent.isChecked() ? "1" : "0");
			// Permanent cards always send life_time "0" whatever was typed. For example, permanent
			// checked with "12" typed sends permanent "1" and life_time "0"; circulation follows
			// the same rule for unlimited cards.
			map.put("life_time", checkBoxPermanent.isChecked() ? "0" : lifeTime);
			map.put("unlimit", checkBoxUnlimit.isChecked() ? "1" : "0");
			map.put("circulation", checkBoxUnlimit.isChecked() ? "0" : circulation);
			map.put("price", price);
			map.put("online", checkBoxOnline.isChecked() ? "1" : "0");
			// When putRule returns false it has already shown its own toast, so this just stops.
			if (!putRule(map)) {
				return;
			}
			Intent intent = new Intent(this, FormMemberCardActivity.class);
			intent.putExtra("cardStyle", cardStyle());
			// The preview gets "终身" for permanent cards, otherwise the typed life time.
			intent.putExtra("Validity", checkBoxPermanent.isChecked() ? "终身" : lifeTime);
			submit(map, intent);
		}
	}
}
