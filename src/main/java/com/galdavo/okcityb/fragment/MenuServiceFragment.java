/*
 * Shows a merchant's service menu as two linked lists, categories in the head list and the
 * selected category's products in the content list, both read from the shared
 * AppConfig.menuService. The field selectedIndex ties them together: the head list sets it, and
 * the content adapter, the dialogs and the product lookups all read it. Each onResume starts a
 * GetMenuTask with the content adapter. That adapter's notifyDataSetChanged also refreshes the
 * head adapter and switches between the list area and the text view. A tap on a product opens
 * ProductServiceActivity, and a long press offers delete or open.
 */
package com.galdavo.okcityb.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.ProductServiceActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.CategoryService;
import com.galdavo.okcityb.bean.ProductService;
import com.galdavo.okcityb.task.DeleteServiceTask;
import com.galdavo.okcityb.task.GetMenuTask;
import com.galdavo.okcityb.task.UpdateShelvesTask;
import com.galdavo.okcityb.utils.AppConfig;

import java.util.HashMap;

public class MenuServiceFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView listViewHead;
	private ListView listViewContent;
	private ContentAdapter contentAdapter;
	private HeadAdapter headAdapter;
	/**
	 * Index into the category list for the current category; it starts at 0, so the first category
	 * is shown until the head list is tapped.
	 */
	private int selectedIndex = 0;
	private View rootView;
	private LinearLayout product;
	private TextView showtext;
	/**
	 * Single shared instance handed out by getInstance, which is why onDestroyView must clear the
	 * view references.
	 */
	private static MenuServiceFragment menuServiceFragment = null;
	private AlertDialog alert;

	public static MenuServiceFragment getInstance() {
		if (menuServiceFragment == null) {
			synchronized (MenuServiceFragment.class) {
				// The second check inside the lock stops a thread that was waiting on the lock
				// from making a second instance.
				if (menuServiceFragment == null) {
					menuServiceFragment = new MenuServiceFragment();
				}
			}
		}
		return menuServiceFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_menu_newfood, container,
				false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be found before initData attaches adapters to them, and initSet then replaces
		// the content list's listeners set here.
		initComponent();
		initData();
		initSet();
		showText();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到页面时重新请求菜单
		GetMenuTask getMenuTask = new GetMenuTask(this.getActivity());
		getMenuTask.setId(AppConfig.loginStatus.getId());
		getMenuTask.setContentAdapter(contentAdapter);
		getMenuTask.execute();
		if (headAdapter != null) {
			// The null checks cover a resume that comes before the adapters are created.
			headAdapter.notifyDataSetChanged();
		}
		if (contentAdapter != null) {
			contentAdapter.notifyDataSetChanged();
		}
		showText();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The instance is static, so drop everything that refers to the old activity.
		headAdapter = null;
		contentAdapter = null;
		rootView = null;
		listViewHead = null;
		listViewContent = null;
		product = null;
		showtext = null;
		alert = null;
	}

	private void initComponent() {
		listViewHead = (ListView) rootView.findViewById(R.id.listViewHead);
		listViewHead.setOnItemClickListener(this);
		listViewContent = (ListView) rootView
				.findViewById(R.id.listViewContent);
		listViewContent.setOnItemClickListener(this);
		listViewContent.setOnItemLongClickListener(this);
		product = (LinearLayout) rootView.findViewById(R.id.product);
		showtext = (TextView) rootView.findViewById(R.id.showtext);
	}

	/**
	 * The adapters are created even without a category list, which they show as empty, so a list
	 * that arrives later fills them. Without one, showText shows the text view instead of the
	 * list area.
	 */
	private void initData() {
		headAdapter = new HeadAdapter(getActivity());
		listViewHead.setAdapter(headAdapter);
		contentAdapter = new ContentAdapter(getActivity());
		listViewContent.setAdapter(contentAdapter);
	}

	private void showText() {
		if (AppConfig.menuService.getCategoryServiceList() != null) {
			// Any non-null list, even an empty one, shows the list area; only a null list shows
			// the text view.
			product.setVisibility(View.VISIBLE);
			showtext.setVisibility(View.GONE);
		} else {
			product.setVisibility(View.GONE);
			showtext.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.listViewHead) {
			// Both adapters are refreshed: the head adapter moves the highlight and the content
			// adapter reloads the products of the new category.
			selectedIndex = position;
			headAdapter.notifyDataSetChanged();
			contentAdapter.notifyDataSetChanged();
		} else if (parent.getId() == R.id.listViewContent) {
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	private void initSet() {
		// 长按时候的对话框
		listViewContent
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The item position passed to onClick follows this array, so 0 deletes and
						// 1 opens; position 2 has no case and only closes the dialog.
						CharSequence[] items = { "删除", "修改", "取消" };
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("删除产品/分类");
						builder.setItems(items,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int item) {
										switch (item) {
										case 0:
											// 删除的任务
											DeleteServiceTask deleteServiceTask = new DeleteServiceTask(
													getActivity());
											deleteServiceTask
													.setPid(AppConfig.loginStatus
															.getId());

											// The product id is found through the category
											// selected now and the row that was long-pressed; for
											// example, selectedIndex 1 and position 2 give the
											// third product of the second category.
											deleteServiceTask
													.setItem(AppConfig.menuService
															.getCategoryServiceList()
															.get(selectedIndex)
															.getProductServiceList()
															.get(position)
															.getId());
											deleteServiceTask.setAdapter(
													headAdapter, contentAdapter);
											deleteServiceTask.execute();
											contentAdapter
													.notifyDataSetChanged();
											break;
										case 1:
											// This branch always opens with "carMeiRong", whatever
											// category is selected.
											showProduct(position, "carMeiRong");
											break;
										}
									}
								});
						alert = builder.create();
						alert.show();
						return true;
					}
				});
		// 点击产品时打开产品详情
		listViewContent
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only category indexes 0, 1 and 2 open a product; a tap in any later
						// category, such as index 3, does nothing.
						if (selectedIndex == 0) {
							showProduct(position, "xiChe");
						}
						if (selectedIndex == 1) {
							showProduct(position, "carMeiRong");
						}
						if (selectedIndex == 2) {
							showProduct(position, "carWeiXiu");
						}
					}
				});
	}

	private void updateShelves(int position, String is_show) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Request fields for UpdateShelvesTask: the logged-in id, the id of the product at this
		// row of the selected category, and the is_show value passed in.
		hashMap.put("president_id", AppConfig.loginStatus.getId().toString());
		hashMap.put(
				"item_id",
				AppConfig.menuService.getCategoryServiceList().get(selectedIndex)
						.getProductServiceList().get(position).getId());
		hashMap.put("is_show", is_show);
		UpdateShelvesTask updateShelvesTask = new UpdateShelvesTask(
				getActivity());
		updateShelvesTask.setMap(hashMap);
		updateShelvesTask.setContentAdapter(contentAdapter);
		updateShelvesTask.execute();
	}

	private void showProduct(int position, String name) {
		Intent intent = new Intent(getActivity(), ProductServiceActivity.class);
		// The activity gets the category and product positions, not the product itself, so it must
		// read the same AppConfig.menuService list to find it.
		intent.putExtra("index_group", selectedIndex);
		intent.putExtra("index_child", position);
		intent.putExtra("name", name);
		startActivity(intent);
	}

	private class HeadAdapter extends BaseAdapter {
		Context context = null;

		public HeadAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returning 0 for a null list keeps getView, which reads the list without a null
			// check, from being called.
			return AppConfig.menuService.getCategoryServiceList() == null ? 0 : AppConfig.menuService
					.getCategoryServiceList().size();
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
			// The background is set on every bind because a recycled row may still carry the
			// highlight of another position.
			viewHolder.textView.setText(AppConfig.menuService
					.getCategoryServiceList().get(position).getName());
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

	public class ContentAdapter extends BaseAdapter {

		Context context = null;

		public ContentAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void notifyDataSetChanged() {
			// The base notification comes first so the content list redraws even when the view is
			// gone.
			super.notifyDataSetChanged();
			// A menu downloaded after the view was made may bring or take away the categories.
			if (rootView != null) {
				headAdapter.notifyDataSetChanged();
				showText();
			}
		}

		@Override
		public int getCount() {
			// Counts the products of the selected category only, and 0 while no menu has been
			// loaded.
			return AppConfig.menuService.getCategoryServiceList() == null ? 0 : AppConfig.menuService
					.getCategoryServiceList().get(selectedIndex).getProductServiceList().size();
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
						R.layout.layout_item_menu_store, null);
				viewHolder.imageViewAvatar = (ImageView) convertView
						.findViewById(R.id.imageViewAvatar);
				viewHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewProductName);
				viewHolder.textViewPrice = (TextView) convertView
						.findViewById(R.id.textViewProductPrice);
				viewHolder.textViewOriginalPrice = (TextView) convertView
						.findViewById(R.id.textViewOriginalPrice);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Adding the flag with OR keeps the paint's other flags, and doing it again on a
			// recycled row changes nothing.
			viewHolder.textViewOriginalPrice.getPaint().setFlags(viewHolder.textViewOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加中划线 

			ProductService productService = AppConfig.menuService
					.getCategoryServiceList().get(selectedIndex)
					.getProductServiceList().get(position);
			String url = productService.getAvatar();
			// A missing or empty avatar falls back to a fixed default image, so Glide always has
			// an address to load.
			if (url == null || url.equals("")) {
				url = "http://203.0.113.10:8080/Public/system/camera_bg.png";
			}
			Glide.with(context).load(url).centerCrop()
					.placeholder(R.drawable.img_merchandise_control)
					.into(viewHolder.imageViewAvatar);
			viewHolder.textViewName.setText(productService.getName());
			// With equal prices both views show the same number. Otherwise the main view shows the
			// discount and the struck-through view shows the full price, so price 100 with
			// discount 80 shows "80" next to a crossed-out "100".
			if (productService.getPrice() == productService.getDiscountPrice()) {
				viewHolder.textViewPrice.setTextColor(Color.rgb(249,90,63));
				viewHolder.textViewPrice.setText(""+productService.getPrice());
				viewHolder.textViewOriginalPrice.setText(""+productService.getPrice());
			} else {			
				viewHolder.textViewPrice.setTextColor(Color.rgb(249,90,63));
				viewHolder.textViewPrice.setText(""+productService.getDiscountPrice());
				viewHolder.textViewOriginalPrice.setText(""+productService.getPrice());
			}


			return convertView;
		}

		class ViewHolder {
			private ImageView imageViewAvatar;
			private TextView textViewName;
			private TextView textViewOriginalPrice;
			private TextView textViewPrice;
		}
	}
}
