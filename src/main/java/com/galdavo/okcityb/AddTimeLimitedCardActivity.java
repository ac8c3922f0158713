/*
 * Fills in the AddDiscountCardActivity hooks for a time-limited card, whose rule rows live in the
 * shared list AppConfig.timeContent. initRule hides the text rule, resets the list to one row with
 * empty discount, start and end, and shows TimeDiscountFragment in the rule frame. putRule rejects
 * the form if any row has a blank discount; otherwise it sends the whole list as JSON in
 * time_rule.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galdavo.okcityb.fragment.TimeDiscountFragment;
import com.galdavo.okcityb.task.AddTimeLimitedCardTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;

import java.util.HashMap;

/**
 * 添加限时卡：规则是最多 5 个时间段的折扣（AppConfig.timeContent，由 TimeDiscountFragment 编辑）。
 */
public class AddTimeLimitedCardActivity extends AddDiscountCardActivity {

	@Override
	protected void initRule() {
		textViewTitle.setText("添加限时卡");
		editTextRule.setVisibility(View.GONE);
		// Clearing first drops rows left over from an earlier card, so the fragment starts with
		// exactly one blank row.
		AppConfig.timeContent.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("discount", "");
		map.put("start", "");
		map.put("end", "");
		AppConfig.timeContent.add(map);
		getFragmentManager().beginTransaction().replace(R.id.frameCardRule, new TimeDiscountFragment()).commit();
	}

	@Override
	protected boolean putRule(HashMap<String, String> map) {
		for (HashMap<String, String> row : AppConfig.timeContent) {
			// Only the discount is checked; start and end may still be empty when the list is
			// serialized.
			if (row.get("discount").trim().equals("")) {
				Toast.makeText(this, "折扣不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		map.put("time_rule", AppUtils.TimeList2Json(AppConfig.timeContent));
		return true;
	}

	@Override
	protected void submit(HashMap<String, String> map, Intent intent) {
		AddTimeLimitedCardTask task = new AddTimeLimitedCardTask(this);
		task.setMap(map);
		task.setIntent(intent);
		task.execute();
	}

	@Override
	protected String cardStyle() {
		return "TimeLimitedCard";
	}
}
