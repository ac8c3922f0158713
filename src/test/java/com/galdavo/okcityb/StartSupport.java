package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galdavo.okcityb.fragment.AnalyseFragment;
import com.galdavo.okcityb.fragment.GuideFragment1;
import com.galdavo.okcityb.fragment.GuideFragment2;
import com.galdavo.okcityb.fragment.HomeFragment;
import com.galdavo.okcityb.fragment.ManageFragment;
import com.galdavo.okcityb.fragment.MineFragment;
import com.galdavo.okcityb.task.UpdateVersionsTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import stub.server.Backend;
import stub.server.Data;

/** Set-up shared by the Start*Test classes: a fresh stand-in, new singleton tabs, tasks run inline. */
final class StartSupport {
	private StartSupport() {
	}

	/** Reloads the stand-in and forgets the login, the cookies and the tab fragments of earlier tests. */
	static void fresh() throws Exception {
		Backend.current().reset();
		HttpUtils.cookieStore.clear();
		AppConfig.loginStatus = null;
		AppConfig.menuFood = null;
		AppConfig.MIPUSHFLAG = 0;
		UpdateVersionsTask.flagVersions = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (Class<?> c : new Class<?>[] {HomeFragment.class, AnalyseFragment.class, ManageFragment.class,
				MineFragment.class, GuideFragment1.class, GuideFragment2.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Logs in as LoginActivity does and opens Home with its first tab. */
	static ActivityController<HomeActivity> home(String user, String password) {
		AppConfig.loginStatus = JsonUtils.getLoginStatue(HttpUtils.login(user, password));
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		return c;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen {@code from} started last, checked to be {@code screen}. */
	static Intent next(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** A page as the app's WebView would get it (through the proxy setting, so from the stand-in). */
	static String page(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	static JsonObject account(String user) {
		return Backend.current().data().find("accounts", "username", user);
	}

	static String token(String user) {
		return Data.str(account(user), "token");
	}
}
