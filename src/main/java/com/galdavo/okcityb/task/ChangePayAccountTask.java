/*
 * Submits a changed withdrawal card from the map field through HttpUtils.ChangePayAccount and
 * applies the outcome on the UI thread. The caller also supplies the new card number, the phone
 * and the Intent to open next. On status "1" these values go into the shared
 * AppConfig.loginStatus, withdrawal is marked bound, and the ChangePayAccountActivity context
 * gives way to the Intent. On other statuses the server message appears in a modal alert rather
 * than a toast.
 */
package com.galdavo.okcityb.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.ChangePayAccountActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePayAccountTask extends AsyncTask<Void, Integer, String> {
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

	public ChangePayAccountTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.ChangePayAccount(map);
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
				// Success shows no toast here; the state update and the navigation are the only
				// feedback.
				if (status.equals("1")) {
					AppConfig.loginStatus.setWithdraw_card_num(num);
					AppConfig.loginStatus.setWithdraw_tel(phone);
					AppConfig.loginStatus.setWithdraw("1");
					AppConfig.loginStatus.setWithdraw_bind_status("1");

					context.startActivity(intent);
					((ChangePayAccountActivity) context).finish();
				} else {
					// The alert cannot be dismissed with back or with outside taps. Only its
					// single positive button closes it, and that listener adds nothing beyond the
					// default dismissal on click.
					AlertDialog alert = new AlertDialog.Builder(context)
							.setTitle("提示").setMessage(err_msg)
							.setIcon(R.drawable.ic_alert_warning)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									return;
								}
							}).create();
					alert.setCancelable(false);
					alert.show();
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
