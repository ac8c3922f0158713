/*
 * Renders ProductAnalyseActivity.analyseProduct as a ranking table, reading that static list
 * directly on every call. Each entry is a map holding item_name and amount. The rank is not stored
 * but taken from the row position, so the order of the list is the ranking.
 */
package com.galdavo.okcityb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdavo.okcityb.ProductAnalyseActivity;
import com.galdavo.okcityb.R;

import java.util.HashMap;

/**
 * 商品销量表格：排名、商品名、销量，数据是ProductAnalyseActivity.analyseProduct（item_name, amount）
 */
public class ProductTableAdapter extends BaseAdapter {

	private Context context;

	public ProductTableAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count follows the shared list, so the table grows or shrinks with it after
		// notifyDataSetChanged.
		return ProductAnalyseActivity.analyseProduct.size();
	}

	@Override
	public Object getItem(int position) {
		return ProductAnalyseActivity.analyseProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_product_table, null);
			viewHolder.textViewRank = (TextView) convertView.findViewById(R.id.textViewRank);
			viewHolder.textViewProductName = (TextView) convertView.findViewById(R.id.textViewProductName);
			viewHolder.textViewProductNumber = (TextView) convertView.findViewById(R.id.textViewProductNumber);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = ProductAnalyseActivity.analyseProduct.get(position);
		// The rank is 1-based: position 0 shows 1 and position 9 shows 10.
		viewHolder.textViewRank.setText((position + 1) + "");
		viewHolder.textViewProductName.setText(map.get("item_name"));
		// A missing key makes the map return null, which the TextView shows as empty.
		viewHolder.textViewProductNumber.setText(map.get("amount"));
		return convertView;
	}

	class ViewHolder {
		private TextView textViewRank;
		private TextView textViewProductName;
		private TextView textViewProductNumber;
	}
}
