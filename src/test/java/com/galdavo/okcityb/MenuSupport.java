package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.fragment.ManageFragment;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.Backend;

/** Set-up shared by the Menu*Test classes: a fresh stand-in, a logged-in shop with its menu, and small UI steps. */
final class MenuSupport {
	private MenuSupport() {
	}

	/** Reloads the stand-in, logs in as {@code user} (password user + "123") and loads the menu as HomeActivity does. */
	static void login(String user) {
		Backend.current().reset();
		HttpUtils.cookieStore.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppConfig.loginStatus = JsonUtils.getLoginStatue(HttpUtils.login(user, user + "123"));
		String menu = HttpUtils.getMenu(AppConfig.loginStatus.getId());
		switch (AppConfig.loginStatus.getType()) {
		case "1": AppConfig.menuFood = JsonUtils.getMenuFood(menu); break;
		case "2": AppConfig.menuClothing = JsonUtils.getMenuClothing(menu); break;
		case "3": AppConfig.menuService = JsonUtils.getMenuService(menu); break;
		case "4": AppConfig.menuEntertainment = JsonUtils.getMenuEntertainment(menu); break;
		default: AppConfig.menuStore = JsonUtils.getMenuStore(menu);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The 管理 tab of the logged-in shop, as HomeActivity shows it; destroy it after use (one fragment instance serves the app). */
	static ActivityController<FragmentActivity> manageTab() {
		ManageFragment tab = ManageFragment.getInstance();
		if (tab.getFragmentManager() != null) {
			tab.getFragmentManager().beginTransaction().remove(tab).commitNowAllowingStateLoss();
		}
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		return host;
	}

	/** The text of view {@code id} in row {@code pos} of a list, as its adapter draws it. */
	static String row(ListView list, int pos, int id) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	/** Long-presses row {@code pos} and picks {@code item} of the menu it opens (0 删除, 1 修改). */
	static void longPress(ListView list, int pos, int item) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, 0);
		pickItem(item);
	}

	static void pickItem(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE / NEGATIVE) of the latest alert. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Answers the camera or album request with a picture, then the crop request that follows it. */
	static void givePicture(Activity a, boolean camera) throws Exception {
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, request.getAction());
		if (camera) {
			jpeg((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		}
		shadowOf(a).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		jpeg((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
	}

	private static void jpeg(Uri uri) throws Exception {
		File f = new File(uri.getPath());
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The stand-in's stored menu item or category with this name. */
	static JsonObject item(String name) {
		return Backend.current().data().find("menu_items", "item_name", name);
	}

	static JsonObject category(String name) {
		return Backend.current().data().find("menu_categories", "category_name", name);
	}

	static final int YES = AlertDialog.BUTTON_POSITIVE;
	static final int NO = AlertDialog.BUTTON_NEGATIVE;
}
