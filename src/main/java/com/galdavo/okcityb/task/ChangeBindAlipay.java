/*
 * Submits a change of the bound payout account and, on success, mirrors it into
 * AppConfig.loginStatus. Before execute(), the caller sets the request map, the two input fields
 * and flag. The request runs through HttpUtils.changeBindAlipay behind a progress dialog, and on
 * status "1" the hosting ChangAccountAcvtivity is finished.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavo.okcityb.ChangAccountAcvtivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangeBindAlipay extends AsyncTask<Void, Integer, String> {
	private Context context;
	private ProgressDialog dialog;
	private HashMap<String, String> map;
	private EditText bindPhone;
	private EditText editText;
	private int flag;
	
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setBindPhone(EditText bindPhone) {
		this.bindPhone = bindPhone;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public ChangeBindAlipay(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.changeBindAlipay(map);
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
				if (status.equals("1")) {
					ToastUtils.show(context, "修改绑定支账户成功",
							Toast.LENGTH_SHORT);
					// The account number and phone are read from the EditText views here, on the
					// UI thread after the reply arrives. Edits made while the request was in
					// flight therefore end up in loginStatus, even where they differ from what map
					// carried.
					AppConfig.loginStatus.setAlipayNum(editText.getText().toString().trim());
					AppConfig.loginStatus.setAlipayPhone(bindPhone.getText().toString().trim());
					// flag 1 selects the "alipay" withdraw type. Any other value, including the
					// default 0 when setFlag is never called, selects "wechat".
					if(flag == 1){
						AppConfig.loginStatus.setWithdraw_type("alipay");
					} else {
						AppConfig.loginStatus.setWithdraw_type("wechat");
					}
					
					
					((ChangAccountAcvtivity) context).finish();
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
