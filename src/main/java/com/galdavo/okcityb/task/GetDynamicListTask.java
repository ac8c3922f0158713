/*
 * Loads the merchant's news list behind a progress dialog. On status "1" it replaces the shared
 * AppConfig.getDynamicListData, the same list that DeleteDynamicTask removes entries from, and
 * notifies the adapter. Server errors show err_msg, and an empty reply shows a network message.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.FormDynamicInformationActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 获取动态列表：成功时替换AppConfig.getDynamicListData并刷新列表
 */
public class GetDynamicListTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private ProgressDialog dialog;
	private FormDynamicInformationActivity.DynamicInforAdapter dynamicInforAdapter;

	public GetDynamicListTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在获取");
		dialog.setMessage("请稍后...");
		// This dialog is not made non-cancellable, so back can dismiss it; onPostExecute still
		// dismisses it when the reply arrives.
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.getDynamicList(AppConfig.loginStatus.getId());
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
					AppConfig.getDynamicListData = JsonUtils.getDynamicListDataList(result);
					// setDynamicInforAdapter must have been called; with a null adapter this line
					// throws into the catch, so the data changes but the list does not redraw.
					dynamicInforAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "获取失败，请检查网络", Toast.LENGTH_SHORT);
		}
	}

	public void setDynamicInforAdapter(FormDynamicInformationActivity.DynamicInforAdapter dynamicInforAdapter) {
		this.dynamicInforAdapter = dynamicInforAdapter;
	}
}
