/*
 * Deletes one product through HttpUtils.deleteProductFood and, on status "1", runs
 * UpdateMenuEntertainmentTask to refresh the two adapters for the logged-in account. Callers must
 * call setPid, setItem and setAdapter before execute(). Once a reply parses, its "err_msg" is
 * toasted whatever the status. On a status other than "1" the same text is shown a second time
 * through ToastUtils. A null or empty reply shows a fixed network-failure toast.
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

public class DeleteEntertainmentTask extends AsyncTask<Void, Integer, String> {

	private String pid;
	private String item;

	private Context context;
	private BaseAdapter baseAdapter;
	private BaseAdapter adapter;

	public DeleteEntertainmentTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Uses print rather than println, so output from successive runs ends up on the same line.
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
				// This toast fires before the status is checked, so it appears on success as well
				// as on failure.
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				if (status.equals("1")) {
					UpdateMenuEntertainmentTask task = new UpdateMenuEntertainmentTask(
							context);
					task.setId(AppConfig.loginStatus.getId());
					// The refresh receives its adapters through setMenuEntertainmentAdapter, in
					// the order that setAdapter stored them.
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
