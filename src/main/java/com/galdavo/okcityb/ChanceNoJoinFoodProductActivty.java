/*
 * Lets the user mark food products from the shared menu in AppConfig as excluded, keeping their
 * ids as strings. The left list shows category names and the right list shows the products of the
 * category at selectedIndex. A category click updates selectedIndex and refreshes both adapters.
 * The working list lists starts as a copy of AppConfig.noJoinProductFoods, and each product row's
 * toggle button changes it. Only the confirm button writes it back into AppConfig, while the back
 * button closes the screen without saving.
 */
package com.galdavo.okcityb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.List;

public class ChanceNoJoinFoodProductActivty extends ActionBarActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView					listViewHead;
	private ListView					listViewContent;
	private HeadAdapter					headAdapter;
	private ContentAdapter				contentAdapter;
	private RippleView					rippleView;
	/**
	 * Category index read by both adapters. It starts at 0, so the first category's products show
	 * first.
	 */
	private int							selectedIndex;
	private Button 						btn_bottom_sure;
	/**
	 * Ids of excluded products under edit, kept apart from AppConfig until confirm.
	 */
	private List<String>  lists=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chance_nojoin_food);
		initComponent();
		intiData();
	}
	public void intiData() {
		// Adapters are attached only when the menu has a category list; otherwise both lists stay
		// empty.
		if (AppConfig.menuFood.getCategories() != null) {
			headAdapter = new HeadAdapter(this);
			listViewHead.setAdapter(headAdapter);
			contentAdapter = new ContentAdapter(this);
			listViewContent.setAdapter(contentAdapter);
		}
		if (AppConfig.noJoinProductFoods.size()!=0&&AppConfig.noJoinProductFoods!=null) {
			lists.addAll(AppConfig.noJoinProductFoods);
		}
	}
	private void initComponent() {
		listViewHead = (ListView) findViewById(R.id.listViewHead);
		listViewHead.setOnItemClickListener(this);
		listViewContent = (ListView) findViewById(R.id.listViewContent);
		rippleView = (RippleView) findViewById(R.id.buttonBack);
		rippleView.setOnClickListener(this);
		btn_bottom_sure = (Button) findViewById(R.id.btn_bottom_sure);
		btn_bottom_sure.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.listViewHead:
				selectedIndex = position;
				headAdapter.notifyDataSetChanged();
				contentAdapter.notifyDataSetChanged();

				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonBack:
				finish();
				break;
			case R.id.btn_bottom_sure:
				// Clears and refills the shared list in place instead of assigning a new list
				// object.
				AppConfig.noJoinProductFoods.clear();
				AppConfig.noJoinProductFoods.addAll(lists);
				finish();
				break;
			default:
				break;
		}
	}

	private class HeadAdapter extends BaseAdapter {

		Context context;

		public HeadAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Null categories give zero rows.
			return AppConfig.menuFood.getCategories() == null ? 0 : AppConfig.menuFood.getCategories().size();
		}

		@Override
		public Object getItem(int position) {
			return AppConfig.menuFood.getCategories().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GroupHolder itHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category_store, null);
				itHolder = new GroupHolder();
				itHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewCategory);
				convertView.setTag(itHolder);
			} else {
				itHolder = (GroupHolder) convertView.getTag();
			}

			itHolder.textViewName.setText(AppConfig.menuFood.getCategories().get(position).getName());

			// Only the row at selectedIndex gets the touch colour. The else branch also resets
			// recycled rows that still carry an old highlight.
			if (selectedIndex != position) {
				convertView.setBackgroundColor(getResources().getColor(R.color.notouch));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.touch));
			}

			return convertView;
		}

		class GroupHolder {

			public TextView	textViewName;

		}
	}

	public class ContentAdapter extends BaseAdapter {

		Context 	context;
		
		/**
		 * Product of the row most recently bound by getView. It supplies that row's image, name
		 * and prices.
		 */
		private ProductFood productFood;

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Counts the products of the selected category. With no categories it returns 0, so
			// getView is never asked for a row.
			return AppConfig.menuFood.getCategories() == null || AppConfig.menuFood.getCategories().isEmpty() ? 0 : AppConfig.menuFood.getCategories().get(selectedIndex).getProductFoods().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int  position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder = null;

			productFood = AppConfig.menuFood.getCategories().get(selectedIndex).getProductFoods().get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chance_food_product, null);
				itemHolder = new ItemHolder();
				itemHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
				itemHolder.textViewName = (TextView)  convertView.findViewById(R.id.textViewProductName);
				itemHolder.textViewPrice = (TextView)  convertView.findViewById(R.id.textViewProductPrice);
				itemHolder.textViewOriginalPrice = (TextView)  convertView.findViewById(R.id.textViewOriginalPrice);
				itemHolder.btn_nojoin = (Button) convertView.findViewById(R.id.btn_nojoin);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			// Sets the toggle from whether this product's id appears in lists, stopping at the
			// first match. For example, with lists = [a, b] and product id b, the first pass sets
			// false, then the second sets true and breaks.
			if (lists.size()!=0&&lists!=null) {
				for (String id:lists) {
					if (id.equals( AppConfig.menuFood.getCategories().get(selectedIndex).getProductFoods().get(position).getId())) {
						itemHolder.btn_nojoin.setSelected(true);
						break;
					}else{
						itemHolder.btn_nojoin.setSelected(false);
					}
				}
			}else{
				itemHolder.btn_nojoin.setSelected(false);
			}
			Log.d("productFood","productFood.id::::::"+productFood.getId());

			// The listener is rebuilt on every bind so that it captures this row's position. It
			// looks the product up through selectedIndex at click time. Deselecting removes
			// matching ids from lists, and selecting appends the id once.
			itemHolder.btn_nojoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (v.isSelected()) {
						v.setSelected(false);
						for(int i=0;i<lists.size();i++){
							if (lists.get(i).equals( AppConfig.menuFood.getCategories().get(selectedIndex).getProductFoods().get(position).getId())) {
								lists.remove(i);
							}
						}
					}else{
						v.setSelected(true);
						lists.add( AppConfig.menuFood.getCategories().get(selectedIndex).getProductFoods().get(position).getId());
					}


				}
			});

			// 指定以删除线的划线方式显示
			itemHolder.textViewOriginalPrice.getPaint().setFlags(itemHolder.textViewOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// An empty avatar leaves url empty, and the fixed default image is used instead. Glide
			// shows the placeholder drawable while loading.
			String url = "";
					if (productFood.getAvatar().length() > 0) {
			            url = productFood.getAvatar();
						System.out.println("-------------:"+url);
			        }
				if (url == null || url.equals("")) {
					url = "http://api.shop.example:8080/Public/system/camera_bg.png";
				}
				Glide.with(context)
						.load(url)
						.centerCrop()
						.placeholder(R.drawable.img_merchandise_control)
						.into(itemHolder.imageView);
			itemHolder.textViewName.setText(productFood.getName());
			// Equal prices put the same value in both views. Otherwise the discount price is the
			// main price, and the full price is shown struck through.
			if (productFood.getPrice().equals(productFood.getDiscountPrice())) {
				itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				itemHolder.textViewPrice.setText("" + productFood.getPrice());
				itemHolder.textViewOriginalPrice.setText("" + productFood.getPrice());
			} else {
				itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				itemHolder.textViewPrice.setText("" + productFood.getDiscountPrice());
				itemHolder.textViewOriginalPrice.setText("" + productFood.getPrice());
			}
			return convertView;
		}

		/**
		 * Cached child views of one product row, stored as the row's tag.
		 */
		class ItemHolder {

			private ImageView imageView;
			public TextView textViewName;
			public TextView textViewPrice;
			public TextView textViewOriginalPrice;
			public TextView isShowText;
			public Button btn_nojoin;
		}
	}
}
