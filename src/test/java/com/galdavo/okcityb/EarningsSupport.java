package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.server.Backend;
import stub.server.Data;

/** Set-up shared by the Earnings*Test classes: a fresh stand-in, a logged-in shop, and small UI steps. */
final class EarningsSupport {
	private EarningsSupport() {
	}

	/** Reloads the stand-in and logs in as {@code user} (password user + "123"); tasks run inline. */
	static void login(String user) {
		Backend.current().reset();
		HttpUtils.cookieStore.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppConfig.loginStatus = JsonUtils.getLoginStatue(HttpUtils.login(user, user + "123"));
		AppConfig.earnins = 0;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The logged-in shop as the stand-in stores it. */
	static JsonObject shop() {
		return Backend.current().data().president(AppConfig.loginStatus.getId());
	}

	static String shop(String key) {
		return Data.str(shop(), key);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** The activity {@code a} started last, checked to be {@code next}. */
	static Intent started(Activity a, Class<?> next) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the bank-location popup of a card form and picks province {@code p}, city {@code c}, then 确定. */
	static void pickCity(Activity a, int p, int c) {
		click(a, R.id.bankAddress);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.view.ViewGroup picker = pop.getContentView().findViewById(R.id.citypicker);
		((ListView) picker.getChildAt(0)).performItemClick(null, p, p);
		((ListView) picker.getChildAt(1)).performItemClick(null, c, c);
		pop.getContentView().findViewById(R.id.Select_City_Ok).performClick();
	}

	/** The SMS code the stand-in "sent" to this client session (what its log shows). */
	static String smsCode(String clientSession) {
		return Data.str(Backend.current().data().object("sms_codes").getAsJsonObject(clientSession), "code");
	}
}
