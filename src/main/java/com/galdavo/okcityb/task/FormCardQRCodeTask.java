/*
 * Fetches the QR content and the benefit text for a new member card, using the merchant id, card
 * id and add time, and draws them on the back of the card through the calling
 * FormMemberCardActivity. On status "1" both the QR bitmap and the info text are set; on any other
 * status only the text is set, showing err_msg. No progress dialog is shown.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.FormMemberCardActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 新建会员卡的预览：取卡的二维码内容和优惠说明，画到卡片背面。context 须是 FormMemberCardActivity。
 */
public class FormCardQRCodeTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private String cardId;
	private String addTime;

	public FormCardQRCodeTask(Context context) {
		this.context = context;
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
				// Read before the status check because both branches use it; a reply without
				// err_msg throws, and nothing is drawn.
				String err_msg = new JSONObject(s).getString("err_msg");
				JSONObject jo = new JSONObject(s);
				if (jo.getString("status").equals("1")) {
					// If info is missing, the QR image has already been drawn by the time the
					// exception is caught.
					JSONObject data = jo.getJSONObject("data");
					((FormMemberCardActivity) context).addQRBitmap(data.getString("qr_content"));
					((FormMemberCardActivity) context).setTextInfor(data.getString("info"));
				} else {
					// 例如储值卡尚未通过审核：背面只显示说明
					((FormMemberCardActivity) context).setTextInfor(err_msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "获取失败，请检查网络！", Toast.LENGTH_SHORT);
		}
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
