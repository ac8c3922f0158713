/*
 * Drives the app's launch paths under Robolectric. Each test resets shared state through
 * StartSupport.fresh, then seeds the stored preferences (the first-run flag, a token or
 * credentials) and sometimes the network state. launch then builds MainActivity, advances the
 * paused main looper past its fade, asserts MainActivity finished and returns the intent it
 * started after checking the target class. Tests that go further build the next screen from that
 * intent, click through it and read toasts and dialogs from Robolectric's shadows.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.StartSupport.idle;
import static com.galdavo.okcityb.StartSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galdavo.okcityb.fragment.DrawerFragment;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.Backend;

/** Launch: MainActivity → guide on the first run → login; a stored token logs in by itself; offline → Home. */
@RunWith(AppTestRunner.class)
public class StartLaunchTest {
	/**
	 * The application context, used to read and write the SharedPreferences keys through SPUtils
	 * that decide where a launch goes.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Clears the Backend data, the HttpUtils cookie store, the AppConfig login fields and the
		// static fragment singletons left by earlier tests. It also makes AsyncTasks run inline,
		// so idling the looper is enough to finish network work.
		StartSupport.fresh();
	}

	/** Launches MainActivity and lets its 2 s fade end; returns the screen it opens. */
	private Intent launch(Class<?> expected) {
		// setup() runs MainActivity through create, start and resume, but the screen change
		// follows only after main-looper time is advanced.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 2500 ms runs past the 2 s fade so delayed posts have fired; with less time MainActivity
		// would not be finishing and next() would find no started intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(main.isFinishing());
		return next(main, expected);
	}

	@Test
	public void firstRunShowsTheGuideThenLoginAndLaterLaunchesGoStraightToLogin() {
		// No "first" flag is stored yet, so the launch routes to GuideActivity, which is built
		// from that exact intent so any extras are kept.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch(GuideActivity.class)).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPagerGuide);
		View start = guide.findViewById(R.id.buttonStart);
		// The guide has two pages, and the start button stays hidden until the last one.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, start.getVisibility());
		// Page 1 is the last page; idling lets the page-change work run before the click.
		pager.setCurrentItem(1);
		idle();
		start.performClick();
		next(guide, LoginActivity.class);
		// SPUtils.get returns the stored Boolean, not the default true, which proves the guide
		// wrote the flag.
		assertEquals(Boolean.FALSE, SPUtils.get(app, "first", true));

		// A second launch in the same test sees the flag and skips the guide.
		launch(LoginActivity.class);
	}

	@Test
	public void storedTokenLogsInWithoutTheLoginScreen() {
		// A direct login makes the Backend hold a token for food, which is copied into preferences
		// as if an earlier session had saved it.
		HttpUtils.login("food", "food123");
		SPUtils.put(app, "first", false);
		SPUtils.put(app, "token", StartSupport.token("food"));
		// With a valid token the launch reaches Home and fills AppConfig.loginStatus; 101 and 1
		// are food's id and type, the same values LoginHttpTest checks.
		launch(HomeActivity.class);
		assertEquals("101", AppConfig.loginStatus.getId());
		assertEquals("1", AppConfig.loginStatus.getType());
	}

	@Test
	public void endedTokenLeadsToLoginWithTheStandInsMessage() {
		SPUtils.put(app, "first", false);
		// The token matches no account, so the launch falls back to LoginActivity and toasts the
		// Backend's token-error text.
		SPUtils.put(app, "token", "0123456789");
		launch(LoginActivity.class);
		assertEquals(Backend.TOKEN_ERR_MSG, ShadowToast.getTextOfLatestToast());
	}

	/** Screens that nothing starts still open when Android starts them. */
	@Test
	public void olderScreensOpenWhenStarted() {
		// The screens below get a real login state first.
		AppConfig.loginStatus = JsonUtils.getLoginStatue(HttpUtils.login("food", "food123"));
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// These are the same seven rows that StartMineTest reaches by index 0 to 6.
		assertEquals(7, ((ListView) setting.findViewById(R.id.listViewSetting)).getAdapter().getCount());
		String url = shadowOf((WebView) Robolectric.buildActivity(LicenseActivity.class).setup().get()
				.findViewById(R.id.webViewLicense)).getLastLoadedUrl();
		assertTrue(url.endsWith("article_name=user_agreement"));
		LicenseConfirmActivity photos = Robolectric.buildActivity(LicenseConfirmActivity.class).setup().get();
		photos.findViewById(R.id.buttonBack).performClick();
		assertTrue(photos.isFinishing());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its view exists for the lookup on the
		// next line without idling.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, DrawerFragment.getInstance()).commitNow();
		assertTrue(host.findViewById(R.id.right_drawer) instanceof ListView);
	}

	@Test
	public void offlineWithStoredCredentialsOpensHomeWhichAsksToLogInAgain() {
		// With a null active network, connectivity checks report no network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SPUtils.put(app, "first", false);
		SPUtils.put(app, "username", "food");
		SPUtils.put(app, "password", "food123");
		// Even without a network, stored credentials lead to Home, after a toast.
		Intent home = launch(HomeActivity.class);
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		// Home's own start-up, run from the returned intent, ends in the re-login dialog.
		Robolectric.buildActivity(HomeActivity.class, home).setup();
		idle();
		assertEquals("网络异常，请重新登陆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void homeOpenedOnlineWithoutALoginAsksToLogInAgain() {
		// With no login at all on a working network, Home shows the same dialog.
		Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		assertEquals("网络异常，请重新登陆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
