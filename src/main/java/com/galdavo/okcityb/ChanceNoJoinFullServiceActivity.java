/*
 * Lets the user mark service products in a two-pane picker: the left list shows the categories of
 * AppConfig.menuService, and the right list shows the products of the category at selectedIndex.
 * It reuses the food picker's layouts. Both adapters share selectedIndex, and a click on a
 * category updates it and refreshes both panes. Toggles collect product ids in lists, which starts
 * as a copy of AppConfig.noJonManJianServices and is written back only on confirm. initComponent
 * must run before initData, because the adapters are set on views it finds.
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
import com.galdavo.okcityb.bean.CategoryService;
import com.galdavo.okcityb.bean.ProductService;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;

public class ChanceNoJoinFullServiceActivity extends ActionBarActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listViewHead;
	private ListView listViewContent;
	private int selectedIndex = 0;
	private HeadAdapter headAdapter;
	private ContentAdapter contentAdapter;
	private ArrayList<String> lists = new ArrayList<String>();
	private Button btn_bottom_sure;
	private RippleView rippleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chance_nojoin_food);
		initComponent();
		initData();
	}
	
	private void initComponent(){
		listViewHead = (ListView) this.findViewById(R.id.listViewHead);
		listViewHead.setOnItemClickListener(this);
		listViewContent = (ListView) this.findViewById(R.id.listViewContent);
		btn_bottom_sure = (Button)findViewById(R.id.btn_bottom_sure);
		btn_bottom_sure.setOnClickListener(this);
		rippleView= (RippleView) findViewById(R.id.buttonBack);
		rippleView.setOnClickListener(this);
	}
	
	/**
	 * Unlike the food screen, the adapters are always attached, so AppConfig.menuService and its
	 * category list must be available when this runs. The saved ids are then copied into lists, so
	 * edits stay local until confirm.
	 */
	private void initData(){
		headAdapter = new HeadAdapter(this);
		listViewHead.setAdapter(headAdapter);

		contentAdapter = new ContentAdapter(this);
		listViewContent.setAdapter(contentAdapter);

		if(AppConfig.noJonManJianServices.size() == 0 || AppConfig.noJonManJianServices == null ){

		}else{
			lists.addAll(AppConfig.noJonManJianServices);
		}
	}

	/**
	 * Only category clicks change state, and the content pane then rebinds with the products of
	 * the newly selected category.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getId() == R.id.listViewHead){
			selectedIndex = position;
			headAdapter.notifyDataSetChanged();
			contentAdapter.notifyDataSetChanged();
		}else if(parent.getId() == R.id.listViewContent){
			
		}
	}
	
	/**
	 * getCount has no guard for a missing or empty category list and assumes selectedIndex points
	 * to an existing category. getItem and getItemId return placeholders that nothing here reads.
	 */
	public class ContentAdapter extends BaseAdapter {
		Context context;
		
		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return AppConfig.menuService.getCategoryServiceList().get(selectedIndex)
					.getProductServiceList().size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The row views are cached in the tag so a recycled row skips the findViewById
			// lookups.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chance_food_product, null);

				holder.imageViewAvatar = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
				holder.textViewName = (TextView) convertView.findViewById(R.id.textViewProductName);
				holder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewProductPrice);
				holder.textViewOriginalPrice = (TextView) convertView.findViewById(R.id.textViewOriginalPrice);
				holder.btn_nojoin = (Button) convertView.findViewById(R.id.btn_nojoin);
				convertView.setTag(holder);

			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// The strike-through flag is added with a bitwise OR, so the paint's existing flags
			// are kept; this is set again on every bind.
			holder.textViewOriginalPrice.getPaint().setFlags(holder.textViewOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			ProductService productService = AppConfig.menuService.getCategoryServiceList().get(selectedIndex)
					.getProductServiceList().get(position);
			// A null or empty avatar falls back to the fixed image URL, and Glide shows the
			// placeholder while loading.
			String url = productService.getAvatar();
			// logo
			if (url == null || url.equals("")) {
				url = "http://203.0.113.10:8080/Public/system/camera_bg.png";
			}
			Glide.with(context).load(url).centerCrop().placeholder(R.drawable.img_merchandise_control).into(holder.imageViewAvatar);
			holder.textViewName.setText(productService.getName());

			// Because the row may be recycled, the button's selected state is recomputed from
			// lists on every bind, and the loop stops at the first matching id.
			if(lists.size()==0 || lists==null){
				holder.btn_nojoin.setSelected(false);
			}else{
				for(String s:lists){
					if(s.equals(AppConfig.menuService.getCategoryServiceList().get(selectedIndex)
							.getProductServiceList().get(position).getId())){
						holder.btn_nojoin.setSelected(true);
						break;
					}else{
						holder.btn_nojoin.setSelected(false);
					}
				}
			}
			// Each bind sets a new listener that captures position. Selecting a row appends the
			// product id to lists, and unselecting it removes the id; lists is logged after each
			// change.
			holder.btn_nojoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if(view.isSelected()){
						view.setSelected(false);
						for(int i =0;i<lists.size();i++){
							if(lists.get(i).equals(AppConfig.menuService.getCategoryServiceList().get(selectedIndex)
									.getProductServiceList().get(position).getId())){
								lists.remove(i);
								Log.d("List","list:::::::"+lists.toString());
							}
						}

					}else{
						view.setSelected(true);
						lists.add(AppConfig.menuService.getCategoryServiceList().get(selectedIndex)
								.getProductServiceList().get(position).getId());
						Log.d("List","list:::::::"+lists.toString());
					}
				}
			});

			// When the two prices compare equal, both views show the same price. Otherwise the
			// main view shows the discount price and the struck-through view shows the full price.
			if(productService.getPrice() == productService.getDiscountPrice()){
				holder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				holder.textViewPrice.setText(""+productService.getPrice());
				holder.textViewOriginalPrice.setText(""+productService.getPrice());
			}else{
				holder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				holder.textViewPrice.setText(""+productService.getDiscountPrice());
				holder.textViewOriginalPrice.setText(""+productService.getPrice());
			}
			return convertView;
		}
		
		class ViewHolder{
			private TextView textViewName;
			private TextView textViewPrice;
			private TextView textViewOriginalPrice;
			private Button btn_nojoin;
			private ImageView imageViewAvatar;
		}
	}
	
	/**
	 * Shows one row per service category, with the row at selectedIndex highlighted.
	 */
	private class HeadAdapter extends BaseAdapter{
		Context context;

		public HeadAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return AppConfig.menuService.getCategoryServiceList().size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category_store, null);
				holder.textView = (TextView)convertView.findViewById(R.id.textViewCategory);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.textView.setText(AppConfig.menuService.getCategoryServiceList().get(position)
					.getName());
			
			// The background is set in both branches so that recycled rows do not keep a stale
			// highlight.
			if(selectedIndex != position){
				convertView.setBackgroundColor(getResources().getColor(R.color.notouch));
			}else{
				convertView.setBackgroundColor(getResources().getColor(R.color.touch));
			}
			
			return convertView;
		}
		
		class ViewHolder{
			private TextView textView;
		}
	}

	/**
	 * Confirm replaces the shared AppConfig list with lists and closes the screen, while back
	 * closes it without saving.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.btn_bottom_sure:{
			AppConfig.noJonManJianServices.clear();
			AppConfig.noJonManJianServices.addAll(lists);
			finish();
			break;
		}
		default:
			break;
		}
	}
}
