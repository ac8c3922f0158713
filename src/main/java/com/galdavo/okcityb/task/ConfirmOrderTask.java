/*
 * Runs ConfirmOrderPushTask for the logged-in merchant and, after the parent's onPostExecute,
 * toasts the server's err_msg, or a network message when the reply is null or empty.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 确认订单（商家确认已收款）：本商家的ConfirmOrderPushTask，再提示结果
 */
public class ConfirmOrderTask extends ConfirmOrderPushTask {
	private Context context;

	public ConfirmOrderTask(Context context) {
		super(context);
		this.context = context;
		// Requires AppConfig.loginStatus to be set when the task is created.
		setId(AppConfig.loginStatus.getId());
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null && !result.equals("")) {
			try {
				// A reply without err_msg throws and is only logged, so no toast appears.
				String err_msg = new JSONObject(result).getString("err_msg");
				ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
	}
}
