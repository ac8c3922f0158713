/*
 * Lists the orders in AppConfig.orderBaseListIng as one text row each, showing number, table and
 * amount, through a plain ArrayAdapter. getInstance hands out one lazily created shared instance.
 * The rows are built only when the view is created, so changes to the order list show after the
 * view is recreated.
 */
package com.galdavo.okcityb.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.OrderBase;
import com.galdavo.okcityb.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 订单管理：列出进行中的订单（AppConfig.orderBaseListIng）的单号、桌号和金额
 */
public class OrderManageFragment extends Fragment {

	private static OrderManageFragment orderManageFragment;

	/**
	 * Creates the instance on the first call and returns it afterwards; the second null check
	 * inside the lock stops two threads that both saw null from each creating one.
	 */
	public static OrderManageFragment getInstance() {
		if (orderManageFragment == null) {
			synchronized (OrderManageFragment.class) {
				if (orderManageFragment == null) {
					orderManageFragment = new OrderManageFragment();
				}
			}
		}
		return orderManageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_order_manage, container, false);
		// Built anew on each onCreateView from the list's contents at that moment; an empty order
		// list gives an empty ListView.
		List<String> rows = new ArrayList<String>();
		for (OrderBase order : AppConfig.orderBaseListIng) {
			// The amount is joined in its default string form, with no rounding or currency
			// formatting.
			rows.add("单号：" + order.getNumber() + "　桌号：" + order.getTable() + "　金额：" + order.getAmount());
		}
		ListView listViewOrder = (ListView) rootView.findViewById(R.id.listViewOrder);
		// The adapter is given this rows list, which is not updated after this point.
		listViewOrder.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, rows));
		return rootView;
	}
}
