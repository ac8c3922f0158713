/*
 * Collects a shop's daily visitors, spend per person, gross margin, drink share, sub-type and
 * rating level. It rejects the form if any field is blank, and otherwise hands every value as a
 * string parameter to ShopDiscountMathTask, which is started from the calculate button. The
 * sub-type spinner is filled from the industries in AppConfig.loginStatus. The chosen spinner
 * position later indexes that same list, so the two must stay in the same order.
 */
package com.galdavo.okcityb;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavo.okcityb.bean.IndustryList;
import com.galdavo.okcityb.task.ShopDiscountMathTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 折扣计算器（餐饮店）：日均客流、人均消费、毛利率、细分类型、酒水占比和评价等级，算出建议的折扣区间。
 */
public class ShopDiscountMathActivity extends ActionBarActivity implements View.OnClickListener {

	private RippleView buttonBack;
	private Button buttonMath;
	private EditText editTextPeopleNum, editTextPerCost, editTextGrossProfit, editTextWine;
	private Spinner spinnerSonType, spinnerCommentsLevel;
	/**
	 * Rating labels for the spinner. The selected position plus one is sent, so "1星" at position 0
	 * gives "1" and "5星" at position 4 gives "5".
	 */
	private static final String[] LEVELS = { "1星", "2星", "3星", "4星", "5星" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixes the screen to portrait, so rotation does not recreate the form while it is being
		// filled in.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_shop_discount_math);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonMath = (Button) findViewById(R.id.buttonMath);
		buttonMath.setOnClickListener(this);
		editTextPeopleNum = (EditText) findViewById(R.id.editTextPeopleNum);
		editTextPerCost = (EditText) findViewById(R.id.editTextPerCost);
		editTextGrossProfit = (EditText) findViewById(R.id.editTextGrossProfit);
		editTextWine = (EditText) findViewById(R.id.editTextWine);
		spinnerSonType = (Spinner) findViewById(R.id.spinnerSonType);
		spinnerCommentsLevel = (Spinner) findViewById(R.id.spinnerCommentsLevel);
		// 细分类型取自登录时返回的本店行业
		List<String> types = new ArrayList<String>();
		// Names are added in list order, so spinner position i shows industry i, which onClick
		// looks up again by the same index.
		for (IndustryList industry : AppConfig.loginStatus.getIndustryLists()) {
			types.add(industry.getName());
		}
		spinnerSonType.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, types));
		spinnerCommentsLevel.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, LEVELS));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonMath:
			String peopleNum = editTextPeopleNum.getText().toString().trim();
			String perCost = editTextPerCost.getText().toString().trim();
			String grossProfit = editTextGrossProfit.getText().toString().trim();
			String wine = editTextWine.getText().toString().trim();
			// An empty industry list leaves the spinner with no selection, and
			// getSelectedItemPosition then returns -1. That case is rejected here along with blank
			// text fields, and the break ends the switch without starting the task.
			if (peopleNum.equals("") || perCost.equals("") || grossProfit.equals("") || wine.equals("")
					|| spinnerSonType.getSelectedItemPosition() < 0) {
				Toast.makeText(this, "请填写完整的店铺信息", Toast.LENGTH_SHORT).show();
				break;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("people_num", peopleNum);
			map.put("per_cost", perCost);
			map.put("gross_profit", grossProfit);
			// Sends the industry id, not the name shown in the spinner, by indexing the login
			// industry list with the selected position.
			map.put("son_type", AppConfig.loginStatus.getIndustryLists()
					.get(spinnerSonType.getSelectedItemPosition()).getId());
			map.put("wine_proportion", wine);
			map.put("comments_level", String.valueOf(spinnerCommentsLevel.getSelectedItemPosition() + 1));
			// A new task is built on each click and given the parameter map before execute is
			// called.
			ShopDiscountMathTask task = new ShopDiscountMathTask(this);
			task.setMap(map);
			task.execute();
			break;
		}
	}
}
