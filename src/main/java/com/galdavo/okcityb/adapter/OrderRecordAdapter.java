/*
 * Shows the orders in the static OrderRecordActivity.searchOrders, one row each with order number,
 * amount in yuan and deal time. Nothing is cached here: the count and every row are read from that
 * shared list on each call. The activity therefore has to call notifyDataSetChanged after it
 * changes the list.
 */
package com.galdavo.okcityb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdavo.okcityb.OrderRecordActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.SearchOrder;

/**
 * 订单记录列表：订单号、成交额、成交时间
 */
public class OrderRecordAdapter extends BaseAdapter {
	private Context context;

	public OrderRecordAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes straight from the shared list, so it changes as soon as the activity
		// edits that list.
		return OrderRecordActivity.searchOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return OrderRecordActivity.searchOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is created once per inflated row and reused through the view tag when the row
		// is recycled.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_order_record, null);
			viewHolder.textViewNumber = (TextView) convertView.findViewById(R.id.textViewNumber);
			viewHolder.textViewAmount = (TextView) convertView.findViewById(R.id.textViewAmount);
			viewHolder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SearchOrder searchOrder = OrderRecordActivity.searchOrders.get(position);
		viewHolder.textViewNumber.setText("订单号：" + searchOrder.getNumber());
		// The amount is shown as given, with 元 appended, so "120" becomes 成交额：120元.
		viewHolder.textViewAmount.setText("成交额：" + searchOrder.getAmount() + "元");
		viewHolder.textViewDate.setText("成交时间：" + searchOrder.getDate());
		return convertView;
	}

	class ViewHolder {
		private TextView textViewNumber;
		private TextView textViewAmount;
		private TextView textViewDate;
	}
}
