/*
 * Starts from HomeActivity logged in as one shop type, opens IngOrderActivity from the order
 * button and reads rows straight from its list adapters. Orders in progress sit in listViewonline
 * after a hidden header row; finished ones sit in an ExpandableListView grouped by day. Each test
 * checks what the lists draw and then what the Backend or AppConfig hold afterwards.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.OrderSupport.click;
import static com.galdavo.okcityb.OrderSupport.home;
import static com.galdavo.okcityb.OrderSupport.item;
import static com.galdavo.okcityb.OrderSupport.open;
import static com.galdavo.okcityb.OrderSupport.row;
import static com.galdavo.okcityb.OrderSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.galdavo.okcityb.utils.AppConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import stub.server.Backend;
import stub.server.Data;

/** The orders in progress and of the last 7 days, editing, deleting, a finished order's detail. */
@RunWith(AppTestRunner.class)
public class OrderListTest {

	@Test
	public void badgeCountsPaidOrdersAndBothListsShowTheStandInsOrders() throws Exception {
		HomeActivity h = home("service");
		// The badge on the order button shows 1 for the service shop.
		assertEquals("1", ((BGABadgeImageView) h.findViewById(R.id.buttonOrder)).getBadgeViewHelper().getBadgeText());
		click(h, R.id.buttonOrder);
		IngOrderActivity a = open(h, IngOrderActivity.class);
		ListView ing = (ListView) a.findViewById(R.id.listViewonline);
		assertEquals(3, ing.getAdapter().getCount()); // the hidden header and 2 orders
		assertEquals("京A12345", text(row(ing, 1).findViewById(R.id.textViewNumber)));
		// An unpaid order offers 结账, while a paid one offers 确认收款 and hides its edit button.
		assertEquals("结账", text(row(ing, 1).findViewById(R.id.buttonCheck)));
		View paid = row(ing, 2);
		assertEquals("确认收款", text(paid.findViewById(R.id.buttonCheck)));
		assertEquals(View.GONE, paid.findViewById(R.id.buttonEdit).getVisibility());

		click(a, R.id.buttonFinished);
		ExpandableListView done = (ExpandableListView) a.findViewById(R.id.listViewFinished);
		assertEquals(View.VISIBLE, a.findViewById(R.id.frameFinished).getVisibility());
		// Finished orders are grouped by a yyyy-MM-dd day. The first group must be yesterday, one
		// day (86400000 ms) before the current time.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		assertEquals(yesterday, AppConfig.finishedOrderList.get(0).getData());
		// Child 0 of group 0 is drawn through the adapter, with no view to reuse.
		View child = done.getExpandableListAdapter().getChildView(0, 0, true, null, done);
		assertEquals("京C24680", text(child.findViewById(R.id.textViewNumber)));
		assertEquals("¥180", text(child.findViewById(R.id.textViewPrice)));
	}

	/** A saved clothing edit closes the screen and goes on (EditOrderSaveFoodTask's cast). */
	@Test
	public void clothingOrderIsEditedBySize() throws Exception {
		HomeActivity h = home("clothing");
		click(h, R.id.buttonOrder);
		IngOrderActivity list = open(h, IngOrderActivity.class);
		// Row 1's edit button opens the clothing ordering screen for table 1001.
		click(row((ListView) list.findViewById(R.id.listViewonline), 1).findViewById(R.id.buttonEdit));
		OrderingClothingNewActivity a = open(list, OrderingClothingNewActivity.class);
		assertEquals("1001", text(a, R.id.textViewTableStore));
		((ListView) a.findViewById(R.id.listViewContentStore)).performItemClick(null, 0, 0);
		ListView sizes = (ListView) a.findViewById(R.id.right_listview);
		// Size row 0 already holds 1. Pressing plus on row 1 adds one more piece, which raises the
		// total to 158.0.
		assertEquals("1", text(row(sizes, 0).findViewById(R.id.textViewCount)));
		click(row(sizes, 1).findViewById(R.id.imageButtonPlus));
		assertEquals("158.0", text(a, R.id.textViewMoneyStore));
		click(a, R.id.buttonFinish);

		// Saving finishes the screen and starts IngOrderActivity again.
		assertTrue(a.isFinishing());
		StartSupport.next(a, IngOrderActivity.class);
		JsonObject order = Backend.current().data().find("orders", "table_num", "1001");
		// The stored order keeps size M first, adds L with amount 1, and its total_pay matches the
		// screen.
		assertEquals("M", Data.str(item(order, 0), "size"));
		assertEquals("L", Data.str(item(order, 1), "size"));
		assertEquals("1", Data.str(item(order, 1), "amount"));
		assertEquals("158.0", Data.str(order, "total_pay"));
	}

	@Test
	public void deletedOrderLeavesTheListAndTheStandIn() throws Exception {
		HomeActivity h = home("service");
		click(h, R.id.buttonOrder);
		IngOrderActivity a = open(h, IngOrderActivity.class);
		ListView ing = (ListView) a.findViewById(R.id.listViewonline);
		click(row(ing, 1).findViewById(R.id.buttonDelete));
		// Item 0 of the delete menu removes the order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StartSupport.idle();
		// The list goes from 3 rows to 2: the header and the one remaining order.
		assertEquals(2, ing.getAdapter().getCount());
		assertEquals("京B67890", AppConfig.orderBaseListIng.get(0).getTable());
		// find returns null once no order has that table number.
		assertEquals(null, Backend.current().data().find("orders", "table_num", "京A12345"));
	}

	@Test
	public void finishedOrderOpensItsDetail() throws Exception {
		HomeActivity h = home("food");
		click(h, R.id.buttonOrder);
		IngOrderActivity list = open(h, IngOrderActivity.class);
		click(list, R.id.buttonFinished);
		// 2 days ago (collapsed), yesterday (expanded) and its order
		((ExpandableListView) list.findViewById(R.id.listViewFinished)).performItemClick(null, 2, 0);
		StartSupport.idle();
		OrderInforNewActivity a = open(list, OrderInforNewActivity.class);
		// In the detail list, row 0 carries the order number and row 1 the first dish with its
		// count. Row 3 is the footer with the payment method and the discount.
		ListView goods = (ListView) a.findViewById(R.id.listViewOrderInfo);
		assertEquals("订单编号：202401010930000001", text(row(goods, 0).findViewById(R.id.orderNum)));
		assertEquals("宫保鸡丁", text(row(goods, 1).findViewById(R.id.textViewContent)));
		assertEquals("×2", text(row(goods, 1).findViewById(R.id.textNum)));
		View foot = row(goods, 3);
		assertEquals("微信支付", text(foot.findViewById(R.id.tvPayMothed)));
		assertEquals("¥60", text(foot.findViewById(R.id.payDiscount)));
	}
}
