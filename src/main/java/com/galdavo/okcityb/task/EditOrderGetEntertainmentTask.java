/*
 * Stores the parsed order detail in AppConfig.orderEntertainmentSelected; EditOrderGetTask calls
 * this only on status "1", before it opens the order screen.
 */
package com.galdavo.okcityb.task;

import android.content.Context;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.JsonUtils;

/**
 * 娱乐编辑订单：获取明细后打开点单界面
 */
public class EditOrderGetEntertainmentTask extends EditOrderGetTask {

	public EditOrderGetEntertainmentTask(Context context) {
		super(context);
	}

	@Override
	protected void select(String json) {
		AppConfig.orderEntertainmentSelected = JsonUtils.getEditOrderGetEntertaiment(json);
	}
}
