package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import com.galdavo.okcityb.OrderingEntertainmentActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description 添加数据到后台
 */
public class AddOrderEntertainmentTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private HashMap<String, String> map;
	private Intent intent;
	private ProgressDialog dialog;
	private int index;
	private Button button;

	public AddOrderEntertainmentTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.addOrder(map);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在提交...");
		dialog.setCancelable(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null && !result.equals("")) {
			try {
				String message = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				// err_msg, status and order_num must all be present; if any is missing, the
				// exception is logged and a failure toast appears.
				String orderNumber = new JSONObject(result).getString("order_num");
				if (status.equals("1")) {
					// index is the submitted order's place in the local order lists: it and its
					// twin are dropped there.
					AppConfig.localOrderEntertainment.remove(index);
					AppConfig.localOrderEntertainmentProductEntertainment.remove(index);
					((OrderingEntertainmentActivity)context).finish();
					context.startActivity(intent);
				} else {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Must be a valid position in localOrderEntertainment and its twin.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setButton(Button button) {
		this.button = button;
	}

}
