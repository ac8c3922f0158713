/*
 * Logs into Home through StartSupport.home against freshly reloaded Backend data and checks the
 * counters, the prefetched data, the tabs, the exit dialog and the refusals for a sub-account. The
 * counters test replaces the food shop's orders with four built by the order helper. Their
 * total_pay and true_pay differ, so the turnover shows which of the two Home sums. Clicks on tabs
 * and buttons are followed by idle so that posted work is done before the views are read.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.StartSupport.home;
import static com.galdavo.okcityb.StartSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.fragment.AnalyseFragment;
import com.galdavo.okcityb.utils.AppConfig;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.Backend;

/** Home: four tabs, the prefetch, today's counters, the exit dialog; a sub-account is refused on 管理. */
@RunWith(AppTestRunner.class)
public class StartHomeTest {

	/**
	 * Each test starts from reloaded Backend data, so orders one test adds or removes never reach
	 * another.
	 */
	@Before
	public void setUp() throws Exception {
		StartSupport.fresh();
	}

	/** An order of the food shop; a finished one was paid 1 元 under its total, as after a discount. */
	private static void order(String num, String status, String pay, long secondsAgo) {
		JsonObject o = new JsonObject();
		o.addProperty("president_id", "101");
		o.addProperty("order_num", num);
		o.addProperty("order_status", status);
		// total_pay is pay plus 1, and true_pay is pay only for status 2, otherwise 0. For "58.00"
		// that gives a total of 59.00 and a true pay of 58.00.
		o.addProperty("total_pay", new java.math.BigDecimal(pay).add(java.math.BigDecimal.ONE).toPlainString());
		o.addProperty("true_pay", status.equals("2") ? pay : "0");
		o.addProperty("table_num", num);
		o.addProperty("discount", "0");
		// add_time is in epoch seconds, secondsAgo before now; 3 × 86400 puts OLD three days back,
		// outside today.
		o.addProperty("add_time", System.currentTimeMillis() / 1000 - secondsAgo);
		o.add("items", new com.google.gson.JsonArray());
		Backend.current().data().add("orders", o);
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void homeFetchesTheShopsDataAndCountsTodaysOrders() {
		// The food shop's existing orders are removed so that only the four below count.
		Backend.current().data().remove("orders", "president_id", "101");
		order("T1", "2", "58.00", 60);
		order("T2", "2", "12.50", 120);
		order("T3", "1", "30.00", 180);
		order("OLD", "2", "99.00", 3 * 86400);
		// promotions is cleared before login, so the single entry found afterwards comes from
		// Home's prefetch.
		AppConfig.promotions.clear();
		HomeActivity home = home("food", "food123").get();
		assertEquals("首页", text(home, R.id.textViewTitle));
		assertEquals("好味道餐厅", text(home, R.id.textViewShopName));
		// Today counts T1, T2 and T3 but not OLD. Done counts today's two status-2 orders, and the
		// order counter shows the one with status 1.
		assertEquals("3", text(home, R.id.textViewToday));
		assertEquals("2", text(home, R.id.textViewDone));
		assertEquals("1", text(home, R.id.textViewOrder));
		// Turnover sums the true_pay of today's finished orders: 58.00 + 12.50 = 70.50, where
		// summing total_pay would give 72.50.
		assertEquals("¥70.50", text(home, R.id.textViewTurnover));
		assertEquals(2, AppConfig.menuFood.getCategories().size());
		assertNotNull(AppConfig.getEarninges);
		assertEquals("T3", AppConfig.orderBaseListIng.get(0).getNumber());
		// Only today's two finished orders are in the list; OLD is not.
		assertEquals(2, AppConfig.finishedOrderList.size());
		assertEquals(1, AppConfig.promotions.size());

		home.findViewById(R.id.relativeLayoutAnalyse).performClick();
		idle();
		assertEquals("统计", text(home, R.id.textViewTitle));
		assertFalse(AnalyseFragment.getInstance().isHidden());
		home.findViewById(R.id.relativeLayoutMore).performClick();
		idle();
		assertEquals("我的", text(home, R.id.textViewTitle));
		assertEquals(7, ((ListView) home.findViewById(R.id.listViewSetting)).getAdapter().getCount());
	}

	@Test
	public void backAsksBeforeLeavingTheApp() {
		HomeActivity home = home("food", "food123").get();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出程序", shadowOf(exit).getMessage());
		// Pressing the negative button closes the dialog and keeps Home open.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void subAccountIsRefusedOnManageAndOnAccountManagement() {
		HomeActivity home = home("food_staff", "staff123").get();
		home.findViewById(R.id.relativeLayoutManage).performClick();
		idle();
		home.findViewById(R.id.buttonAddProduct).performClick();
		assertEquals("子账号无此操作权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The refusal comes as an alert and no screen is started.
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.relativeLayoutMore).performClick();
		idle();
		// The earlier refusal alert is forgotten, so the next assertion can only pass on a new
		// one.
		ShadowAlertDialog.reset();
		ListView rows = (ListView) home.findViewById(R.id.listViewSetting);
		rows.performItemClick(null, 2, 0);
		assertEquals("子账号无此操作权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}
}
