/*
 * Covers each row of the settings list on Home's last tab, one test per row, indexed 0 to 6 in
 * list order. setUp logs in as food through StartSupport.home, switches tabs and keeps the
 * ListView. click fires a row's item click and idles so inline tasks and dialogs settle; it can
 * also check which screen was started. Follow-on screens are built from those intents. Results are
 * checked in the Backend data, preferences, static AppConfig fields, toasts and dialogs.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.StartSupport.home;
import static com.galdavo.okcityb.StartSupport.idle;
import static com.galdavo.okcityb.StartSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.server.Backend;
import stub.server.Data;

/** The 我的 tab: one test a row (printer, cache, accounts, help, version, log out, about). */
@RunWith(AppTestRunner.class)
public class StartMineTest {
	private HomeActivity home;
	private ListView rows;

	@Before
	public void setUp() throws Exception {
		StartSupport.fresh();
		// home() sets AppConfig.loginStatus from a real login before building HomeActivity.
		home = home("food", "food123").get();
		// Switches to the tab that holds the settings list; idling lets the fragment attach before
		// listViewSetting is looked up.
		home.findViewById(R.id.relativeLayoutMore).performClick();
		idle();
		rows = (ListView) home.findViewById(R.id.listViewSetting);
	}

	private String info(int row) {
		// Builds a fresh row view from the adapter, so it reflects the adapter's current data
		// without waiting for a new layout pass.
		return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.textViewInfo)).getText().toString();
	}

	/** The icon of a row; rows 2 (account) and 3 (help) each show their own. */
	private int icon(int row) {
		ImageView v = (ImageView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.imageViewIcon);
		// getCreatedFromResId gives the drawable resource the row loaded, for comparison with
		// R.drawable ids.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private Intent click(int row, Class<?> screen) {
		// A null view with id 0 still fires the list's item listener for that position, with no
		// laid-out child needed.
		rows.performItemClick(null, row, 0);
		idle();
		// A null screen means the row starts nothing; otherwise next() checks and returns the
		// started intent.
		return screen == null ? null : next(home, screen);
	}

	@Test
	public void printerRowOpensThePrinterScreen() {
		click(0, DiscoveryBluetoothActivity.class);
	}

	@Test
	public void cleanCacheRowDeletesBothCachesAndShowsWhatIsLeft() throws Exception {
		File image = new File(AppConfig.IMAGE_CACHE_PATH, "a.jpg");
		// mkdirs is needed because the image cache directory may not exist in a fresh test
		// sandbox.
		image.getParentFile().mkdirs();
		Files.write(image.toPath(), new byte[4096]);
		File cache = new File(home.getCacheDir(), "b.tmp");
		Files.write(cache.toPath(), new byte[4096]);
		// There are two 4096-byte files, one in the image cache and one in the activity's cache
		// dir, and the row must delete both.
		click(1, null);
		assertFalse(image.exists());
		assertFalse(cache.exists());
		// After cleaning, the info text shows the size left, 0K.
		assertEquals("0K", info(1));
	}

	@Test
	public void accountRowChangesASubAccountsPassword() {
		assertEquals(R.drawable.icon_setup_account, icon(2));
		AccountManageActivity accounts = Robolectric.buildActivity(AccountManageActivity.class,
				click(2, AccountManageActivity.class)).setup().get();
		idle();
		ListView list = (ListView) accounts.findViewById(R.id.listViewAccount);
		// food has exactly one sub-account in the Backend data, food_staff.
		assertEquals(1, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
		assertEquals("food_staff", name.getText().toString());
		list.performItemClick(null, 0, 0);

		UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class,
				next(accounts, UpdatePasswordActivity.class)).setup().get();
		((EditText) update.findViewById(R.id.editTextOld)).setText("wrong");
		((EditText) update.findViewById(R.id.editTextNew)).setText("staff456");
		((EditText) update.findViewById(R.id.editTextConfirm)).setText("staff456");
		// A wrong old password is rejected with a toast, and the screen stays open.
		update.findViewById(R.id.buttonConfirm).performClick();
		idle();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) update.findViewById(R.id.editTextOld)).setText("staff123");
		update.findViewById(R.id.buttonConfirm).performClick();
		idle();
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(update.isFinishing());
		// The Backend's record changed, so the request reached it.
		assertEquals("staff456", Data.str(StartSupport.account("food_staff"), "password"));
	}

	@Test
	public void helpRowListsFiveQuestionsEachWithItsPage() throws Exception {
		assertEquals(R.drawable.icon_setup_help, icon(3));
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, click(3, HelpActivity.class)).setup().get();
		ListView list = (ListView) help.findViewById(R.id.listViewHelp);
		// There are five questions, and position 4, the last, opens the detail page; here that is
		// show_help5.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("如何提现", list.getAdapter().getItem(4));
		list.performItemClick(null, 4, 0);
		HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class,
				next(help, HelpDetailActivity.class)).setup().get();
		String url = shadowOf((WebView) detail.findViewById(R.id.webViewHelp)).getLastLoadedUrl();
		assertEquals("http://www.help-center.example/show_help5.tmp", url);
		// page() fetches the URL through the JVM proxy setting, so the Backend serves it, with the
		// question as heading.
		assertTrue(StartSupport.page(url).contains("<h3>如何提现</h3>"));
	}

	@Test
	public void versionRowOffersTheNewerVersionTheStandInHolds() {
		// The added entry is version 2.0, newer than the installed 1.0 the about screen shows, so
		// the check offers an update.
		JsonObject v = new JsonObject();
		v.addProperty("description", "修复了打印问题");
		v.addProperty("address", "http://api.merchant.example:8080/Public/download/okcityb_2.0.apk");
		v.addProperty("version_name", "2.0");
		v.addProperty("version_code", "2");
		Backend.current().data().add("versions", v);
		click(4, null);
		// The offer dialog shows the entry's description, and the row's info text changes.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了打印问题", shadowOf(offer).getMessage());
		assertEquals("有新版本", info(4));
	}

	@Test
	public void logoutRowEndsTheTokenClearsTheStoredOnesAndReturnsToLogin() {
		SPUtils.put(home, "password", "food123");
		SPUtils.put(home, "token", StartSupport.token("food"));
		AppConfig.earnins = 2; // food's withdrawal under review, and its record
		AppConfig.withdrawalDetaiList.add(new com.galdavo.okcityb.bean.WithdrawalDetai());
		click(5, null);
		// Confirms the logout dialog, then idles so the logout request and the screen change
		// finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		next(home, LoginActivity.class);
		assertTrue(home.isFinishing());
		// The Backend's token for food is now empty, so logout reached the server.
		assertEquals("", StartSupport.token("food"));
		// The "-" default tells a stored empty value apart from a missing key; both token and
		// password are kept as empty strings.
		assertEquals("", SPUtils.get(home, "token", "-"));
		assertEquals("", SPUtils.get(home, "password", "-"));
		assertEquals("food", SPUtils.get(home, "username", "food"));
		assertNull(AppConfig.loginStatus);
		assertEquals(0, AppConfig.earnins);
		assertTrue(AppConfig.withdrawalDetaiList.isEmpty());
	}

	@Test
	public void aboutRowShowsTheVersionAndLeadsToTheUserAgreement() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(6, AboutActivity.class)).setup().get();
		// The about screen shows the installed version; the license link opens LicenseActivity,
		// whose page comes from the Backend.
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString());
		about.findViewById(R.id.textViewLicense).performClick();
		LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class,
				next(about, LicenseActivity.class)).setup().get();
		String url = shadowOf((WebView) license.findViewById(R.id.webViewLicense)).getLastLoadedUrl();
		assertTrue(StartSupport.page(url).contains("<h3>用户协议</h3>"));
	}
}
