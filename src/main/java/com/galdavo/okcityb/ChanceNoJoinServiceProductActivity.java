/*
 * Lets the user choose a set of products, grouped by service category, by editing a working copy
 * of the chosen product ids. The left list shows every category from AppConfig.menuService.
 * Tapping a category stores its position in selectedIndex and refreshes both adapters, so the
 * right list rebinds to that category's products. Each product row has a toggle button that adds
 * or removes the product id in lists. The working copy is loaded from
 * AppConfig.noJoinProductServices in initData and written back only when the bottom confirm button
 * is pressed; the back button finishes without saving.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 机会——服务——商品选择
 */
public class ChanceNoJoinServiceProductActivity extends ActionBarActivity
		implements OnClickListener, OnItemClickListener {

	/**
	 * Back button; leaving through it leaves AppConfig.noJoinProductServices as it was.
	 */
	private RippleView rippleView;

	/** 选中项 **/
	private int selectedIndex = 0;

	/**
	 * The head list shows the categories; the content list shows the products of the category at
	 * selectedIndex.
	 */
	private ListView listViewHead, listViewContent;
	/** 头部列表适配器 **/
	private HeadAdapter headAdapter;
	/** 正文列表适配器 **/
	private ContentAdapter contentAdapter;
	private Button btn_bottom_sure;

	/**
	 * Working copy of the selected product ids. ContentAdapter reads it to set each toggle state,
	 * and its click listener edits it; AppConfig.noJoinProductServices is replaced from it only on
	 * confirm.
	 */
	private ArrayList<String> lists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chance_nojoin_food);

		// The views must be found before initData attaches adapters to them.
		initComponent();
		initData();
	}

	/**
	 * 初始化组件实例
	 */
	private void initComponent() {
		listViewHead = (ListView) findViewById(R.id.listViewHead);
		listViewHead.setOnItemClickListener(this);
		listViewContent = (ListView) findViewById(R.id.listViewContent);

		btn_bottom_sure = (Button) findViewById(R.id.btn_bottom_sure);
		btn_bottom_sure.setOnClickListener(this);

		rippleView = (RippleView) findViewById(R.id.buttonBack);
		rippleView.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Neither adapter holds data of its own; both read AppConfig.menuService on each getCount
		// and getView. The content adapter calls get(selectedIndex) in getCount, so the category
		// list needs at least one entry by the time the list asks for its count.
		headAdapter = new HeadAdapter(this);
		listViewHead.setAdapter(headAdapter);

		contentAdapter = new ContentAdapter(this);
		listViewContent.setAdapter(contentAdapter);

		// Copies the saved ids into the working copy, so rows show saved products as selected and
		// cancelling leaves the saved list unchanged.
		if (AppConfig.noJoinProductServices.size() != 0
				&& AppConfig.noJoinProductServices != null) {
			lists.addAll(AppConfig.noJoinProductServices);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only head-list taps change state. For example, tapping the third category sets
		// selectedIndex to 2, the head rows recolour, and the content count becomes that
		// category's product-list size.
		if (parent.getId() == R.id.listViewHead) {
			selectedIndex = position;

			headAdapter.notifyDataSetChanged();
			contentAdapter.notifyDataSetChanged();
		} else if (parent.getId() == R.id.listViewContent) {

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.buttonBack:
			finish();

			break;

		// 底部确定
		case R.id.btn_bottom_sure:

			// Replaces the saved ids with the working copy by clearing and then adding, so
			// removals made on this screen are kept as well.
			AppConfig.noJoinProductServices.clear();
			AppConfig.noJoinProductServices.addAll(lists);

			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 头部列表适配器
	 */
	private class HeadAdapter extends BaseAdapter {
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
			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_category_store, null);

				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.textViewCategory);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.textView
					.setText(AppConfig.menuService.getCategoryServiceList()
							.get(position).getName());

			// Only the row at selectedIndex gets the touch colour and every other row is reset to
			// notouch. The reset matters because a recycled view keeps the colour from its last
			// position.
			if (selectedIndex != position) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.notouch));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.touch));
			}

			return convertView;
		}

		class ViewHolder {
			private TextView textView;
		}
	}

	/**
	 * 正文列表适配器
	 */
	public class ContentAdapter extends BaseAdapter {
		Context context;

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The count depends on selectedIndex, which is why onItemClick notifies this adapter
			// after a category tap.
			return AppConfig.menuService.getCategoryServiceList()
					.get(selectedIndex).getProductServiceList().size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_chance_food_product, null);

				viewHolder.imageViewAvatar = (ImageView) convertView
						.findViewById(R.id.imageViewAvatar);
				viewHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewProductName);
				viewHolder.textViewPrice = (TextView) convertView
						.findViewById(R.id.textViewProductPrice);
				viewHolder.textViewOriginalPrice = (TextView) convertView
						.findViewById(R.id.textViewOriginalPrice);
				viewHolder.btn_nojoin = (Button) convertView
						.findViewById(R.id.btn_nojoin);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The strike-through flag is ORed into the existing flags on each bind; repeating it
			// on a recycled view has no further effect.
			viewHolder.textViewOriginalPrice.getPaint().setFlags(
					viewHolder.textViewOriginalPrice.getPaint().getFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG); // 文字中间加上删除线

			final ProductService productService = AppConfig.menuService
					.getCategoryServiceList().get(selectedIndex)
					.getProductServiceList().get(position);

			String url = productService.getAvatar();

			// A null or empty avatar falls back to a fixed image URL, and the placeholder drawable
			// shows while Glide loads.
			if (url == null || url.equals("")) {
				url = "http://203.0.113.10:8080/Public/system/camera_bg.png";
			}

			Glide.with(context).load(url).centerCrop()
					.placeholder(R.drawable.img_merchandise_control)
					.into(viewHolder.imageViewAvatar);

			viewHolder.textViewName.setText(productService.getName());

			// Scans for this product's id. On a match the button is selected and the scan stops;
			// each miss clears it, so the final state is selected only if some id matches. This
			// runs on every bind because a recycled button keeps the previous row's state.
			if (lists.size() != 0 && lists != null) {

				for (String productId : lists) {
					if (productId
							.equals(AppConfig.menuService
									.getCategoryServiceList()
									.get(selectedIndex).getProductServiceList()
									.get(position).getId())) {
						viewHolder.btn_nojoin.setSelected(true);
						break;
					}

					viewHolder.btn_nojoin.setSelected(false);
				}

			} else {
				viewHolder.btn_nojoin.setSelected(false);
			}

			// A new listener is set on each bind. It uses the position captured at bind time and
			// reads selectedIndex at click time; rebinding after a category tap keeps the two in
			// step.
			viewHolder.btn_nojoin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The button's own selected state decides the action: if it is selected,
					// matching ids are removed from lists; otherwise the button is selected and
					// the id is appended.
					if (v.isSelected()) {
						v.setSelected(false);

						for (int i = 0; i < lists.size(); i++) {

							if (lists
									.get(i)
									.equals(AppConfig.menuService
											.getCategoryServiceList()
											.get(selectedIndex)
											.getProductServiceList()
											.get(position).getId())) {
								lists.remove(i);

								Log.d("List", "list:::::::" + lists.toString());

							}
						}

					} else {
						v.setSelected(true);

						lists.add(AppConfig.menuService
								.getCategoryServiceList().get(selectedIndex)
								.getProductServiceList().get(position).getId());
						Log.d("List", "list:::::::" + lists.toString());
					}

				}
			});

			// When the prices are equal, both texts show the same value. Otherwise the price text
			// shows the discount price and the struck-through text shows the regular price; for
			// example, price 20 with discount 15 shows 15 above a crossed-out 20.
			if (productService.getPrice() == productService.getDiscountPrice()) {
				viewHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				viewHolder.textViewPrice.setText(productService.getPrice() + "");
				viewHolder.textViewOriginalPrice.setText(productService
						.getPrice() + "");
			} else {

				viewHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				viewHolder.textViewPrice.setText(productService
						.getDiscountPrice() + "");
				viewHolder.textViewOriginalPrice.setText(productService
						.getPrice() + "");
			}

			return convertView;
		}

		class ViewHolder {
			private ImageView imageViewAvatar;
			private TextView textViewName;
			private TextView textViewPrice;
			private TextView textViewOriginalPrice;
			private Button btn_nojoin;
		}
	}

}
