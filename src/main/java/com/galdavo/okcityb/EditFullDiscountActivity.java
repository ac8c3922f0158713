/*
 * Adapts the discount form of EditTotalDiscountActivity to a spend-threshold coupon. It overrides
 * the title and hints, the type sent to the server, how the rule is checked and encoded, and which
 * no-join list and selection page belong to each shop type. Everything else, including publish,
 * runs in the parent.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推送满减券：规则是"满多少减多少"，不参与的商品用满减的选择页和列表。
 */
public class EditFullDiscountActivity extends EditTotalDiscountActivity {

	/**
	 * Unlike the parent, editTextMinus is left visible because this rule needs two amounts.
	 */
	@Override
	protected void initRule() {
		textViewTitle.setText("满减券");
		editTextRule.setHint("满（元）");
		editTextMinus.setHint("减（元）");
	}

	@Override
	protected String type() {
		return "quota_discount";
	}

	@Override
	protected boolean putRule(HashMap<String, String> map) {
		String full = editTextRule.getText().toString().trim();
		String minus = editTextMinus.getText().toString().trim();
		// Both amounts must be non-empty, but they are not checked as numbers here.
		if (full.equals("") || minus.equals("")) {
			Toast.makeText(this, "满减金额不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// For full 100 and minus 20, the single row {full=100, minus=20} becomes the "rule" value
		// through QuotaList2Json.
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("full", full);
		row.put("minus", minus);
		rows.add(row);
		map.put("rule", AppUtils.QuotaList2Json(rows));
		return true;
	}

	@Override
	protected List<String> noJoinList() {
		// Shop types 1, 2 and 3 use lists separate from the parent's, so exclusions picked for the
		// whole-store coupon do not carry over. Any other type returns null, which hides the
		// no-join controls.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			return AppConfig.noJonManJianFoods;
		case 2:
			return AppConfig.noJoinManJianClothes;
		case 3:
			return AppConfig.noJonManJianServices;
		default:
			return null;
		}
	}

	@Override
	protected void chooseNoJoin() {
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			if (AppConfig.menuFood == null) {
				Toast.makeText(this, "请等待菜单下载完成！", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, ChanceNoJoinFullFoodActivity.class));
			}
			break;
		case 2:
			if (AppConfig.menuClothing == null) {
				Toast.makeText(this, "请等待菜单下载完成！", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, ChooseNoJoinFullClothActivity.class));
			}
			break;
		case 3:
			if (AppConfig.menuService == null) {
				Toast.makeText(this, "请等待列表下载完成！", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, ChanceNoJoinFullServiceActivity.class));
			}
			break;
		}
	}
}
