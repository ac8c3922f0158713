/*
 * Drives each kind of shop's new-order screen end to end under Robolectric, then reads what the
 * Backend stored. Each test starts from OrderSupport.home, which reloads the Backend data and
 * clears the local order lists, so no orders carry over between tests. A screen is reached by
 * clicking a button, answering the number dialog and building the Activity from the Intent the
 * previous screen started. A finished order is checked three ways: the screen is finishing, the
 * next screen is IngOrderActivity, and the Backend's last order holds the expected values. The
 * helpers at the end open a clothing product's size list and reach into the Backend's stock for
 * it.
 */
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.OrderFoodMoreDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Backend;
import stub.server.Data;

/** A new order from the Home tab for each kind of shop. */
@RunWith(AppTestRunner.class)
public class OrderNewTest {

	/** A new order opens its own local entry, not entry 0 (here an abandoned order), and the screen closes after the first order of a day too. */
	@Test
	public void foodOrderWithRemarkGoesToTheOrdersInProgress() throws Exception {
		HomeActivity h = home("food");
		click(h, R.id.buttonTable);
		answer("7");
		// The first order, for table 7, gets one dish from row 1 and is left with Back without
		// finishing. It stays in AppConfig.localOrderFoods as entry 0, which the last assertion
		// checks.
		OrderingFoodNewActivity abandoned = open(h, OrderingFoodNewActivity.class);
		click(row((ListView) abandoned.findViewById(R.id.listViewContentStore), 1).findViewById(R.id.imageButtonPlusStore));
		click(abandoned, R.id.buttonBack);

		click(h, R.id.buttonTable);
		answer("8");
		OrderingFoodNewActivity a = open(h, OrderingFoodNewActivity.class);
		assertEquals("8", text(a, R.id.textViewTableStore));
		// A total of 0.0 here shows that the table-8 screen did not load the abandoned entry's
		// dish.
		assertEquals("0.0", text(a, R.id.textViewMoneyStore));
		ListView dishes = (ListView) a.findViewById(R.id.listViewContentStore);
		click(row(dishes, 1).findViewById(R.id.imageButtonPlusStore));
		click(a, R.id.rePop);
		// The cart is a PopupWindow, so it is found through the application's shadow rather than
		// among the Activity's views.
		PopupWindow cart = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView picked = (ListView) cart.getContentView().findViewById(R.id.listViewPopupwindow);
		assertEquals("鱼香肉丝", text(row(picked, 0).findViewById(R.id.textViewProductNameStore)));
		// Clearing asks for confirmation; pressing the positive button empties the cart, so the
		// total falls back to 0.0 and the dish is absent from the stored order.
		click(cart.getContentView().findViewById(R.id.clear));
		OrderSupport.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0.0", text(a, R.id.textViewMoneyStore));
		View kungPao = row(dishes, 0);
		// Three plus clicks on row 0 and one minus click leave two portions; with the asserted
		// total of 50.0 that is 2 × 25.0.
		for (int i = 0; i < 3; i++) {
			click(kungPao.findViewById(R.id.imageButtonPlusStore));
		}
		click(row(dishes, 0).findViewById(R.id.imageViewMinusStore));
		assertEquals("50.0", text(a, R.id.textViewMoneyStore));

		click(a, R.id.buttonRemark);
		OrderFoodMoreDialog more = open(a, OrderFoodMoreDialog.class);
		// The remark option opens a dialog with the editTextTable field, so answer types the
		// remark there and confirms it. The text ends up as the order's description.
		click(more, R.id.remarkKou);
		answer("少放辣");
		click(a, R.id.buttonFinish);

		assertTrue(a.isFinishing());
		StartSupport.next(a, IngOrderActivity.class);
		// lastOrder is the final entry of the Backend's orders list, so this check relies on the
		// new order being appended.
		JsonObject order = lastOrder();
		assertEquals("8", Data.str(order, "table_num"));
		assertEquals("少放辣", Data.str(order, "description"));
		// A single item: the dish cleared from the cart does not come back.
		assertEquals(1, order.getAsJsonArray("items").size());
		assertEquals("宫保鸡丁", Data.str(item(order, 0), "item_name"));
		assertEquals("2", Data.str(item(order, 0), "amount"));
		assertEquals("50.0", Data.str(order, "total_pay"));
		// the abandoned order keeps its own local entry
		assertEquals("鱼香肉丝", AppConfig.localOrderFoods.get(0).getOrderItemFoods().get(0).getProductFood().getName());
	}

	/** Sizes come from the menu with their stock; the order takes that stock from the stand-in. */
	@Test
	public void clothingOrderTakesSizesFromTheStock() throws Exception {
		HomeActivity h = home("clothing");
		click(h, R.id.buttonTable);
		answer("2001");
		OrderingClothingNewActivity a = open(h, OrderingClothingNewActivity.class);
		ListView sizes = pickFirstProduct(a);
		View m = row(sizes, 0);
		click(m.findViewById(R.id.imageButtonPlus));
		click(m.findViewById(R.id.imageButtonPlus));
		// Two M and one L come to 237.0. The next test shows five L cost 395.0, so a piece is 79.0
		// and 3 × 79.0 = 237.0.
		click(row(sizes, 1).findViewById(R.id.imageButtonPlus));
		assertEquals("237.0", text(a, R.id.textViewMoneyStore));
		click(a, R.id.buttonFinish);

		assertTrue(a.isFinishing());
		StartSupport.next(a, IngOrderActivity.class);
		JsonObject order = lastOrder();
		assertEquals("2001", Data.str(order, "table_num"));
		assertEquals("M", Data.str(item(order, 0), "size"));
		assertEquals("2", Data.str(item(order, 0), "amount"));
		assertEquals("L", Data.str(item(order, 1), "size"));
		assertEquals("237.0", Data.str(order, "total_pay"));
		// The Backend deducts the ordered amounts from the stock: M 8 − 2 = 6 and L 5 − 1 = 4.
		assertEquals("6", Data.str(stock(0), "amount"));
		assertEquals("4", Data.str(stock(1), "amount"));
	}

