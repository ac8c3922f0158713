/*
 * Deletes one service product through HttpUtils.deleteProductFood and, on status "1", runs
 * UpdateMenuServiceTask to refresh the two adapters for the logged-in account. Callers must call
 * setPid, setItem and setAdapter before execute(). A status other than "1" toasts the server's
 * "err_msg". A null or empty reply shows a fixed network-failure toast, and JSON errors are only
 * printed.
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

public class DeleteServiceTask extends AsyncTask<Void, Integer, String> {

	private String pid;
	private String item;

	private Context context;
	private BaseAdapter baseAdapter;
	private BaseAdapter adapter;

	public DeleteServiceTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Writes pid with print and no newline just before the request is made.
		System.out.print("pid======:" + pid);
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
					UpdateMenuServiceTask task = new UpdateMenuServiceTask(context);
					task.setId(AppConfig.loginStatus.getId());
					// UpdateMenuServiceTask takes its adapters through
					// setMenuEntertainmentAdapter, in the (adapter, baseAdapter) order that
					// setAdapter stored them.
					task.setMenuEntertainmentAdapter(adapter, baseAdapter);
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
