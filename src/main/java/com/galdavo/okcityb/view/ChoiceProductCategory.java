/*
 * A dialog that lists category names chosen by the login type. Type 1 lists food categories from
 * AppConfig.menuFood. Type 2 lists clothing categories from maps in
 * AppConfig.clothingCategoryList. Type 3 lists service categories with the third one removed. A
 * tap maps the row position back into the source list and reports that category's name and id to
 * the listener. The type is parsed with Integer.parseInt on every build and every click, so a
 * non-numeric type throws NumberFormatException.
 */
package com.galdavo.okcityb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.CategoryFood;
import com.galdavo.okcityb.bean.CategoryService;
import com.galdavo.okcityb.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ChoiceProductCategory extends Dialog {
	private choiceCategoryAdapter choiceCategoryAdapter_2;
	private ListView categorylist;
	private int index;

	/**
	 * Static, so it is shared by all instances and rebuilt each time any instance runs onCreate.
	 */
	public static List<String> categoryList;
	public String id;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public OnSureClickListener mListener;

	public void setmListener(OnSureClickListener listener) {
		this.mListener = listener;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ChoiceProductCategory(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choice_category);
		init();

	}

	private void init() {
		categorylist = (ListView) findViewById(R.id.categorylist);
		categoryList = new ArrayList<String>();
		// Any type other than 1, 2 or 3 leaves the list empty.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			// Null food categories also give an empty list.
			if (AppConfig.menuFood.getCategories() != null) {
				for (CategoryFood c : AppConfig.menuFood.getCategories()) {
					categoryList.add(c.getName());
				}
			}
			break;
		case 2:
			// Each entry is a map whose "category_name" value is shown.
			for (int i = 0; i < AppConfig.clothingCategoryList.size(); i++) {
				categoryList.add(AppConfig.clothingCategoryList.get(i).get("category_name"));
			}
			break;
		case 3:
			if (AppConfig.menuService.getCategoryServiceList() != null) {
				for (CategoryService c : AppConfig.menuService.getCategoryServiceList()) {
					categoryList.add(c.getName());
				}
				// Removes the entry at index 2. Fewer than three service categories makes this
				// throw IndexOutOfBoundsException.
				categoryList.remove(2);
			}
			break;
		default:
			break;
		}
		
		choiceCategoryAdapter_2 = new choiceCategoryAdapter(getContext(), categoryList);
		categorylist.setAdapter(choiceCategoryAdapter_2);
		categorylist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// For types 1 and 2 the list is built in source order with nothing
						// removed, so position indexes the source list directly.
						switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
						case 1:
							mListener.getText(AppConfig.menuFood.getCategories()
									.get(position).getName());
							mListener.getId(AppConfig.menuFood.getCategories()
									.get(position).getId());
							break;
						case 2:
							mListener.getText(AppConfig.clothingCategoryList.get(position).get("category_name"));
							mListener.getId(AppConfig.clothingCategoryList.get(position).get("id"));
							break;
						case 3: {
							// 列表中去掉了第3个分类，位置需跳过它
							int serviceIndex = position < 2 ? position : position + 1;
							mListener.getText(AppConfig.menuService.getCategoryServiceList()
									.get(serviceIndex).getName());
							mListener.getId(AppConfig.menuService.getCategoryServiceList()
									.get(serviceIndex).getId());
							break;
						}
						default:
							break;
						}
						
					}
				});
	}

	/**
	 * Shows each name in layout_item_choice_time and reuses recycled rows through a ViewHolder
	 * tag. getItem returns null and getItemId returns 0 for every row.
	 */
	private class choiceCategoryAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> categoryList;

		public choiceCategoryAdapter(Context aContext, List<String> categoryList) {
			this.mContext = aContext;
			this.categoryList = categoryList;
		}

		@Override
		public int getCount() {

			return categoryList.size();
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
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Inflated with a null parent, so the row root's layout parameters from the XML
				// are not applied.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_item_choice_time, null);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.time.setText(categoryList.get(position));
			return convertView;
		}

		public class ViewHolder {
			private TextView time;
		}
	}

	public interface OnSureClickListener {
		void getText(String text);

		/**
		 * Receives the category id string, despite the parameter name.
		 */
		void getId(String text);
	}
}
