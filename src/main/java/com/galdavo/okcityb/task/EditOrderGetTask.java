/*
 * Loads an existing order before it is edited. The base class shows a progress dialog and fetches
 * the order by number for the logged-in merchant. On status "1" it calls the subclass's select to
 * store the detail, then starts the intent, so the opened screen finds its data already in
 * AppConfig. setNumber and setIntent must be called before execute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;

import org.json.JSONObject;

/**
 * 编辑订单前获取订单明细（edit_order_get）。成功后由子类把明细放进AppConfig里对应的order*Selected，
 * 再打开intent（该类型的点单界面，type为"edit"）。
 */
public abstract class EditOrderGetTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private String number;
	private Intent intent;
	private ProgressDialog dialog;

	public EditOrderGetTask(Context context) {
		this.context = context;
	}

	/** 把edit_order_get的回复解析进AppConfig */
	protected abstract void select(String json);

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		AppUtils.showMyDilag("正在获取订单详情", "请稍后...", dialog);
	}

	@Override
	protected String doInBackground(Void... voids) {
		return HttpUtils.editOrderGet(AppConfig.loginStatus.getId(), number);
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (s != null && !s.equals("")) {
			try {
				String err_msg = new JSONObject(s).getString("err_msg");
				if (new JSONObject(s).getString("status").equals("1")) {
					// select runs before startActivity, so the new screen reads the filled data;
					// in the other order the screen would open with old or empty selections.
					select(s);
					context.startActivity(intent);
				} else {
					// On failure nothing is stored and no screen opens.
					Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A parse error, including one thrown inside select, is only logged, and no screen
				// opens.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "获取失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}
}
