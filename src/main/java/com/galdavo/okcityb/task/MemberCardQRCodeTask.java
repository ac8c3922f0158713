/*
 * Fetches the QR content for one member card on a worker thread and hands the result back to the
 * MemeberCardDialog that created the task. Set cardId and addTime before execute. The logged-in id
 * comes from AppConfig.loginStatus, which must already be set. The MemeberCardDialog is also
 * passed to ProgressDialog as a Context, so it must be one.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.view.MemeberCardDialog;

import org.json.JSONObject;

/**
 * 会员卡管理里查看一张卡的二维码：成功则生成二维码，否则（如储值卡未通过审核）显示服务器的说明。
 */
public class MemberCardQRCodeTask extends AsyncTask<Void, Integer, String> {

	private MemeberCardDialog context;
	private ProgressDialog dialog;
	private String cardId;
	private String addTime;

	public MemberCardQRCodeTask(MemeberCardDialog context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在获取二维码...");
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.memberCardQRCaode(AppConfig.loginStatus.getId(), cardId, addTime);
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		if (s != null && !s.equals("")) {
			try {
				String err_msg = new JSONObject(s).getString("err_msg");
				if (new JSONObject(s).getString("status").equals("1")) {
					context.addQRBitmap(new JSONObject(s).getJSONObject("data").getString("qr_content"));
				} else {
					context.setTextNotPass(err_msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// An empty or null reply is shown in the dialog's own text through setTextNotPass, not
			// as a toast.
			context.setTextNotPass("获取失败，请检查网络");
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
