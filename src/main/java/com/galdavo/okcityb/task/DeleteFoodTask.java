/*
 * Deletes one food product through HttpUtils.deleteProductFood and, on status "1", runs
 * UpdateMenuFoodTask with the "delete" and "product" parameters to reload the menu and content
 * adapters for the logged-in account. Callers must call setPid, setItem and setMenuFoodAdapter
 * before execute(). A status other than "1" toasts the server's "err_msg". A null or empty reply
 * toasts a fixed network-failure message, and parse failures are only printed.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

public class DeleteFoodTask extends AsyncTask<Void, Integer, String> {

	private String pid;
	private String item;

	private Context context;
	private BaseAdapter menuFoodAdapter;
	private BaseAdapter contentAdapter;

	public DeleteFoodTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Uses the same endpoint as the clothing, entertainment, service and store tasks; only the
		// refresh task chosen afterwards differs.
		String result = HttpUtils.deleteProductFood(pid, item);
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (result != null && !result.equals("")) {
			try {
				String status = new JSONObject(result).getString("status");
				String msg = new JSONObject(result).getString("err_msg");
				if (status.equals("1")) {
					UpdateMenuFoodTask task = new UpdateMenuFoodTask(context);
					// The account id is read at completion time, not when the task was created.
					task.setId(AppConfig.loginStatus.getId());
					task.setMenuFoodAdapter(menuFoodAdapter, contentAdapter);
					task.execute("delete", "product");
				} else {
					ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setMenuFoodAdapter(BaseAdapter menuFoodAdapter,
			BaseAdapter contentAdapter) {
		this.menuFoodAdapter = menuFoodAdapter;
		this.contentAdapter = contentAdapter;
	}

}
