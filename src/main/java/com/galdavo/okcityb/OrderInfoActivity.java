/*
 * Shows one order's details: the order number and summary come from the launching intent's extras,
 * while the product rows come from the shared static AppConfig.productBaseList through
 * OrderInfoAdapter. Each row shows name, quantity, original and member price, plus an image loaded
 * with Glide. Binding a row also writes that product's payment method into the activity's single
 * pay-method label. The back button just finishes the activity.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.bean.ProductBase;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

/**
 * 订单详细信息
 * 
 */
public class OrderInfoActivity extends ActionBarActivity implements
		OnClickListener {
	private TextView textViewSummary;
	private TextView textViewPayMethod;
	private RippleView buttonBack;
	private ListView orderInfoListView;
	private OrderInfoAdapter adapter;
	private TextView orderName;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		initComponent();
	}

	private void initComponent() {
		orderInfoListView = (ListView) findViewById(R.id.listViewOrderInfo);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		adapter = new OrderInfoAdapter(this);
		orderInfoListView.setAdapter(adapter);
		textViewSummary = (TextView) findViewById(R.id.textViewSummary);
		textViewSummary.setText(getIntent().getStringExtra("summary"));
		textViewPayMethod = (TextView) findViewById(R.id.textViewPayMethod);
		orderName = (TextView)findViewById(R.id.orderName);
		intent = getIntent();
		orderName.setText(intent.getStringExtra("number"));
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

	private class OrderInfoAdapter extends BaseAdapter {
		private Context context;

		public OrderInfoAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Row count follows the shared list directly, so the list has to be filled before the
			// ListView first lays out its rows.
			return AppConfig.productBaseList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// View-holder reuse: a new row inflates the layout and caches its views in the tag,
			// while a recycled row reuses those views; all text is reset on every call, so values
			// from the row's previous position do not remain.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_confirm_product, null);
				viewHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewContent);
				viewHolder.textViewPrice = (TextView) convertView
						.findViewById(R.id.textViewTotalAmount);
				viewHolder.textViewDiscountPrice = (TextView) convertView
						.findViewById(R.id.textViewDiscountAmount);
				viewHolder.textNum = (TextView) convertView
						.findViewById(R.id.textNum);
				viewHolder.productImg = (ImageView) convertView
						.findViewById(R.id.productImg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ProductBase productBase = AppConfig.productBaseList.get(position);
			viewHolder.textViewName.setText(productBase.getName());
			// For example, an amount of 3 shows ×3; prices get a ￥ prefix and are shown as
			// ProductBase returns them, with no formatting.
			viewHolder.textNum.setText("×" + productBase.getAmount());
			viewHolder.textViewPrice.setText("原价：￥" + productBase.getPrice());
			viewHolder.textViewDiscountPrice.setText("会员价：￥"
					+ productBase.getDiscountPrice());

			// Glide shows the placeholder until the image loads and ties the request to the reused
			// ImageView, so a recycled row does not keep the previous product's image.
			Glide.with(context).load(productBase.getImgURL()).centerCrop()
					.placeholder(R.drawable.img_merchandise_control)
					.into(viewHolder.productImg);

			// Every bound row overwrites this one activity-level label, so it shows the payment
			// method of whichever row was bound last.
			textViewPayMethod.setText("支付方式：" + productBase.getPayMethod());
			// Member price is drawn in the same orange-red, rgb(249, 90, 63), on every bind.
			viewHolder.textViewDiscountPrice.setTextColor(Color.rgb(249, 90, 63));

			return convertView;
		}

		class ViewHolder {
			private TextView textViewName;
			private TextView textViewPrice;
			private TextView textViewDiscountPrice;
			private TextView textNum;
			private ImageView productImg;
		}
	}
}
