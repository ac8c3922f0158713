/*
 * Submits a withdrawal-card binding request off the UI thread and reports the outcome. Before
 * execute(), the caller fills the request map, the new card number, the phone and the follow-up
 * Intent through the setters. onPreExecute shows a non-cancelable progress dialog, doInBackground
 * posts the map through HttpUtils.BindPayAccount, and onPostExecute parses the JSON reply. On
 * status "1" it writes the card number and phone into the shared AppConfig.loginStatus, marks
 * withdrawal as bound, opens the given Intent and finishes the hosting activity.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.NewBindPayAccountActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BindPayAccountTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private ProgressDialog dialog;
	private HashMap<String, String> map;
	private Intent intent;
	private int flag;
	private String phone;
	private String num;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public BindPayAccountTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.BindPayAccount(map);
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
		// A null or empty reply counts as a network failure. Any other reply must be JSON with
		// both err_msg and status, or getString throws and the catch only logs it, so no toast
		// appears.
		if (result != null && !result.equals("")) {
			try {
				String err_msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				if (status.equals("1")) {
					ToastUtils.show(context, "绑定银行卡成功",
							Toast.LENGTH_SHORT);
					AppConfig.loginStatus.setWithdraw_card_num(num);
					AppConfig.loginStatus.setWithdraw_tel(phone);
					AppConfig.loginStatus.setWithdraw("1");
					AppConfig.loginStatus.setWithdraw_bind_status("1");
					
					// context must be the NewBindPayAccountActivity that started the task.
					// Otherwise the cast throws and is caught, and the screen stays open even
					// though loginStatus was already updated.
					context.startActivity(intent);
					((NewBindPayAccountActivity) context).finish();
				} else {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
		// Sits after the try/catch, so the dialog is dismissed on the success, failure, exception
		// and network-error paths alike.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
