/*
 * Tells the server that an order was paid offline, using the merchant id and order number set
 * beforehand, behind a non-cancellable progress dialog. The server message is always toasted. On
 * status "1" the calling screen is closed, which requires context to be a ConfirmOrderActivity.
 * There is no constructor, so setContext must run before execute, because onPreExecute builds the
 * dialog from it.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.ConfirmOrderActivity;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 线下支付：确认已收到现金，订单完成
 */
public class DirectPaymentTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private String president_id;
	private String order_num;
	private ProgressDialog dialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在提交");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.directPayment(president_id, order_num);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if (result != null && !result.equals("")) {
			try {
				// A missing err_msg or status throws and is only logged, which leaves the screen
				// open.
				String err_msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				// The toast is shown before the screen closes, and it remains visible after the
				// activity finishes.
				ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
				if (status.equals("1")) {
					((ConfirmOrderActivity) context).finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setPresident_id(String president_id) {
		this.president_id = president_id;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
}
