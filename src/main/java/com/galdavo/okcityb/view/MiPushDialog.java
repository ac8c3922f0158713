/*
 * Activity shown as a prompt about a received payment, built from the intent's client_username,
 * activity_pay and pay_type extras. Sure confirms the order with ConfirmOrderTask and fetches its
 * details with GetOrderInfoPushTask, both keyed by the order_num extra, and then closes. Cancel
 * only closes.
 */
package com.galdavo.okcityb.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.task.ConfirmOrderTask;
import com.galdavo.okcityb.task.GetOrderInfoPushTask;
import com.galdavo.okcityb.utils.AppConfig;

import java.util.HashMap;

public class MiPushDialog extends Activity implements OnClickListener {
	private Button buttonSure, buttonCancle;
	private TextView tvTishi, tvTishi2;
	private Intent intent;
	private String order_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_mipush_tishi);
		init();
	}

	private void init() {
		buttonSure = (Button) findViewById(R.id.buttonSure);
		buttonCancle = (Button) findViewById(R.id.buttonCancle);
		tvTishi = (TextView) findViewById(R.id.tvTishi);
		tvTishi2 = (TextView) findViewById(R.id.tvTishi2);
		buttonSure.setOnClickListener(this);
		buttonCancle.setOnClickListener(this);
		intent = getIntent();
		// order_num is read once here and used by both tasks on Sure.
		order_num = intent.getStringExtra("order_num");
		setText();
	}

	private void setText() {
		tvTishi.setText("收到用户" + intent.getStringExtra("client_username") + "支付的" + intent.getStringExtra("activity_pay") + "元");
		// The "pay_type" extra must be present; "offline_payment" shows the cash-collection
		// notice, and any other value shows the online one.
		if (intent.getStringExtra("pay_type").equals("offline_payment")) {
			tvTishi2.setText("付款方式：现金支付，请注意收取现金");
		} else {
			tvTishi2.setText("付款方式：在线支付");
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSure:
			// Without a login state, the app's launch activity is started with
			// FLAG_ACTIVITY_CLEAR_TOP instead, no order task runs, and this prompt stays open.
			if (AppConfig.loginStatus == null) {
				Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				break;
			} else {
				// Both tasks are started before finish. The order info request also carries the
				// logged-in id, so it needs the non-null login state checked above.
				ConfirmOrderTask confirmOrderTask = new ConfirmOrderTask(this);
				confirmOrderTask.setNumber(order_num);
				confirmOrderTask.execute();
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("president_id", AppConfig.loginStatus.getId());
				hashMap.put("order_num", order_num);
				GetOrderInfoPushTask getOrderInfoTask = new GetOrderInfoPushTask(MiPushDialog.this);
				getOrderInfoTask.setHashMap(hashMap);
				getOrderInfoTask.execute();
				finish();
				break;
			}
		case R.id.buttonCancle:
			finish();
			break;

		default:
			break;
		}
	}
}
