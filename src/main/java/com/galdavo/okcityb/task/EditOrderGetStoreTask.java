/*
 * Stores the parsed order detail in AppConfig.orderStoreSelected; EditOrderGetTask calls this only
 * on status "1", before opening the order screen.
 */
package com.galdavo.okcityb.task;

import android.content.Context;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.JsonUtils;

/**
 * 商超编辑订单：获取明细后打开点单界面
 */
public class EditOrderGetStoreTask extends EditOrderGetTask {

	public EditOrderGetStoreTask(Context context) {
		super(context);
	}

	@Override
	protected void select(String json) {
		AppConfig.orderStoreSelected = JsonUtils.getEditOrderGetStore(json);
	}
}
