/*
 * Fills in the AddDiscountCardActivity hooks for a stored-value card. initRule relabels the rule
 * field as face value and hides the price, unlimited and online controls. putRule requires a face
 * value and sends it as prepaid_rule, and submit runs AddRechargeCardTask with the map and the
 * intent it is given.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galdavo.okcityb.task.AddRechargeCardTask;

import java.util.HashMap;

/**
 * 添加储值卡：规则是卡的面值；没有售价、不限量和线上领取。提交后服务器的说明以对话框显示，确定后打开卡片预览。
 */
public class AddRechargeCardActivity extends AddDiscountCardActivity {

	@Override
	protected void initRule() {
		textViewTitle.setText("添加储值卡");
		editTextRule.setHint("面值（元）");
		editTextPrice.setVisibility(View.GONE);
		checkBoxUnlimit.setVisibility(View.GONE);
		checkBoxOnline.setVisibility(View.GONE);
	}

	@Override
	protected boolean putRule(HashMap<String, String> map) {
		String value = editTextRule.getText().toString().trim();
		if (value.equals("")) {
			Toast.makeText(this, "面值不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The value is only trimmed; it is not checked to be a number.
		map.put("prepaid_rule", value);
		return true;
	}

	@Override
	protected void submit(HashMap<String, String> map, Intent intent) {
		AddRechargeCardTask task = new AddRechargeCardTask(this);
		task.setMap(map);
		task.setIntent(intent);
		task.execute();
	}

	@Override
	protected String cardStyle() {
		return "RechargeCard";
	}
}
