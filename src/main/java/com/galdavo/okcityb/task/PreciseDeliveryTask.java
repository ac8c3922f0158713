/*
 * Asks the server how many members match the filters in map and writes the total and matching
 * counts into two text views. It shows no progress dialog. Set map and both text views before
 * execute, because onPostExecute writes to them directly. On failure it toasts either the server's
 * err_msg or a network message.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 精准投放：按勾选的条件（push_obj）查询会员总数和符合条件的人数，写入两个文本框（纯数字）。
 */
public class PreciseDeliveryTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private HashMap<String, String> map;
	private TextView tv_totalNum;
	private TextView tv_checkedNum;

	public PreciseDeliveryTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.precise_Delivery(map);
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		if (s != null && !s.equals("")) {
			try {
				String err_msg = new JSONObject(s).getString("err_msg");
				if (new JSONObject(s).getString("status").equals("1")) {
					JSONObject data = new JSONObject(s).getJSONObject("data");
					// Both values are read as strings, so the views show exactly what the server
					// sent, e.g. "120" and "37".
					tv_totalNum.setText(data.getString("total_num"));
					tv_checkedNum.setText(data.getString("checked_num"));
				} else {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "获取失败，请检查网络", Toast.LENGTH_SHORT);
		}
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public void setTv_totalNum(TextView tv_totalNum) {
		this.tv_totalNum = tv_totalNum;
	}

	public void setTv_checkedNum(TextView tv_checkedNum) {
		this.tv_checkedNum = tv_checkedNum;
	}
}
