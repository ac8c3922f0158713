/*
 * Shows the product analysis layout. Its public static fields hold the analysis rows as string
 * maps, a maximum value (default 5) and start and end time strings, shared across the app.
 */
package com.galdavo.okcityb;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductAnalyseActivity extends ActionBarActivity {
	public static List<HashMap<String,String>> analyseProduct = new ArrayList<HashMap<String,String>>();
	public static int productAnalyseMaxValue = 5;
	public static String startTime = "", endTime = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_analyse);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	

}
