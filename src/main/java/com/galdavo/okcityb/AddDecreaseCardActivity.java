/*
 * Reuses the discount-card form but replaces the single rule field with a QuotaDiscountFragment
 * that edits AppConfig.quotaContent. On confirm every row is checked, the rows are serialized into
 * "quota_rule", and AddDecreaseCardTask submits the map together with the preview intent.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galdavo.okcityb.fragment.QuotaDiscountFragment;
import com.galdavo.okcityb.task.AddDecreaseCardTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;

import java.util.HashMap;

/**
 * 添加满减卡：规则是最多 5 条"满多少减多少"（AppConfig.quotaContent，由 QuotaDiscountFragment 编辑）。
 */
public class AddDecreaseCardActivity extends AddDiscountCardActivity {

	@Override
	protected void initRule() {
		textViewTitle.setText("添加满减卡");
		editTextRule.setVisibility(View.GONE);
		// Clearing and then seeding one blank row gives the fragment a single empty row to start
		// from, instead of rows left over from an earlier card.
		AppConfig.quotaContent.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("full", "");
		map.put("minus", "");
		AppConfig.quotaContent.add(map);
		getFragmentManager().beginTransaction().replace(R.id.frameCardRule, new QuotaDiscountFragment()).commit();
	}

	@Override
	protected boolean putRule(HashMap<String, String> map) {
		for (HashMap<String, String> row : AppConfig.quotaContent) {
			// A blank full or minus amount in any row blocks the whole submission; the rows are
			// only checked for blanks, not for numbers.
			if (row.get("full").trim().equals("") || row.get("minus").trim().equals("")) {
				Toast.makeText(this, "满减金额不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		map.put("quota_rule", AppUtils.QuotaList2Json(AppConfig.quotaContent));
		return true;
	}

	@Override
	protected void submit(HashMap<String, String> map, Intent intent) {
		AddDecreaseCardTask task = new AddDecreaseCardTask(this);
		task.setMap(map);
		task.setIntent(intent);
		task.execute();
	}

	@Override
	protected String cardStyle() {
		return "DecreaseCard";
	}
}
