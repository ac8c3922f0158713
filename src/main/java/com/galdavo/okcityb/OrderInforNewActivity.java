/*
 * Shows a read-only order detail screen as a ListView with a header and a footer. The order
 * remark, number, time, payment method and three price amounts come from string extras of the
 * launching Intent and fill the header and footer. The product rows come from the shared
 * AppConfig.productBaseList. onCreate must inflate headView and footView before initComponent
 * runs, because initComponent looks up their child views and attaches them to the list before
 * calling setAdapter. The back button finishes the activity.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.bean.ProductBase;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

public class OrderInforNewActivity extends ActionBarActivity implements OnClickListener{

	private ListView orderInfoListView;
	private RippleView buttonBack;
	private View headView;//头部布局View
	private TextView orderName;
	private TextView orderNum;
	private TextView orderTime;
	private View footView;//底部布局View
	private TextView tvPayMothed;
	private TextView tvTotalPrice;
	private TextView tvDiscountPrice;
	private TextView payDiscount;
	private OrderInfoAdapter adapter;
	/**
	 * Launching Intent, read once in initComponent for every text shown in the header and footer.
	 */
	private Intent intent;
	private TextView textViewSummary;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定屏幕在竖屏上
		setContentView(R.layout.activity_order_information);
		// Inflated without a parent because the ListView becomes their parent through
		// addHeaderView and addFooterView in initComponent.
		headView = LayoutInflater.from(OrderInforNewActivity.this).inflate(R.layout.layout_order_infor_head, null);
		footView = LayoutInflater.from(OrderInforNewActivity.this).inflate(R.layout.layout_order_infor_foot, null);
		initComponent();
	}
	
	/**
	 * Binds views and fills them from Intent extras. A missing extra makes getStringExtra return
	 * null, and string concatenation then shows it as text, e.g. "¥null".
	 */
	private void initComponent(){
		orderInfoListView = (ListView) findViewById(R.id.listViewOrderInfo);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		orderName = (TextView) headView.findViewById(R.id.orderName);
		orderNum = (TextView) headView.findViewById(R.id.orderNum);
		orderTime = (TextView) headView.findViewById(R.id.orderTime);
		tvPayMothed = (TextView) footView.findViewById(R.id.tvPayMothed);
		intent = getIntent();
		orderName.setText("备注信息："+intent.getStringExtra("name"));
		orderNum.setText("订单编号："+intent.getStringExtra("number"));
		orderTime.setText("成交时间："+intent.getStringExtra("time"));
		// The payment method is shown as given, with no label prefix, unlike the header lines.
		tvPayMothed.setText(intent.getStringExtra("paymethod"));
		tvTotalPrice = (TextView) footView.findViewById(R.id.tvTotalPrice);
		tvDiscountPrice = (TextView) footView.findViewById(R.id.tvDiscountPrice);
		payDiscount = (TextView) footView.findViewById(R.id.payDiscount);
		tvTotalPrice.setText("¥"+intent.getStringExtra("totalPrice"));
		tvDiscountPrice.setText("¥"+intent.getStringExtra("discountPrice"));
		payDiscount.setText("¥"+intent.getStringExtra("payDiscount"));
		payDiscount.setTextColor(Color.rgb(249, 90, 63));
		// The header and footer are added before setAdapter, an order that Android versions before
		// 4.4 require.
		orderInfoListView.addHeaderView(headView);
		orderInfoListView.addFooterView(footView);
		// The activity is the adapter's context, used both for inflating rows and for Glide
		// requests.
		adapter = new OrderInfoAdapter(OrderInforNewActivity.this);
		// These extras are stored on the adapter, while getView takes every row's values from the
		// matching ProductBase.
		adapter.setColor(intent.getStringExtra("color"));
		adapter.setSize(intent.getStringExtra("size"));
		adapter.setAmount(intent.getStringExtra("amount"));
		adapter.setImg(intent.getStringExtra("img"));
		orderInfoListView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View view) {
		// Only buttonBack registers this listener, so any other id falls through to default.
		switch (view.getId()){
		case R.id.buttonBack:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rows are backed by the static AppConfig.productBaseList rather than by a copy.
	 */
	private class OrderInfoAdapter extends BaseAdapter{
		private Context context;
		private String color;
		private String size;
		private String amount;
		private String img;
		public void setImg(String img) {
			this.img = img;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public void setColor(String color) {
			this.color = color;
		}
		public void setSize(String size) {
			this.size = size;
		}
		public OrderInfoAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			// The count is read live from the shared list, so a change to it needs
			// notifyDataSetChanged before the ListView binds again.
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
		public View getView(int position, View view, ViewGroup viewgroup) {
			ViewHolder viewHolder ;
			// A fresh row is inflated and its children are cached in a holder stored as the view's
			// tag. A recycled row reuses that tag, and every field below is then overwritten.
			if(view == null){
				viewHolder = new ViewHolder();
				getLayoutInflater();
				view = LayoutInflater.from(context).inflate(R.layout.layout_item_confirm_product, null);
				viewHolder.textViewName = (TextView) view.findViewById(R.id.textViewContent);
				viewHolder.textViewPrice = (TextView) view.findViewById(R.id.textViewTotalAmount);
				viewHolder.textViewDiscountPrice = (TextView) view.findViewById(R.id.textViewDiscountAmount);
				viewHolder.textNum = (TextView)view.findViewById(R.id.textNum);
				viewHolder.productImg = (ImageView)view.findViewById(R.id.productImg);
				viewHolder.clothShow = (LinearLayout)view.findViewById(R.id.clothShow);
				viewHolder.textViewColor = (TextView)view.findViewById(R.id.textViewColor);
				viewHolder.textViewSize = (TextView)view.findViewById(R.id.textViewSize);
				viewHolder.textViewCount = (TextView)view.findViewById(R.id.textViewCount);
				view.setTag(viewHolder);
			}else{  
				viewHolder = (ViewHolder) view.getTag();
			}
			// position counts only products, because the ListView wraps this adapter and handles
			// the header and footer slots itself, so position 0 is the first product.
			final ProductBase productBase = AppConfig.productBaseList.get(position);
			viewHolder.textViewName.setText(productBase.getName());
			// The amount follows the multiplication sign, e.g. 3 gives "×3".
			viewHolder.textNum.setText("×"+ productBase.getAmount());
			viewHolder.textViewPrice.setText("原价：¥"+productBase.getPrice());
			viewHolder.textViewDiscountPrice.setText("会员价：¥"+productBase.getDiscountPrice());
			// Throws if loginStatus or its type is null. Type "2" shows the colour, size and count
			// block instead of the plain quantity label.
			if(AppConfig.loginStatus.getType().equals("2")){
				// Each branch sets the visibility of both clothShow and textNum, because a
				// recycled row may still carry the other branch's state.
				viewHolder.clothShow.setVisibility(View.VISIBLE);
				viewHolder.textViewColor.setText(productBase.getColor());
				viewHolder.textViewSize.setText(productBase.getSize());
				viewHolder.textViewCount.setText("数量×"+productBase.getAmount());
				viewHolder.textNum.setVisibility(View.GONE);
				// Glide shows the placeholder while loading, then the image cropped to fill
				// productImg.
				Glide.with(context).load(productBase.getImgURL()).centerCrop().placeholder(R.drawable.img_merchandise_control).into(viewHolder.productImg);
			}else{
				viewHolder.clothShow.setVisibility(View.GONE);
				viewHolder.textNum.setVisibility(View.VISIBLE);
				Glide.with(context).load(productBase.getImgURL()).centerCrop().placeholder(R.drawable.img_merchandise_control).into(viewHolder.productImg);
			}
			// Uses the same orange-red as payDiscount in the footer.
			viewHolder.textViewDiscountPrice.setTextColor(Color.rgb(249, 90, 63));
			return view;
		}
		
		/**
		 * Caches a row's child views. It is created only in getView's inflate branch.
		 */
		class ViewHolder{
			private TextView textViewName;
			private TextView textViewPrice;
			private TextView textViewDiscountPrice;
			private TextView textNum;
			private LinearLayout clothShow;
			private ImageView productImg;
			private TextView textViewColor;
			private TextView textViewSize;
			private TextView textViewCount;
		}
		
	}
	
}
