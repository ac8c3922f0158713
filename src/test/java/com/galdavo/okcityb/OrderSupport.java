package com.galdavo.okcityb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stub.server.Backend;

/** Set-up shared by the Order*Test classes: a fresh stand-in, Home of a logged-in shop, and small UI steps. */
final class OrderSupport {
	private OrderSupport() {
	}

	/** Reloads the stand-in, forgets earlier local orders and opens Home logged in as {@code user} (password user + "123"). */
	static HomeActivity home(String user) throws Exception {
		StartSupport.fresh();
		for (List<?> l : Arrays.<List<?>>asList(AppConfig.localOrderFoods, AppConfig.localOrderFoodProductFood,
				AppConfig.localOrderClothing, AppConfig.localOrderService, AppConfig.localOrderServiceProductService,
				AppConfig.localOrderEntertainment, AppConfig.localOrderEntertainmentProductEntertainment,
				AppConfig.localOrderStores, AppConfig.localOrderStoresProductStore, AppConfig.localOrderStoresManual,
				AppConfig.tables)) {
			l.clear();
		}
		return StartSupport.home(user, user + "123").get();
	}

	/** Builds the screen {@code from} started last, checked to be {@code screen}. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		T a = Robolectric.buildActivity(screen, StartSupport.next(from, screen)).setup().get();
		StartSupport.idle();
		return a;
	}

	static void click(View v) {
		v.performClick();
		StartSupport.idle();
	}

	static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** Types into the open number dialog (InputTableDialog and the like) and presses 确定. */
	static void answer(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editTextTable)).setText(text);
		click(d.findViewById(R.id.buttonSure));
	}

	/** Row {@code pos} of a list as its adapter draws it. */
	static View row(ListView list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE / NEGATIVE) of the latest alert. */
	static void press(int which) {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
	}

	/** The stand-in's orders. */
	static List<JsonObject> orders() {
		return Backend.current().data().objects("orders");
	}

	static JsonObject lastOrder() {
		List<JsonObject> all = orders();
		return all.get(all.size() - 1);
	}

	static JsonObject item(JsonObject order, int i) {
		return order.getAsJsonArray("items").get(i).getAsJsonObject();
	}
}
