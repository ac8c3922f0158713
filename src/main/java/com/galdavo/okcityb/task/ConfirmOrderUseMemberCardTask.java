/*
 * Looks up the member card entered on the order confirmation screen through
 * HttpUtils.CheckOrderInputMemberCard, showing a progress dialog meanwhile. On status "1",
 * JsonUtils.inputMemberCardList parses the reply into the shared AppConfig.inputMemberCard. Its
 * activity price, card number and card rule are then passed to ConfirmOrderActivity.updataPrice,
 * and the editPrice view is reset to its prompt text.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.ConfirmOrderActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfirmOrderUseMemberCardTask extends
		AsyncTask<Void, Integer, String> {

	private Context context;
	private HashMap<String, String> map;
	private ProgressDialog dialog;
	private TextView editPrice;

	public void setEditPrice(TextView editPrice) {
		this.editPrice = editPrice;
	}

	public ConfirmOrderUseMemberCardTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.CheckOrderInputMemberCard(this.map);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在获取");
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

					// AppConfig.inputMemberCard is global state. It is overwritten on each
					// successful lookup and left as it was after a failed one, so other readers
					// see the last card that matched.
					AppConfig.inputMemberCard = JsonUtils
							.inputMemberCardList(result);

					((ConfirmOrderActivity) context).updataPrice(
							AppConfig.inputMemberCard.getActivity_pay(),
							AppConfig.inputMemberCard.getCard_num(),
							AppConfig.inputMemberCard.getCard_rule());

					System.out.println(AppConfig.inputMemberCard
							.getActivity_pay());
					// editPrice must be set before execute(). If it is null, the exception is
					// caught after the price was already updated, and the old text stays.
					editPrice.setText("请输入");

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
