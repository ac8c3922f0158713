/*
 * Loads the shop's member cards from the server and lists them; tapping a row opens
 * MemeberCardDialog with that card's fields. onCreate starts GetCardListTask once, and on success
 * it replaces the cards field and notifies CardAdapter. The adapter and the click handler both
 * read cards through the outer field, so they see the new list without being handed it. Until the
 * task finishes, the list is empty and a non-cancelable progress dialog covers the screen.
 */
package com.galdavo.okcityb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.bean.MemberCardManagerInfor;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.MemeberCardDialog;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 会员卡管理：本店已发行的会员卡列表，点一张卡打开卡片（MemeberCardDialog）查看二维码。
 */
public class MemberCardManagerActivity extends ActionBarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RippleView buttonBack;
	private ListView listViewCard;
	private TextView textViewEmpty;
	/**
	 * Starts empty and is replaced, not filled, when a load succeeds.
	 */
	private List<MemberCardManagerInfor> cards = new ArrayList<MemberCardManagerInfor>();
	private CardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_card_manager);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		textViewEmpty = (TextView) findViewById(R.id.textViewEmpty);
		listViewCard = (ListView) findViewById(R.id.listViewCard);
		adapter = new CardAdapter(this);
		listViewCard.setAdapter(adapter);
		listViewCard.setOnItemClickListener(this);
		new GetCardListTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes cards directly, matching the adapter, which reads the same list.
		// The price is sent with the 元 suffix already added, so 50 becomes "50元".
		MemberCardManagerInfor card = cards.get(position);
		Intent intent = new Intent(this, MemeberCardDialog.class);
		intent.putExtra("cardStyle", card.getCard_type());
		intent.putExtra("reviewed", card.getReviewed());
		intent.putExtra("rule", card.getRule());
		intent.putExtra("time", card.getLife_time());
		intent.putExtra("discount_type", card.getDiscount_type());
		intent.putExtra("price", card.getPrice() + "元");
		intent.putExtra("card_id", card.getId());
		intent.putExtra("addTime", card.getAdd_time());
		intent.putExtra("logoUrl", card.getLogo_img());
		startActivity(intent);
	}

	/**
	 * 获取会员卡列表
	 */
	private class GetCardListTask extends AsyncTask<Void, Integer, String> {
		private Context context;
		private ProgressDialog dialog;

		public GetCardListTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setMessage("正在获取...");
			// Not cancelable, so the user must wait for the response or the failure.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return HttpUtils.memberCardManager(AppConfig.loginStatus.getId());
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// A null or empty body counts as a network failure. Otherwise err_msg is read before
			// the status check; status "1" means success and any other status shows err_msg. A
			// parse error is only logged, leaving the old list in place and showing no message.
			if (s != null && !s.equals("")) {
				try {
					String err_msg = new JSONObject(s).getString("err_msg");
					if (new JSONObject(s).getString("status").equals("1")) {
						cards = JsonUtils.memberCardManagerInfor(s);
						// The empty hint is updated only on success, so a failed load leaves it as
						// the layout set it.
						textViewEmpty.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.show(context, "获取失败，请检查网络", Toast.LENGTH_SHORT);
			}
			// Runs after every branch, including a caught parse error, so the progress dialog is
			// closed in each case.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private class CardAdapter extends BaseAdapter {
		private Context context;

		public CardAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused through ViewHolder tags. Every field is rewritten
			// below, so a recycled row shows no stale text.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_member_card, null);
				holder = new ViewHolder();
				holder.tvCardName = (TextView) convertView.findViewById(R.id.tvCardName);
				holder.tvCardType = (TextView) convertView.findViewById(R.id.tvCardType);
				holder.tvDiscountType = (TextView) convertView.findViewById(R.id.tvDiscountType);
				holder.tvRemain = (TextView) convertView.findViewById(R.id.tvRemain);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MemberCardManagerInfor card = cards.get(position);
			holder.tvCardName.setText(card.getCard_name());
			holder.tvCardType.setText(card.getCard_type());
			// Discount type and validity share one line, separated by a full-width space.
			holder.tvDiscountType.setText(card.getDiscount_type() + "　有效期：" + card.getLife_time());
			holder.tvRemain.setText("剩余：" + card.getRemain());
			return convertView;
		}

		class ViewHolder {
			TextView tvCardName, tvCardType, tvDiscountType, tvRemain;
		}
	}
}
