package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 确认订单（商家确认已收款）
 */
public class ConfirmOrderTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private String number;

	public ConfirmOrderTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.confirmOrder(AppConfig.loginStatus.getId(), number);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null && !result.equals("")) {
			try {
				String err_msg = new JSONObject(result).getString("err_msg");
				ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
