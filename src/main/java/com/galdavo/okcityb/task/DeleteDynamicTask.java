/*
 * Deletes one news item by nid for the logged-in merchant, behind a non-cancellable progress
 * dialog. On status "1" it removes the first entry with that id from the shared
 * AppConfig.getDynamicListData and tells the adapter to redraw. The server message is toasted on
 * success and on failure. setNid and setDynamicInforAdapter must be called before execute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.FormDynamicInformationActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 删除一条动态：成功时从AppConfig.getDynamicListData去掉它并刷新列表
 */
public class DeleteDynamicTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private ProgressDialog dialog;
	private String nid;
	private FormDynamicInformationActivity.DynamicInforAdapter dynamicInforAdapter;

	public DeleteDynamicTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在删除");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.delDynamic(AppConfig.loginStatus.getId(), nid);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if (result != null && !result.equals("")) {
			try {
				String msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				if (status.equals("1")) {
					// The loop stops at the first match; if no entry has that id, the list is left
					// as it is, but the adapter is still notified.
					for (int i = 0; i < AppConfig.getDynamicListData.size(); i++) {
						if (AppConfig.getDynamicListData.get(i).getId().equals(nid)) {
							// Removing by index and breaking at once avoids walking over elements
							// that the removal has shifted.
							AppConfig.getDynamicListData.remove(i);
							break;
						}
					}
					dynamicInforAdapter.notifyDataSetChanged();
				}
				// Shown for both outcomes, after any removal has happened.
				ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
			} catch (Exception e) {
				// A missing key, or a null adapter on success, ends here and is only logged.
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setDynamicInforAdapter(FormDynamicInformationActivity.DynamicInforAdapter dynamicInforAdapter) {
		this.dynamicInforAdapter = dynamicInforAdapter;
	}
}
