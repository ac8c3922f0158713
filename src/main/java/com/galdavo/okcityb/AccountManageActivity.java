/*
 * Lists the sub-accounts of the logged-in store and opens UpdatePasswordActivity for the one
 * tapped. onCreate starts GetSubAccountTask, which shows a progress dialog and fetches the list on
 * a background thread using the logged-in id. On success it replaces the static subAccountList and
 * binds it to the list view. The row position is passed on as "index" and points into that static
 * list, so the list and the adapter must stay in the same order.
 */
package com.galdavo.okcityb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 账号管理：列出本店的子账号，点击一个进入UpdatePasswordActivity修改它的密码（int "index"）。
 */
public class AccountManageActivity extends ActionBarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 子账号（id, username, real_name），UpdatePasswordActivity按index读取 */
	public static List<HashMap<String, String>> subAccountList = new ArrayList<HashMap<String, String>>();
	private RippleView buttonBack;
	private ListView listViewAccount;
	private TextView textViewEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manage);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		textViewEmpty = (TextView) findViewById(R.id.textViewEmpty);
		listViewAccount = (ListView) findViewById(R.id.listViewAccount);
		listViewAccount.setOnItemClickListener(this);
		// The fetch runs only here, once each time the activity is created.
		new GetSubAccountTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, UpdatePasswordActivity.class);
		// The position is a valid index into subAccountList because the adapter is built directly
		// over that list, with no sorting or filtering.
		intent.putExtra("index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 取子账号列表（get_son_list）
	 */
	private class GetSubAccountTask extends AsyncTask<Void, Integer, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(AccountManageActivity.this);
			dialog.setMessage("请稍后...");
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return HttpUtils.getAccountInfo(AppConfig.loginStatus.getId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null or empty reply is treated as a network failure and gets its own toast.
			if (result != null && !result.equals("")) {
				try {
					// Both err_msg and status must be present; a missing key throws JSONException,
					// which the catch below only prints, so no toast appears.
					String err_msg = new JSONObject(result).getString("err_msg");
					String status = new JSONObject(result).getString("status");
					// Only status "1" counts as success; any other status shows the server's
					// err_msg and leaves the old list in place.
					if (status.equals("1")) {
						subAccountList = JsonUtils.getSubAccount(result);
						listViewAccount.setAdapter(new SimpleAdapter(AccountManageActivity.this, subAccountList,
								android.R.layout.simple_list_item_2, new String[] { "username", "real_name" },
								new int[] { android.R.id.text1, android.R.id.text2 }));
						// The empty-state text is shown only when the parsed list has no rows, and
						// is hidden otherwise.
						textViewEmpty.setVisibility(subAccountList.isEmpty() ? View.VISIBLE : View.GONE);
					} else {
						ToastUtils.show(AccountManageActivity.this, err_msg, Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.show(AccountManageActivity.this, "获取失败，请检查网络", Toast.LENGTH_SHORT);
			}
		}
	}
}
