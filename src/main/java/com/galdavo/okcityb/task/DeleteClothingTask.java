/*
 * Deletes one product through HttpUtils.deleteProductFood and, on status "1", runs
 * UpdateMenuClothingTask to refresh the two list adapters for the logged-in account. Callers must
 * call setPid, setItem and setAdapter before execute(). A status other than "1" toasts the
 * server's "err_msg". A null or empty reply toasts a fixed network-failure message, and JSON
 * errors are only printed.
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

public class DeleteClothingTask extends AsyncTask<Void, Integer, String> {

	private String pid;
	private String item;

	private Context context;
	private BaseAdapter baseAdapter;
	private BaseAdapter adapter;

	public DeleteClothingTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Both pid and item are read here on the worker thread, so a setter called after execute()
		// may not be seen.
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
					UpdateMenuClothingTask task = new UpdateMenuClothingTask(context);
					task.setId(AppConfig.loginStatus.getId());
					// The adapters go on in the same (adapter, baseAdapter) order that setAdapter
					// received them, so swapping them at the call site also swaps them in the
					// refresh.
					task.setMenuFoodAdapter(adapter, baseAdapter);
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

	public void setAdapter(BaseAdapter adapter, BaseAdapter baseAdapter) {
		this.adapter = adapter;
		this.baseAdapter = baseAdapter;
	}
}
