/*
 * Submits a dynamic-post form behind a progress dialog that cannot be cancelled. On status "1" it
 * starts the supplied intent and then finishes the EditDynamicActivity that must be its context.
 * Callers must call setMap and setIntent before execute(). A status other than "1" toasts the
 * server's "err_msg", and a null or empty reply toasts a network-failure message.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.EditDynamicActivity;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class FormDynamicTask extends AsyncTask<Void, Integer, String> {

	private HashMap<String, String> map;
	private ProgressDialog dialog;
	private Intent intent;
	private Context context;

	public FormDynamicTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The form map goes to HttpUtils.formDynamic on the worker thread exactly as it was set.
		String result = HttpUtils.formDynamic(map);
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在提交数据");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null && !result.equals("")) {
			try {
				String msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				if (status.equals("1")) {
					// The next screen is started before the editor is finished, so if the cast
					// below fails the new screen has already opened.
					context.startActivity(intent);
					((EditDynamicActivity) context).finish();
				} else {
					ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
		// Outside the try, so every outcome, including a parse exception, closes the dialog.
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
}
