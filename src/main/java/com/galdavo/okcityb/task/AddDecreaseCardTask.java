/*
 * Submits the card fields in map through HttpUtils.addDecreaseCard. A progress dialog that cannot
 * be cancelled stays up while the request runs. On status "1" it finishes the launching
 * AddDecreaseCardActivity and starts the intent given to setIntent. Otherwise it shows the
 * server's err_msg or a failure toast. The dialog is created in onPreExecute and dismissed at the
 * end of onPostExecute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.AddDecreaseCardActivity;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description 添加优惠卡
 */
public class AddDecreaseCardTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private Intent intent;
	private ProgressDialog dialog;
	private HashMap<String, String> map;

	public AddDecreaseCardTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The map from setMap is sent as given; it must be set before execute.
		return HttpUtils.addDecreaseCard(map);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// onPostExecute uses this dialog, so it depends on onPreExecute having created it.
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在提交数据");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null && !result.equals("")) {
			try {
				// err_msg is read before status, so a response without it goes to the catch, even on
				// success.
				String message = new JSONObject(result).getString("err_msg");
				// On success the context is cast to AddDecreaseCardActivity, so the task must be
				// built with that activity.
				if (new JSONObject(result).getString("status").equals("1")) {
					((AddDecreaseCardActivity)context).finish();
					context.startActivity(intent);
				} else {
					ToastUtils.show(context, message, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
		// Runs after every branch, including after the activity has been asked to finish.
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
