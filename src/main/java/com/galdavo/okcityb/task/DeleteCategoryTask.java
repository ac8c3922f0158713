/*
 * Deletes a category on the server off the UI thread and, when the server reports success, runs an
 * UpdateMenuFoodTask to reload the menu into the two adapters it was given. Callers must call
 * setPid, setCid and setMenuFoodAdapter before execute(), because doInBackground reads the fields
 * directly. The reply is JSON in which a "status" of "1" means success. Any other status shows the
 * server's "err_msg" as a toast, and a null or empty reply shows a fixed network-failure toast.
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

public class DeleteCategoryTask extends AsyncTask<Void, Integer, String> {

	private String cid;
	private String pid;

	private Context context;
	private BaseAdapter menuFoodAdapter;
	private BaseAdapter contentAdapter;

	public DeleteCategoryTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Runs on the worker thread and passes pid first, then cid, which is the reverse of the
		// order the fields are declared in.
		String result = HttpUtils.deleteCategory(pid, cid);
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
				// If the reply is not JSON, or lacks "status" or "err_msg", this throws into the
				// catch below, so neither a toast nor a reload follows.
				String status = new JSONObject(result).getString("status");
				String msg = new JSONObject(result).getString("err_msg");
				if (status.equals("1")) {
					UpdateMenuFoodTask task = new UpdateMenuFoodTask(context);
					// The reload is scoped to the logged-in account held in AppConfig.loginStatus.
					task.setId(AppConfig.loginStatus.getId());
					task.setMenuFoodAdapter(menuFoodAdapter, contentAdapter);
					// This is the only task here that passes "category" as the second execute
					// parameter; the product-deleting tasks pass "product".
					task.execute("delete", "category");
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

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setMenuFoodAdapter(BaseAdapter menuFoodAdapter,
			BaseAdapter contentAdapter) {
		this.menuFoodAdapter = menuFoodAdapter;
		this.contentAdapter = contentAdapter;
	}

}