	/** The screen stops at the size's stock; the stand-in refuses a size sold out meanwhile. */
	@Test
	public void clothingSizesStopAtTheirStock() throws Exception {
		HomeActivity h = home("clothing");
		click(h, R.id.buttonTable);
		answer("2002");
		OrderingClothingNewActivity a = open(h, OrderingClothingNewActivity.class);
		View l = row(pickFirstProduct(a), 1);
		// Six plus clicks against a stock of 5 L: the first five count, the sixth raises the stock
		// toast, and the total stays at 5 × 79.0 = 395.0.
		for (int i = 0; i < 6; i++) {
			click(l.findViewById(R.id.imageButtonPlus));
		}
		assertEquals("本商品没有库存了!", ShadowToast.getTextOfLatestToast());
		assertEquals("395.0", text(a, R.id.textViewMoneyStore));
		// Lowering the Backend's L stock to 4 after the screen counted 5 makes the Backend refuse
		// the order on finish with that size's shortage message.
		stock(1).addProperty("amount", 4);
		click(a, R.id.buttonFinish);
		assertEquals("纯棉T恤 L码库存不足", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The order count is pinned at 6, so a refused order that was stored anyway would fail the
		// test.
		assertEquals(6, OrderSupport.orders().size());
	}

	/** Store (and entertainment) shops open an order from AddOrderActivity. */
	@Test
	public void storeOrderWithATypedTotal() throws Exception {
		// The text typed into AddOrderActivity comes back as the screen's table and as the order's
		// table_num.
		OrderingStoreActivity a = storeOrder("A1");
		assertEquals("A1", text(a, R.id.textViewTableStore));
		// Ticking the check box switches to a typed total. The typed 18.5 is mirrored into the
		// total field, and the order is stored with manual "1" and no items.
		click(a, R.id.checkBoxPrintStoreOne);
		((EditText) a.findViewById(R.id.textViewMoneyStoreOne)).setText("18.5");
		assertEquals("18.5", text(a, R.id.textViewMoneyStore));
		click(a, R.id.buttonFinish);

		StartSupport.next(a, IngOrderActivity.class);
		JsonObject order = lastOrder();
		assertEquals("A1", Data.str(order, "table_num"));
		assertEquals("1", Data.str(order, "manual"));
		assertEquals("18.5", Data.str(order, "total_pay"));
		assertEquals(0, order.getAsJsonArray("items").size());
	}

	/** A typed total that is ticked but left empty is refused instead of crashing. */
	@Test
	public void storeOrderWithAnEmptyTypedTotalIsRefused() throws Exception {
		OrderingStoreActivity a = storeOrder("A2");
		// The check box is ticked with nothing typed, so the total field is empty when finish is
		// pressed.
		click(a, R.id.checkBoxPrintStoreOne);
		click(a, R.id.buttonFinish);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	/** An order note left blank opens no order and leaves no empty order behind. */
	@Test
	public void blankOrderNoteAddsNoOrder() throws Exception {
		HomeActivity h = home("store");
		click(h, R.id.buttonTable);
		AddOrderActivity add = open(h, AddOrderActivity.class);
		// The local store order count is taken before saving, so the assertion below shows that a
		// note of only a space adds no entry.
		int orders = AppConfig.localOrderStores.size();
		((EditText) add.findViewById(R.id.editOrder)).setText(" ");
		click(add, R.id.buttonSave);
		assertEquals("订单备注不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, AppConfig.localOrderStores.size());
		assertFalse(add.isFinishing());
	}

	/** A store shop's order for {@code table}, opened from Home through AddOrderActivity. */
	private static OrderingStoreActivity storeOrder(String table) throws Exception {
		HomeActivity h = home("store");
		click(h, R.id.buttonTable);
		AddOrderActivity add = open(h, AddOrderActivity.class);
		((EditText) add.findViewById(R.id.editOrder)).setText(table);
		// Saving with a non-blank note starts OrderingStoreActivity, which open builds from that
		// Intent.
		click(add, R.id.buttonSave);
		return open(add, OrderingStoreActivity.class);
	}

	/** Opens the size drawer of the first product (纯棉T恤: M 8, L 5 in stock). */
	private static ListView pickFirstProduct(OrderingClothingNewActivity a) {
		((ListView) a.findViewById(R.id.listViewContentStore)).performItemClick(null, 0, 0);
		// The size drawer is right_listview, filled by the item click on row 0.
		return (ListView) a.findViewById(R.id.right_listview);
	}

	/**
	 * Looks the product up by item_name in the Backend's menu_items and returns entry i of its
	 * stock_list (0 is M, 1 is L). clothingSizesStopAtTheirStock edits the returned object to
	 * change the stock the Backend checks.
	 */
	private static JsonObject stock(int i) {
		return Backend.current().data().find("menu_items", "item_name", "纯棉T恤").getAsJsonArray("stock_list").get(i)
				.getAsJsonObject();
	}
}
