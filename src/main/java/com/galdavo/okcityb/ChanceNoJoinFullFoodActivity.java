/*
 * Lets the user mark food products in a two-pane picker: the left list shows the categories of
 * AppConfig.menuFood and the right list shows the products of the category at selectedIndex. Both
 * adapters read that shared index, and a category click updates it and refreshes both lists. The
 * marked product ids are kept in the working list lists, which starts as a copy of
 * AppConfig.noJonManJianFoods and is changed by each row's toggle button. That copy is written
 * back only by the bottom confirm button, while the back button closes without saving.
 * initComponent must run before intiData, because the adapters are set on the views it finds.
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
import com.galdavo.okcityb.bean.CategoryFood;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.List;

public class ChanceNoJoinFullFoodActivity extends ActionBarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listViewHead;
	private ListView listViewContent;
	private int selectedIndex = 0;
	private HeadAdapter headAdapter;
	private ContentAdapter contentAdapter;
	private List<String> lists = new ArrayList<String>();
	private Button btn_bottom_sure;
	private RippleView rippleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chance_nojoin_food);
		initComponent();
		intiData();
	}

	/**
	 * Adapters are attached only when the categories list is non-null, so without categories both
	 * panes stay empty.
	 */
	public void intiData() {
		if(AppConfig.menuFood.getCategories()!=null){
			headAdapter = new HeadAdapter(this);
			listViewHead.setAdapter(headAdapter);

			contentAdapter = new ContentAdapter(this);
			listViewContent.setAdapter(contentAdapter);
		}

		// The saved ids are copied rather than shared, so toggling rows changes only this screen's
		// list until confirm.
		if(AppConfig.noJonManJianFoods.size()==0 || AppConfig.noJonManJianFoods==null){
		}else {
			lists.addAll(AppConfig.noJonManJianFoods);
		}

	}

	private void initComponent() {
		listViewHead = (ListView) this.findViewById(R.id.listViewHead);
		listViewHead.setOnItemClickListener(this);
		listViewContent = (ListView) this.findViewById(R.id.listViewContent);
		rippleView= (RippleView) findViewById(R.id.buttonBack);
		rippleView.setOnClickListener(this);
		btn_bottom_sure = (Button) findViewById(R.id.btn_bottom_sure);
		btn_bottom_sure.setOnClickListener(this);
	}

	/**
	 * Refreshing the head adapter moves the highlight to the new row, and refreshing the content
	 * adapter recounts and rebinds rows for the newly selected category.
	 */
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

	/**
	 * Binds one row per product of the category at selectedIndex. getItem and getItemId return
	 * placeholders that nothing in this class reads.
	 */
	public class ContentAdapter extends BaseAdapter {
		Context context;

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns 0 when categories are null or empty; otherwise returns the product count of
			// the selected category, so a category holding 5 products gives 5 rows.
			return AppConfig.menuFood.getCategories() == null || AppConfig.menuFood.getCategories().isEmpty() ? 0 : AppConfig.menuFood.getCategories()
					.get(selectedIndex).getProductFoods().size();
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
		public View getView(final int position, View convertView,ViewGroup parent) {
			ProductFood productFood ;
			ItemHolder itemHolder = null;
			productFood = AppConfig.menuFood.getCategories()
					.get(selectedIndex).getProductFoods().get(position);
			// A new row is inflated once, and its child views are cached in the tag; a recycled
			// row reuses those cached views.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_chance_food_product, null);
				itemHolder = new ItemHolder();
				itemHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imageViewAvatar);
				itemHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewProductName);
				itemHolder.textViewPrice = (TextView) convertView
						.findViewById(R.id.textViewProductPrice);
				itemHolder.textViewOriginalPrice = (TextView) convertView
						.findViewById(R.id.textViewOriginalPrice);
				itemHolder.btn_nojoin = (Button) convertView.findViewById(R.id.btn_nojoin);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}


			// The selected state must be set on every bind, because a recycled button still
			// carries the previous row's state; the loop stops at the first id that matches this
			// product.
			if(lists.size()==0 || lists==null){
				itemHolder.btn_nojoin.setSelected(false);
			}else{
				for(String s:lists){
					if(s.equals(AppConfig.menuFood.getCategories()
							.get(selectedIndex).getProductFoods().get(position).getId())){
						itemHolder.btn_nojoin.setSelected(true);
						break;
					}else{
						itemHolder.btn_nojoin.setSelected(false);
					}
				}
			}

			Log.d("productFood","productFood.id::::::"+productFood.getId());

			// A fresh listener is set on each bind so that it captures this row's position, and it
			// looks up the product id again at click time. Selecting a row appends the id to
			// lists, and unselecting it removes the id. AppConfig is not touched here.
			itemHolder.btn_nojoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if(view.isSelected()){
						view.setSelected(false);


						for(int i = 0; i<lists.size();i++){
							if(lists.get(i).equals(AppConfig.menuFood.getCategories()
									.get(selectedIndex).getProductFoods().get(position).getId())){
								lists.remove(i);
							}
						}

					}else{
						view.setSelected(true);
						lists.add(AppConfig.menuFood.getCategories()
								.get(selectedIndex).getProductFoods().get(position).getId());
					}
				}
			});
			// strike through the original price
			itemHolder.textViewOriginalPrice.getPaint().setFlags(
					itemHolder.textViewOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// The URL starts empty and takes the avatar only when it is non-empty; otherwise the
			// fixed fallback image is used. Glide shows the placeholder drawable until the load
			// finishes.
			String url = "";
			// logo
			if(productFood.getAvatar().length() > 0)
			{
				url = productFood.getAvatar();
				System.out.println("-------------:"+url);
			}

			if (url == null || url.equals("")) {
				url = "http://api.shop.example:8080/Public/system/camera_bg.png";
			}

			Glide.with(context).load(url).centerCrop()
					.placeholder(R.drawable.img_merchandise_control)
					.into(itemHolder.imageView);

			itemHolder.textViewName.setText(productFood.getName());

			// When the price equals the discount price, both views show the same value. Otherwise
			// the main view shows the discount price and the struck-through view shows the full
			// price.
			if (productFood.getPrice().equals(productFood.getDiscountPrice())) {
				itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				itemHolder.textViewPrice.setText("" + productFood.getPrice());
				itemHolder.textViewOriginalPrice.setText(""
						+ productFood.getPrice());

			} else {
				itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				itemHolder.textViewPrice.setText(""
						+ productFood.getDiscountPrice());
				itemHolder.textViewOriginalPrice.setText(""
						+ productFood.getPrice());
			}

			return convertView;
		}

		class ItemHolder {
			private ImageView imageView;
			public TextView textViewName;
			public TextView textViewPrice;
			public TextView textViewOriginalPrice;
			public TextView isShowText;
			public Button btn_nojoin;

		}

	}

	/**
	 * Shows one row per category and highlights the row at selectedIndex.
	 */
	private class HeadAdapter extends BaseAdapter {
		Context context;

		public HeadAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return AppConfig.menuFood.getCategories() == null ? 0 : AppConfig.menuFood.getCategories()
					.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_category_store, null);
				groupHolder = new GroupHolder();
				groupHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewCategory);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			groupHolder.textViewName.setText(AppConfig.menuFood.getCategories()
					.get(position).getName());
			// Both colors are set explicitly, because recycled rows would otherwise keep the
			// highlight from an earlier position.
			if (selectedIndex != position) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.notouch));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.touch));
			}
			return convertView;
		}

		class GroupHolder {
			public TextView textViewName;
		}
	}

	/**
	 * Back closes the screen and drops unconfirmed toggles. Confirm replaces the contents of the
	 * shared AppConfig list with lists before closing, so the next opening starts from the
	 * confirmed selection.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.btn_bottom_sure:{
			AppConfig.noJonManJianFoods.clear();
			AppConfig.noJonManJianFoods.addAll(lists);
			finish();
			break;
		}
		default:
			break;
		}
	}
}
