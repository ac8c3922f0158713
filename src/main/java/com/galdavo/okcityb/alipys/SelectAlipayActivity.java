/*
 * Lets the user pick a payment way for the order passed in the intent extras, then starts that
 * payment. The two options are maps holding way, hint and image id as a string, built in a fixed
 * order. The adapter reports the chosen row as a string position: "0" opens AlipayActivity with
 * the order number, "1" runs WeChatPayTask, and any other value asks the user to choose.
 * WeChatPayTask posts the user id, the fixed user type and the order number. A reply with status
 * "1" goes to JsonUtils.getWeChatPayID; otherwise the server's err_msg is shown.
 */
package com.galdavo.okcityb.alipys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.adapter.ListAdapterSelectAlipay;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择支付方式，为extras里的订单（order_num, order_name, order_price）付款：支付宝打开AlipayActivity，
 * 微信向服务器取预支付信息后调起微信支付。
 */
public class SelectAlipayActivity extends ActionBarActivity implements View.OnClickListener {

	private RippleView buttonBack;
	private TextView orderName;
	private TextView orderPrice;
	private ListView listViewPay;
	private Button buttonPay;
	private ListAdapterSelectAlipay adapterSelectAlipay;
	/**
	 * The order number is read from the extras once and kept, because both payment paths need it
	 * after onCreate.
	 */
	private String order_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_alipay);
		init();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonPay = (Button) findViewById(R.id.buttonPay);
		buttonPay.setOnClickListener(this);
		orderName = (TextView) findViewById(R.id.orderName);
		orderPrice = (TextView) findViewById(R.id.orderPrice);
		order_num = getIntent().getStringExtra("order_num");
		orderName.setText(getIntent().getStringExtra("order_name"));
		orderPrice.setText("¥" + getIntent().getStringExtra("order_price"));

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Row 0 must stay Alipay and row 1 WeChat, because onClick checks positions "0" and "1" to
		// decide which payment to start.
		list.add(way("支付宝支付", "推荐有支付宝账号的用户使用", R.drawable.icon_pay_alipay));
		list.add(way("微信支付", "推荐安装微信5.0及以上版本的用户使用", R.drawable.icon_pay_wechat));
		adapterSelectAlipay = new ListAdapterSelectAlipay(this);
		adapterSelectAlipay.setList(list);
		adapterSelectAlipay.setAdapterSelectAlipay(adapterSelectAlipay);
		listViewPay = (ListView) findViewById(R.id.listViewPay);
		listViewPay.setAdapter(adapterSelectAlipay);
	}

	private Map<String, Object> way(String way, String hint, int img) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("way", way);
		map.put("hint", hint);
		// The drawable id is stored as its decimal text, made by concatenating the int with an
		// empty string.
		map.put("img", img + "");
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonPay:
			// getNowPosition is compared as a string through equals, so any value other than "0"
			// or "1" falls through to the prompt.
			if (adapterSelectAlipay.getNowPosition().equals("0")) {
				Intent intent = new Intent(this, AlipayActivity.class);
				intent.putExtra("order_num", order_num);
				startActivity(intent);
			} else if (adapterSelectAlipay.getNowPosition().equals("1")) {
				new WeChatPayTask().execute();
			} else {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/** 向服务器取微信预支付信息，再由JsonUtils.getWeChatPayID调起微信 */
	private class WeChatPayTask extends AsyncTask<Void, Integer, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so both run on the UI thread for
		 * one request.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(SelectAlipayActivity.this);
			dialog.setMessage("请稍后...");
			// Not cancelable, so the user cannot leave the dialog while the request is running;
			// onPostExecute closes it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Identifies the payer as the logged-in shop account, with user_type fixed to
			// "president".
			map.put("user_id", AppConfig.loginStatus.getId());
			map.put("user_type", "president");
			map.put("order_num", order_num);
			// Runs off the UI thread; the returned body, which may be null or empty, is handled in
			// onPostExecute.
			return HttpUtils.getWechatPayIDr(map);
		}

		@Override
		protected void onPostExecute(String s) {
			// A null or empty body is reported as a network failure.
			if (s == null || s.equals("")) {
				ToastUtils.show(SelectAlipayActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT);
			} else {
				try {
					// A status of "1" means the prepay data can be used. If the reply lacks status
					// or err_msg, a JSONException is caught and only printed, so no toast appears.
					if (new JSONObject(s).getString("status").equals("1")) {
						JsonUtils.getWeChatPayID(s, SelectAlipayActivity.this);
					} else {
						ToastUtils.show(SelectAlipayActivity.this,
								new JSONObject(s).getString("err_msg"), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This sits after the try block, so the dialog is closed on every path, including
			// parse failures.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
