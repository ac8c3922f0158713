package com.galdavo.okcityb;

import static com.galdavo.okcityb.OrderSupport.answer;
import static com.galdavo.okcityb.OrderSupport.click;
import static com.galdavo.okcityb.OrderSupport.home;
import static com.galdavo.okcityb.OrderSupport.item;
import static com.galdavo.okcityb.OrderSupport.lastOrder;
import static com.galdavo.okcityb.OrderSupport.open;
import static com.galdavo.okcityb.OrderSupport.row;
import static com.galdavo.okcityb.OrderSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galdavo.okcityb.view.OrderFoodMoreDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.server.Data;

/** Job 1: a new order from the Home tab for each kind of shop. */
@RunWith(AppTestRunner.class)
public class OrderNewTest {

	/** Mended: a new order opened local entry 0 (here an abandoned order) and the first order of a day stayed open. */
	@Test
	public void foodOrderWithRemarkGoesToTheOrdersInProgress() throws Exception {
		HomeActivity h = home("food");
		click(h, R.id.buttonTable);
		answer("7");
		OrderingFoodNewActivity abandoned = open(h, OrderingFoodNewActivity.class);
		click(row((ListView) abandoned.findViewById(R.id.listViewContentStore), 1).findViewById(R.id.imageButtonPlusStore));
		click(abandoned, R.id.buttonBack);

		click(h, R.id.buttonTable);
		answer("8");
		OrderingFoodNewActivity a = open(h, OrderingFoodNewActivity.class);
		assertEquals("8", text(a, R.id.textViewTableStore));
		assertEquals("0.0", text(a, R.id.textViewMoneyStore));
		ListView dishes = (ListView) a.findViewById(R.id.listViewContentStore);
		android.view.View kungPao = row(dishes, 0);
		click(kungPao.findViewById(R.id.imageButtonPlusStore));
		click(kungPao.findViewById(R.id.imageButtonPlusStore));
		android.view.View yuXiang = row(dishes, 1);
		click(yuXiang.findViewById(R.id.imageButtonPlusStore));
		click(row(dishes, 1).findViewById(R.id.imageViewMinusStore));
		assertEquals("50.0", text(a, R.id.textViewMoneyStore));

		click(a, R.id.buttonRemark);
		OrderFoodMoreDialog more = open(a, OrderFoodMoreDialog.class);
		click(more, R.id.remarkKou);
		answer("少放辣");
		click(a, R.id.buttonFinish);

		assertTrue(a.isFinishing());
		StartSupport.next(a, IngOrderActivity.class);
		JsonObject order = lastOrder();
		assertEquals("8", Data.str(order, "table_num"));
		assertEquals("少放辣", Data.str(order, "description"));
		assertEquals(1, order.getAsJsonArray("items").size());
		assertEquals("宫保鸡丁", Data.str(item(order, 0), "item_name"));
		assertEquals("2", Data.str(item(order, 0), "amount"));
		assertEquals("50.0", Data.str(order, "total_pay"));
	}
}
