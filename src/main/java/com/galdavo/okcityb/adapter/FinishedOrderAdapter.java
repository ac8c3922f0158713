/*
 * Backs an expandable list of finished orders grouped by date. Every call reads the shared static
 * AppConfig.finishedOrderList directly, so the adapter holds no copy of its own. Group rows show
 * the date string, and child rows show each order's table, add time and actual paid amount. Any
 * change to that list must be followed by notifyDataSetChanged, because counts and rows are read
 * live from it.
 */
package com.galdavo.okcityb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.OrderBase;
import com.galdavo.okcityb.utils.AppConfig;

/**
 * 7天已完成订单：按日期分组（AppConfig.finishedOrderList），每组下是当天的订单
 */
public class FinishedOrderAdapter extends BaseExpandableListAdapter {
	private Context context;

	public FinishedOrderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return AppConfig.finishedOrderList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the size of that day's order list, so a date with an empty list
		// shows a header with no rows under it.
		return AppConfig.finishedOrderList.get(groupPosition).getOrderBaseList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return AppConfig.finishedOrderList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return AppConfig.finishedOrderList.get(groupPosition).getOrderBaseList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Group and child ids are plain positions, which shift when the list changes, so stable ids
	 * are reported as false.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A group row has a single TextView, so no holder is kept and findViewById runs on every
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_finished_date, null);
		}
		((TextView) convertView.findViewById(R.id.textViewDate))
				.setText(AppConfig.finishedOrderList.get(groupPosition).getData());
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_finished_order, null);
			viewHolder.textViewNumber = (TextView) convertView.findViewById(R.id.textViewNumber);
			viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
			viewHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewPrice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Goes through getChild so the row uses the same group-then-child indexing as the rest of
		// the adapter.
		OrderBase orderBase = (OrderBase) getChild(groupPosition, childPosition);
		viewHolder.textViewNumber.setText(orderBase.getTable());
		viewHolder.textViewTime.setText(orderBase.getAddTime());
		// Prefixes the paid amount with the yuan sign, so a trueAmount of "88.5" shows as ¥88.5.
		viewHolder.textViewPrice.setText("¥" + orderBase.getTrueAmount());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets a child-click listener on the list receive taps on order rows.
		return true;
	}

	class ViewHolder {
		private TextView textViewNumber;
		private TextView textViewTime;
		private TextView textViewPrice;
	}
}
