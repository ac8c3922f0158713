package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.server.Backend;

/** Set-up shared by the Member*Test classes: a fresh stand-in and app state, a logged-in shop, screen steps. */
final class MemberSupport {
	private MemberSupport() {
	}

	/** Reloads the stand-in's data, clears what a fresh start of the app has not got yet, and logs in. */
	static void login(String username, String password) {
		Backend.current().reset();
		HttpUtils.cookieStore.clear();
		AppConfig.memberDatas.clear();
		AppConfig.getShowCardNum = null;
		AppConfig.getSexNum = null;
		AppConfig.getAgeNum = null;
		AppConfig.getAddTimeNum = null;
		AppConfig.getDurationNum = null;
		AppConfig.getAverCostNum = null;
		AppConfig.getCountTimeRes = null;
		AppConfig.menuFood = null;
		AppConfig.loginStatus = JsonUtils.getLoginStatue(HttpUtils.login(username, password));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Leaves a screen as the back button does (finishing it), so that the shared tab fragments it held
	 * keep no state and can be added to the next screen.
	 */
	static void leave(ActivityController<? extends Activity> screen) {
		screen.get().finish();
		screen.pause().stop().destroy();
	}

	/** Builds the screen that {@code from} started last, checking it is {@code type}. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
