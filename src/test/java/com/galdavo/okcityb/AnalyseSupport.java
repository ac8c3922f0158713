package com.galdavo.okcityb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.function.BooleanSupplier;

import stub.server.Backend;

/** Set-up shared by the Analyse*Test classes: a fresh stand-in, a logged-in food shop, waiting on replies. */
final class AnalyseSupport {
	private AnalyseSupport() {
	}

	/** Reloads the stand-in's data and logs in as the food shop (president 101), as LoginActivity does; tasks run inline. */
	static void loginFood() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Backend.current().reset();
		HttpUtils.cookieStore.clear();
		AppConfig.loginStatus = JsonUtils.getLoginStatue(HttpUtils.login("food", "food123"));
	}

	/** Logs in as the food shop through the stand-in and opens Home on {@code tab} (e.g. R.id.relativeLayoutAnalyse). */
	static HomeActivity home(int tab) throws Exception {
		StartSupport.fresh();
		HomeActivity home = StartSupport.home("food", "food123").get();
		home.findViewById(tab).performClick();
		StartSupport.idle();
		return home;
	}

	/** Taps {@code entry} of Home's current tab and builds the screen it starts, checked to be {@code screen}. */
	static <T extends Activity> T open(HomeActivity home, int entry, Class<T> screen) {
		View e = home.findViewById(entry);
		assertTrue("entry not shown", e.isShown() && e.getHeight() > 0);
		e.performClick();
		T a = Robolectric.buildActivity(screen, StartSupport.next(home, screen)).setup().get();
		StartSupport.idle();
		return a;
	}

	/** Runs the main looper until {@code done} holds (replies come back on other threads). */
	static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Touches a date field of the statistics screens and picks the date in the dialog it opens (month from 0). */
	static void pickDate(Activity a, int field, int year, int month, int day) {
		a.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores an order of the food shop in the stand-in, finished at {@code time} (yyyy-MM-dd HH:mm). */
	static void finishedOrder(String time, String totalPay, Object... nameAndAmount) throws ParseException {
		JsonObject o = new JsonObject();
		o.addProperty("order_num", "A" + time.replaceAll("\\D", ""));
		o.addProperty("president_id", "101");
		o.addProperty("table_num", "1");
		o.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000);
		o.addProperty("order_status", "2");
		o.addProperty("total_pay", totalPay);
		JsonArray items = new JsonArray();
		for (int i = 0; i < nameAndAmount.length; i += 2) {
			JsonObject item = new JsonObject();
			item.addProperty("item_name", (String) nameAndAmount[i]);
			item.addProperty("amount", (Integer) nameAndAmount[i + 1]);
			items.add(item);
		}
		o.add("items", items);
		Backend.current().data().add("orders", o);
	}
}
