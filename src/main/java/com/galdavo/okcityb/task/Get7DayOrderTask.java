/*
 * Loads the merchant's finished orders from the last seven days into AppConfig.finishedOrderList
 * and, if an adapter was set, asks it to redraw. Server errors and empty replies are toasted; no
 * dialog is shown.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.adapter.FinishedOrderAdapter;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 获取7天内已完成的订单
 */
public class Get7DayOrderTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private FinishedOrderAdapter adapter;

	public Get7DayOrderTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... voids) {
		return HttpUtils.get7DayOrder(AppConfig.loginStatus.getId());
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		if (s != null && !s.equals("")) {
			try {
				String err_msg = new JSONObject(s).getString("err_msg");
				if (new JSONObject(s).getString("status").equals("1")) {
					// The shared field is replaced with a new list rather than filled in place.
					AppConfig.finishedOrderList = JsonUtils.get7DayOrder(s);
					// The adapter is optional; without one, only the shared list changes.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "获取失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void setAdapter(FinishedOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
