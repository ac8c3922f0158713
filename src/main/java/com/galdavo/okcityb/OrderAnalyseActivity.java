/*
 * Shows only its layout, while its public static fields hold order-analysis data and query
 * settings shared with other code, so their values persist across instances for the life of the
 * process.
 */
package com.galdavo.okcityb;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 周期性订单分析界面
 * 
 */
public class OrderAnalyseActivity extends ActionBarActivity {
	// 获取的订单数据分析内容
	public static List<HashMap<String, String>> analyseOrder = new ArrayList<HashMap<String, String>>();
	/**
	 * Maxima of 5 and a type of month apply until other code overwrites these statics.
	 */
	public static int maxValueCount = 5;
	public static int maxValueAmount = 5;
	public static String type = "month";
	public static String startTime = "";
	public static String endTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_analyse);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
