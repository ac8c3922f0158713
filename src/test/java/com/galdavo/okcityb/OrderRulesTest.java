/*
 * Checks two refusals: finishing a new food order with nothing picked, and editing or deleting a
 * service order the Backend marks as being paid. Each test then checks that the screen stays open,
 * that the expected toast appears, and that the Backend's data is unchanged.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.OrderSupport.answer;
import static com.galdavo.okcityb.OrderSupport.click;
import static com.galdavo.okcityb.OrderSupport.home;
import static com.galdavo.okcityb.OrderSupport.open;
import static com.galdavo.okcityb.OrderSupport.orders;
import static com.galdavo.okcityb.OrderSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Backend;
import stub.server.Data;

/** The rules the order jobs rest on: the stand-in refuses an empty order and changes to an order being paid. */
@RunWith(AppTestRunner.class)
public class OrderRulesTest {

	@Test
	public void orderWithoutItemsIsRefusedAndTheScreenStays() throws Exception {
		HomeActivity h = home("food");
		click(h, R.id.buttonTable);
		answer("8");
		OrderingFoodNewActivity a = open(h, OrderingFoodNewActivity.class);
		click(a, R.id.buttonFinish);
		assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The food shop (president_id 101) still has two orders, so nothing was stored.
		assertEquals(2, orders().stream().filter(o -> Data.str(o, "president_id").equals("101")).count());
	}

	@Test
	public void orderBeingPaidCannotBeEditedOrDeleted() throws Exception {
		HomeActivity h = home("service");
		// The order is taken from the Backend's data and its status set to 3, which the later
		// toasts treat as being paid.
		JsonObject paying = Backend.current().data().find("orders", "table_num", "京A12345");
		paying.addProperty("order_status", "3");
		click(h, R.id.buttonOrder);
		IngOrderActivity list = open(h, IngOrderActivity.class);
		ListView ing = (ListView) list.findViewById(R.id.listViewonline);
		click(row(ing, 1).findViewById(R.id.buttonEdit));
		OrderingServiceActivity a = open(list, OrderingServiceActivity.class);
		click(row((ListView) a.findViewById(R.id.listViewContentStore), 0).findViewById(R.id.imageButtonPlusStore));
		click(a, R.id.buttonFinish);
		assertEquals("该单正在付款中，不能修改", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		click(row(ing, 1).findViewById(R.id.buttonDelete));
		// Deleting asks through an alert with a list of items, and the test picks item 0. idle
		// lets the reply arrive before the toast is read.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StartSupport.idle();
		assertEquals("该单正在付款中，不能删除", ShadowToast.getTextOfLatestToast());
		// The plus click on the edit screen never reached the Backend: the first item's amount
		// stays 1 and the list keeps its three rows.
		assertEquals("1", Data.str(paying.getAsJsonArray("items").get(0).getAsJsonObject(), "amount"));
		assertEquals(3, ing.getAdapter().getCount());
	}
}
