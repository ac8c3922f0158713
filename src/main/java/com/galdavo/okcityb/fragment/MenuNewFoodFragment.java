/*
 * Shows a two-pane menu editor: the left list holds the categories and the right list holds the
 * products of the chosen category, both read straight from the shared AppConfig.menuFood. The
 * field selectedIndex ties the panes together, because it picks which category the right list, the
 * delete task and the product screen work on. On view creation the views are found first, then the
 * adapters are built, then the long-press menus are added, and then the panel or the empty-state
 * text is shown. Each resume starts a menu download, and long presses start delete or rename tasks
 * that receive both adapters.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.ProductFoodActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.CategoryFood;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.task.DeleteCategoryTask;
import com.galdavo.okcityb.task.DeleteFoodTask;
import com.galdavo.okcityb.task.GetMenuTask;
import com.galdavo.okcityb.task.UpdateCategoryTask;
import com.galdavo.okcityb.task.UpdateShelvesTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.CategoryDialog;

import java.util.HashMap;

/**
 * 菜单上新
 * 
 */
public class MenuNewFoodFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Adapter for the category pane; it is replaced on each view creation and cleared in
	 * onDestroyView.
	 */
	private HeadAdapter headAdapter;
	private ContentAdapter contentAdapter;
	private View rootView;
	/**
	 * Index into AppConfig.menuFood's categories. It starts at 0, is set by tapping a category,
	 * and is reset to 0 when a category is deleted.
	 */
	private int selectedIndex;
	private String is_show = "";
	/**
	 * Holds the single instance handed out by getInstance; its views and adapters are rebuilt each
	 * time a view is created.
	 */
	private static MenuNewFoodFragment menuNewFoodFragment;
	private ListView listViewHead, listViewContent;
	private LinearLayout product;
	private TextView showtext;
	private AlertDialog alert;

	/**
	 * Creates the instance on first use with a check, a lock and a second check, so later calls
	 * return the same fragment.
	 */
	public static MenuNewFoodFragment getInstance() {
		if (menuNewFoodFragment == null) {
			synchronized (MenuStoreFragment.class) {
				if (menuNewFoodFragment == null) {
					menuNewFoodFragment = new MenuNewFoodFragment();
				}
			}
		}
		return menuNewFoodFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		rootView = inflater.inflate(R.layout.fragment_menu_newfood, container,
				false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// This must run first, because intiData and initSet use the list views that it looks up.
		initComponent();
		intiData();
		initSet();
		showText();
	}



	private void initSet() {
        listViewContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The chosen row index maps to an action: 0 deletes, 1 edits, and 2 ("cancel")
                // falls to the default and does nothing.
                final CharSequence[] items = {"删除", "修改", "取消"};
                AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
                builder.setTitle("删除产品/分类");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item){
                            case 0:
                                DeleteFoodTask deleteFoodTask = new DeleteFoodTask(getActivity());
                                deleteFoodTask.setPid(AppConfig.loginStatus.getId());
                                // The product is found through the selected category and the
                                // long-pressed row, so it is always a product in the category
                                // currently on screen.
                                deleteFoodTask.setItem(AppConfig.menuFood.getCategories().get(selectedIndex).getProductFoods().get(position).getId());
                                deleteFoodTask.setMenuFoodAdapter(headAdapter, contentAdapter);
                                deleteFoodTask.execute();
                                // This refreshes at once with the data as it stands; the task also
                                // receives both adapters.
                                contentAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                // Editing opens the same product screen as a plain tap on the row.
                                showProduct(position);
                                break;
                            default:
                                break;
                        }
                    }
                });
                alert = builder.create();
                alert.show();
                return true;
            }
        });
        listViewHead.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final CharSequence[] items = {"删除", "修改", "取消"};
                AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
                builder.setTitle("删除产品/分类");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item){
                            case 0:
                                // Resetting to the first category means the right list stops
                                // reading a category index that the removal may shift or push past
                                // the end.
                                selectedIndex = 0;
                                DeleteCategoryTask deleteCategoryTask = new DeleteCategoryTask(getActivity());
                                deleteCategoryTask.setPid(AppConfig.loginStatus.getId());
                                // This uses the long-pressed header row's position, which can
                                // differ from the highlighted selectedIndex.
                                deleteCategoryTask.setCid(AppConfig.menuFood.getCategories().get(position).getId());
                                deleteCategoryTask.setMenuFoodAdapter(headAdapter, contentAdapter);
                                deleteCategoryTask.execute();
                                break;
                            case 1:
                                final CategoryDialog categoryDialog = new CategoryDialog(getActivity());
                                CategoryDialog.OnSureClickListener listener = new CategoryDialog.OnSureClickListener() {
                                    @Override
                                    public void getText(String string) {
                                        // An empty name is refused with a toast, and no task
                                        // starts.
                                        if (!string.equals("")) {
                                            boolean flag = false;
                                            // The duplicate check is an exact, case-sensitive
                                            // match against every category. A name left unchanged
                                            // from the prefilled text therefore matches itself and
                                            // is refused as already existing.
                                            for (CategoryFood categoryFood : AppConfig.menuFood.getCategories()) {
                                                if (categoryFood.getName().equals(string)) {
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                            if (!flag) {
                                                UpdateCategoryTask updateCategoryTask = new UpdateCategoryTask(getActivity());
                                                updateCategoryTask.setPid(AppConfig.loginStatus.getId());
                                                updateCategoryTask.setCid(AppConfig.menuFood.getCategories().get(position).getId());
                                                updateCategoryTask.setName(string);
                                                // The dialog is not closed here; it is handed to the
                                                // task together with the adapters.
                                                updateCategoryTask.setDialog(categoryDialog);
                                                updateCategoryTask.setAdapter(headAdapter, contentAdapter);
                                                updateCategoryTask.execute();
                                            } else {
                                                Toast.makeText(getActivity(), string + " 已存在", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "分类不能为空", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };
                                categoryDialog.setmListener(listener);
                                categoryDialog.show();
                                categoryDialog.setTitle("请输入新分类名称");
                                categoryDialog.setText(AppConfig.menuFood.getCategories().get(position).getName());
                                // The third menu item ("cancel") has no case, so it leaves the
                                // switch without doing anything.
                                break;
                        }
                    }
                });
                alert = builder.create();
                alert.show();
                return true;
            }
        });
    }

	@Override
	public void onResume() {
		super.onResume();
		// A fresh task is built on every resume, because an AsyncTask instance can be executed
		// only once.
		GetMenuTask menuTask = new GetMenuTask(getActivity());
		// Only the content adapter is passed in; its notifyDataSetChanged override also refreshes
		// the header and the empty-state views.
		menuTask.setContentAdapterFood(contentAdapter);
		menuTask.setId(AppConfig.loginStatus.getId());
		menuTask.execute();
		// These redraw from whatever menu is cached now, while the download is still running.
		if (headAdapter!=null){
			headAdapter.notifyDataSetChanged();
		}
		if(contentAdapter!=null){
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

	private void updateShelves(final int position,String isShow) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("president_id", AppConfig.loginStatus.getId().toString());
		map.put("item_id",
				AppConfig.menuFood.getCategories().get(selectedIndex)
						.getProductFoods().get(position)
						.getId());
		map.put("is_show", isShow);
		UpdateShelvesTask shelvesTask = new UpdateShelvesTask(getActivity());
		shelvesTask.setMap(map);
		shelvesTask.setContentAdapterFood(contentAdapter);
		shelvesTask.execute();
	}

	/**
	 * The adapters are created even without categories, which they show as empty, so categories
	 * that arrive later fill them.
	 */
	public void intiData() {
		// Both adapters read AppConfig.menuFood directly and hold no data of their own.
		headAdapter = new HeadAdapter(getActivity());
		listViewHead.setAdapter(headAdapter);
		contentAdapter = new ContentAdapter(getActivity());
		listViewContent.setAdapter(contentAdapter);
	}

	private void initComponent() {

		listViewHead = (ListView) rootView.findViewById(R.id.listViewHead);
		// Both lists send taps to this fragment; onItemClick tells them apart by the list's view
		// id.
		listViewHead.setOnItemClickListener(this);
		listViewContent = (ListView) rootView
				.findViewById(R.id.listViewContent);
		listViewContent.setOnItemClickListener(this);
		product = (LinearLayout) rootView.findViewById(R.id.product);
		showtext = (TextView) rootView.findViewById(R.id.showtext);
	}

	private void showText() {
		// Only a null category list counts as having no menu. A non-null empty list still shows
		// the product panel, with both panes empty.
		if (AppConfig.menuFood.getCategories() != null) {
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
		switch (parent.getId()) {
		case R.id.listViewHead:
			// Both adapters are notified because the header must move its highlight and the
			// content must switch to the new category's products.
			selectedIndex = position;
			headAdapter.notifyDataSetChanged();
			contentAdapter.notifyDataSetChanged();
			break;
		case R.id.listViewContent:
			// 跳转到商品详情
			showProduct(position);
			break;
		}
	}

	private void showProduct(int position) {
		final Intent intent = new Intent(getActivity(),
				ProductFoodActivity.class);
		// The product is passed as two indexes into AppConfig.menuFood, not as an id, so they are
		// only valid while that list is unchanged.
		intent.putExtra("index_group", selectedIndex);
		intent.putExtra("index_child", position);
		startActivity(intent);
	}

	private class HeadAdapter extends BaseAdapter {
		Context context;

		public HeadAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null category list gives zero rows instead of throwing.
			return AppConfig.menuFood.getCategories() == null ? 0 : AppConfig.menuFood
					.getCategories().size();
		}

		@Override
		public Object getItem(int position) {
			return AppConfig.menuFood.getCategories().get(position);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			GroupHolder groupHolder;
			if (view == null) {
				// The row is inflated without a parent and recycled through the holder stored in
				// its tag.
				view = LayoutInflater.from(context).inflate(
						R.layout.layout_item_category_store, null);
				groupHolder = new GroupHolder();
				groupHolder.textViewName = (TextView) view
						.findViewById(R.id.textViewCategory);
				view.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) view.getTag();
			}
			groupHolder.textViewName.setText(AppConfig.menuFood
					.getCategories().get(i).getName());

			// The background must be set in both branches, because a recycled row may still carry
			// the other color.
			if (selectedIndex != i) {
				view.setBackgroundColor(getResources().getColor(R.color.notouch));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.touch));
			}
			return view;
		}

		class GroupHolder {
			public TextView textViewName;
		}
	}

	/**
	 * 自定义内容Adapter
	 */

	public class ContentAdapter extends BaseAdapter {

		Context context;

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// A menu downloaded after the view was made may bring or take away the categories.
			if (rootView != null) {
				headAdapter.notifyDataSetChanged();
				showText();
			}
		}

		public int getCount() {
			// Counts the products of the selected category. For example, with two categories,
			// selectedIndex 1 and three products in that category, the count is 3. A null or empty
			// category list gives 0.
			return AppConfig.menuFood.getCategories() == null
					|| AppConfig.menuFood.getCategories().isEmpty() ? 0 : AppConfig.menuFood
					.getCategories().get(selectedIndex).getProductFoods()
					.size();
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
		public View getView(final int index, View view, ViewGroup viewGroup) {
			ItemHolder itemHolder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.layout_item_menu_store, null);
				itemHolder = new ItemHolder();
				itemHolder.imageView = (ImageView) view
						.findViewById(R.id.imageViewAvatar);
				itemHolder.textViewName = (TextView) view
						.findViewById(R.id.textViewProductName);
				itemHolder.textViewPrice = (TextView) view
						.findViewById(R.id.textViewProductPrice);
				itemHolder.textViewOriginalPrice = (TextView) view
						.findViewById(R.id.textViewOriginalPrice);
				view.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) view.getTag();
			}
			// Set on every bind, since rows are recycled. The strike-through flag is added to the
			// paint's existing flags.
			itemHolder.textViewOriginalPrice.getPaint().setFlags(
					itemHolder.textViewOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// The row index selects the product within the currently selected category, the same
			// lookup the delete action uses.
			ProductFood productFood = AppConfig.menuFood
					.getCategories().get(selectedIndex).getProductFoods()
					.get(index);
			String url = "";
			// A non-empty avatar is used as the image address; otherwise the fixed default image
			// below is loaded.
			if (productFood.getAvatar().length() > 0) {
				url = productFood.getAvatar();
				System.out.println("-------------:" + url);
			}
			if (url == null || url.equals("")) {
				url = "http://api.merchant.example:8080/Public/system/camera_bg.png";

			}
			// Glide shows the placeholder drawable until the image arrives, then crops it to fill
			// the view.
			Glide.with(context).load(url).centerCrop()
					.placeholder(R.drawable.img_merchandise_control)
					.into(itemHolder.imageView);
			itemHolder.textViewName.setText(productFood.getName());
			// With equal prices, both views show the same number, for example 12 and a
			// struck-through 12. With price 12 and discount price 9, the main view shows 9 and the
			// struck-through view shows 12.
			if (productFood.getPrice()
					.equals(productFood.getDiscountPrice())) {
				itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				itemHolder.textViewPrice
						.setText(""
								+ productFood.getPrice());
				itemHolder.textViewOriginalPrice.setText(""
						+ productFood.getPrice());
			} else {
				// The same color is set in both branches, so it is only the text, not the styling,
				// that tells a discounted product apart.
				itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				itemHolder.textViewPrice
						.setText(""
								+ productFood.getDiscountPrice());

				itemHolder.textViewOriginalPrice.setText(""
						+ productFood.getPrice());
			}

			return view;
		}

		/**
		 * Caches the row's views so recycled rows skip repeated findViewById lookups.
		 */
		class ItemHolder {
			public TextView textViewName;
			public TextView textViewPrice;
			public TextView textViewOriginalPrice;
			private ImageView imageView;
		}
	}

}
