/*
 * Lets the user pick clothing products to exclude from the full-reduction offer. A left list shows
 * categories from AppConfig.menuClothing and a right list shows the products of the chosen
 * category. intiData loads a working copy of ids from AppConfig.noJoinManJianClothes, and row
 * toggle buttons edit that copy. The bottom confirm button writes the copy back; the back button
 * finishes without writing. Clicking a category passes its position to ContentAdapter and redraws
 * both lists.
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
import com.galdavo.okcityb.bean.CategoryClothing;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择不参与满减的服装商品
 *
 */
public class ChooseNoJoinFullClothActivity extends ActionBarActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	private RippleView rippleView;
	private ListView listViewHead;
	private ListView listViewContent;
	private HeadAdapter headAdapter;
	private ContentAdapter contentAdapter;
	private ArrayList<CategoryClothing> list = new ArrayList<CategoryClothing>();
	/**
	 * Excluded product ids edited on this screen. They are copied into
	 * AppConfig.noJoinManJianClothes only when confirm is pressed.
	 */
	private ArrayList<String> lists = new ArrayList<String>();	
	/**
	 * Highlighted category position, 0 at start, read by HeadAdapter when it colours rows.
	 */
	private int selectedIndex;
	private Button btn_bottom_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chance_nojoin_food);
		initComponent();
		// This must follow initComponent, because it sets adapters on the views found there.
		intiData();
	}
	
	/**
	 * 初始化组件
	 */
	private void initComponent() {
		listViewHead = (ListView) findViewById(R.id.listViewHead);
		listViewHead.setOnItemClickListener(this);
		listViewContent = (ListView) findViewById(R.id.listViewContent);
		rippleView = (RippleView) findViewById(R.id.buttonBack);
		rippleView.setOnClickListener(this);
		btn_bottom_sure = (Button) findViewById(R.id.btn_bottom_sure);
		btn_bottom_sure.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void intiData(){
		// The adapters are created only when the category list is non-null; a null list leaves
		// both list views without an adapter.
		if(AppConfig.menuClothing.getCategoryClothingList()!=null){
			headAdapter=new HeadAdapter(this);
			listViewHead.setAdapter(headAdapter);
			contentAdapter=new ContentAdapter(this);
			listViewContent.setAdapter(contentAdapter);
		}
		if(AppConfig.noJoinManJianClothes.size()!=0&&AppConfig.noJoinManJianClothes!=null){
			// Previously saved exclusions are loaded so their buttons appear selected.
			lists.addAll(AppConfig.noJoinManJianClothes);
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.btn_bottom_sure:
			// Clear-then-add makes the shared list an exact copy of the working set, including
			// removals made here.
			AppConfig.noJoinManJianClothes.clear();
			AppConfig.noJoinManJianClothes.addAll(lists);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.listViewHead:
			// The index is stored twice: here for the left highlight, and in ContentAdapter to
			// choose the products. Both adapters are then notified so the views rebind.
			selectedIndex = position;
			contentAdapter.setSelectedIndex(selectedIndex);
			headAdapter.notifyDataSetChanged();
			contentAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}
	/**
	 * 左边的分类列表的Adapter
	 *
	 */
	private class HeadAdapter extends BaseAdapter {

		Context context;

		public HeadAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// The category count drives the left list, and each position indexes the shared
			// category list directly.
			if (AppConfig.menuClothing.getCategoryClothingList() == null) {
				return 0;
			} else {
				return AppConfig.menuClothing.getCategoryClothingList().size();
			}
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_category_store, null);
				holder = new GroupHolder();
				holder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewCategory);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.textViewName.setText(AppConfig.menuClothing
					.getCategoryClothingList().get(position).getName()
					.toString());
			// Rows are recycled, so the background is set in both cases. A view that was last the
			// selected row gets notouch again when it is reused for another position.
			if (selectedIndex != position) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.notouch));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.touch));
			}
			return convertView;
		}

		/**
		 *分类列表项使用的ViewHolder
		 *
		 */
		class GroupHolder {
			public TextView textViewName;
		}
	}

	/**
	 *右边的商品列表的Adapter 
	 */
	public class ContentAdapter extends BaseAdapter {

		Context context;
		/**
		 * ContentAdapter's own category index, 0 until setSelectedIndex is called.
		 */
		private int selectedIndex;

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public ContentAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// Row count is the product count of the category at selectedIndex, or 0 when there are no categories.
			if (AppConfig.menuClothing.getCategoryClothingList().isEmpty()) {
				return 0;
			}
			return AppConfig.menuClothing.getCategoryClothingList()
					.get(selectedIndex).getProductClothingList().size();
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_nojoin_colth, null);
				viewHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewProductNameStore);
				viewHolder.textViewPrice = (TextView) convertView
						.findViewById(R.id.textViewProductPriceStore);
				viewHolder.textViewTotalAmount = (TextView) convertView
						.findViewById(R.id.textViewTotalAmount);
				viewHolder.productImg = (ImageView) convertView
						.findViewById(R.id.productImg);
				viewHolder.color = (TextView) convertView.findViewById(R.id.color);
				viewHolder.btn_nojoin = (Button) convertView.findViewById(R.id.btn_nojoin);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each field reads the product at this position within the category at selectedIndex.
			viewHolder.textViewName.setText(AppConfig.menuClothing
					.getCategoryClothingList().get(selectedIndex)
					.getProductClothingList().get(position).getName()
					.toString());
			viewHolder.textViewPrice.setText(AppConfig.menuClothing
					.getCategoryClothingList().get(selectedIndex)
					.getProductClothingList().get(position).getDiscountPrice()
					.toString());
			viewHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
			viewHolder
					.textViewTotalAmount
					.setText(AppConfig.menuClothing
							.getCategoryClothingList().get(selectedIndex)
							.getProductClothingList().get(position).getPrice()
							.toString());
			// Adding STRIKE_THRU_TEXT_FLAG to the existing flags crosses out the original price
			// and keeps the other paint settings.
			viewHolder.textViewTotalAmount.getPaint().setFlags(
					viewHolder.textViewTotalAmount.getPaint().getFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.color.setText(AppConfig.menuClothing
					.getCategoryClothingList().get(selectedIndex)
					.getProductClothingList().get(position).getColor());
			// 加载图片，并使用Glide将图片显示在ImageView上
			List<String> avatars = AppConfig.menuClothing
					.getCategoryClothingList().get(selectedIndex)
					.getProductClothingList().get(position).getAvatarList();
			// The first image is loaded; with an empty list null is passed and the placeholder
			// shows.
			Glide.with(context)
					.load(avatars.isEmpty() ? null : avatars.get(0)).centerCrop()
					.placeholder(R.drawable.img_merchandise_control)
					.into(viewHolder.productImg);
			
			// The selected state is reset on every bind because of view recycling. It is true only
			// if some saved id equals this product's id.
			if(lists.size()!=0&&lists!=null){
				for(String id : lists){
					if(id.equals(AppConfig.menuClothing
							.getCategoryClothingList().get(selectedIndex)
							.getProductClothingList().get(position).getId())){
						viewHolder.btn_nojoin.setSelected(true);
						break;
					}else{
						viewHolder.btn_nojoin.setSelected(false);
					}
				}
			}else{
				viewHolder.btn_nojoin.setSelected(false);
			}
			//点击切换商品是否不参与满减
			viewHolder.btn_nojoin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.isSelected()){
						v.setSelected(false);
						for(int i=0;i<lists.size();i++){
							if(lists.get(i).equals(AppConfig.menuClothing
									.getCategoryClothingList().get(selectedIndex)
									.getProductClothingList().get(position).getId())){
								lists.remove(i);
								Log.d("List", "list:::::::"+lists.toString());
							}
						}
					}else{
						v.setSelected(true);
						lists.add(AppConfig.menuClothing
								.getCategoryClothingList().get(selectedIndex)
								.getProductClothingList().get(position).getId());
						Log.d("List", "list:::::::"+lists.toString());
					}
				}
			});

			return convertView;
		}

		
		/**
		 * Holds a row's child views so they are looked up once per inflated row.
		 */
		public class ViewHolder {
			public TextView textViewName;
			public TextView textViewPrice;
			public TextView textViewTotalAmount;
			public ImageView productImg;
			private TextView color;
			public Button btn_nojoin;
		}
	}
}
