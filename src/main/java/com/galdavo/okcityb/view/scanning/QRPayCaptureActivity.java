/*
 * Turns a decoded payment code into a collection request: it joins the logged-in id, the order
 * number from the starting intent and the scanned text in one map, then runs the pay task with it.
 */
package com.galdavo.okcityb.view.scanning;

import com.galdavo.okcityb.task.CaptureQRCodePayTask;
import com.galdavo.okcityb.utils.AppConfig;

import java.util.HashMap;

/**
 * 扫描顾客的付款码，为订单"order_num"收款
 */
public class QRPayCaptureActivity extends CaptureActivity {

	@Override
	protected void handleDecode(String text) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("president_id", AppConfig.loginStatus.getId());
		map.put("order_num", getIntent().getStringExtra("order_num"));
		map.put("code", text);
		CaptureQRCodePayTask captureQRCodePayTask = new CaptureQRCodePayTask(this);
		captureQRCodePayTask.setMap(map);
		captureQRCodePayTask.execute();
	}
}
