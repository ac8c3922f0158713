/*
 * Sends order fields to the server behind a dialog that cannot be cancelled and, on status "1",
 * passes the returned "code" string to CheckOrderActivity.addQRBitmap. Callers must call
 * setHashMap before execute(). The context must be a CheckOrderActivity, or the success path's
 * cast throws into the catch. Other statuses toast "err_msg", and a null or empty reply toasts a
 * fetch-failed message.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.CheckOrderActivity;
import com.galdavo.okcityb.utils.HttpUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class EncryptOrderInfoTask extends AsyncTask<Void, Integer, String> {

	private HashMap<String, String> hashMap;
	Context context;
	private ProgressDialog dialog;

	public EncryptOrderInfoTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = HttpUtils.encryptOrderInfo(hashMap);
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("确认订单");
		dialog.setMessage("正在提交，请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Dismissed before parsing, so the dialog closes even when the reply is empty or parsing
		// throws.
		dialog.dismiss();
		if (result != null && !result.equals("")) {
			try {
				// getString throws if "err_msg" or "status" is absent, which skips the status
				// branch entirely.
				String msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				// A refusal may carry no "code", so it reads as empty and err_msg is still shown.
				String code = new JSONObject(result).optString("code");
				if (status.equals("1")) {
					((CheckOrderActivity) context).addQRBitmap(code);
				} else {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "获取失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void setHashMap(HashMap<String, String> hashMap) {
		this.hashMap = hashMap;
	}
}
