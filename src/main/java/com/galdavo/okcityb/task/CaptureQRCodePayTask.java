/*
 * Sends a scanned QR-code payment request built in the map field and, on success, hands off to a
 * waiting screen. A progress dialog blocks the UI while HttpUtils.captureQRCodePay runs in the
 * background. onPostExecute then reads status and err_msg from the JSON reply and toasts err_msg.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.WaitingPayActivity;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.scanning.QRPayCaptureActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class CaptureQRCodePayTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private ProgressDialog dialog;
	private HashMap<String, String> map;

	public CaptureQRCodePayTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.captureQRCodePay(map);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在提交");
		dialog.setMessage("请稍后...");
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
				String err_msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				// Only status "1" leaves the scanner: data.username is forwarded as the "username"
				// extra to WaitingPayActivity, and the QRPayCaptureActivity used as context is
				// finished. If data or username is missing, the toast has already shown, but the
				// exception stops the hand-off.
				if (status.equals("1")) {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);

					Intent intent = new Intent(context,
							WaitingPayActivity.class);
					intent.putExtra("username", new JSONObject(result)
							.getJSONObject("data").getString("username"));

					context.startActivity(intent);
					((QRPayCaptureActivity) context).finish();
				} else if (status.equals("2")) {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);

				} else {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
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

}
