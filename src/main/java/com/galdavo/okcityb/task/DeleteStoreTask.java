/*
 * Deletes one store product through HttpUtils.deleteProductFood and, on status "1", runs
 * UpdateMenuSoreTask to refresh the two adapters for the logged-in account. Callers must call
 * setPid, setItem and setAdapter before execute(). The server's "err_msg" is toasted for every
 * reply that parses, and again through ToastUtils when the status is not "1". A null or empty
 * reply shows a fixed network-failure toast.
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

public class DeleteStoreTask extends AsyncTask<Void, Integer, String> {

	private String pid;
	private String item;

	private Context context;
	private BaseAdapter baseAdapter;
	private BaseAdapter adapter;

	public DeleteStoreTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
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
				// Shown before the status check, so a successful delete also shows the server
				// message.
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				if (status.equals("1")) {
					UpdateMenuSoreTask task = new UpdateMenuSoreTask(context);
					task.setId(AppConfig.loginStatus.getId());
					// The adapters are passed in the (adapter, baseAdapter) order that setAdapter
					// received them.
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
