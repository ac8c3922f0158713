/*
 * Exercises LoginActivity's form against the Backend. Each test gets fresh shared state and a new
 * LoginActivity. submit fills the three fields, clicks login and idles so the inline login task
 * and its UI updates finish. Results are read from the started intent, toasts, the captcha row's
 * visibility and the stored preferences. The captcha test takes the expected code from the Backend
 * session keyed by the cookie HttpUtils holds.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.StartSupport.idle;
import static com.galdavo.okcityb.StartSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.SPUtils;

import org.apache.http.cookie.Cookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountApi;
import stub.server.Backend;

/** Log in: LoginActivity → LoginTask → Home; the stand-in's message on failure; the captcha after failures. */
@RunWith(AppTestRunner.class)
public class StartLoginTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		StartSupport.fresh();
		// The activity is rebuilt for each test; submit and all the assertions act on this
		// instance.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * All three fields are set on each call, including an empty code, so no text carries over from
	 * an earlier submit.
	 */
	private void submit(String user, String password, String code) {
		((EditText) login.findViewById(R.id.editTextUserName)).setText(user);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		((EditText) login.findViewById(R.id.editTextCode)).setText(code);
		login.findViewById(R.id.buttonLogin).performClick();
		idle();
	}

	@Test
	public void goodLoginOpensHomeAndStoresNameAndToken() {
		submit("food", "food123", "");
		next(login, HomeActivity.class);
		assertTrue(login.isFinishing());
		// A good login stores the username, the password as typed, and food's 40-character token
		// as the Backend holds it.
		assertEquals("food", SPUtils.get(app, "username", ""));
		assertEquals("food123", SPUtils.get(app, "password", ""));
		assertEquals(StartSupport.token("food"), SPUtils.get(app, "token", ""));
		assertEquals(40, StartSupport.token("food").length());
	}

	@Test
	public void wrongPasswordShowsTheStandInsMessage() {
		submit("food", "nope", "");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// After a failure nothing is started, the code row stays hidden after one failure, and no
		// token is written.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(View.GONE, login.findViewById(R.id.linearLayoutCode).getVisibility());
		assertEquals("", SPUtils.get(app, "token", ""));
	}

	@Test
	public void afterThreeFailuresTheCaptchaMustBeTypedBeforeLoggingIn() {
		// Three failures make the Backend demand a captcha, so the form shows the code row with
		// its image decoded into a BitmapDrawable.
		for (int i = 0; i < 3; i++) {
			submit("food", "nope", "");
		}
		assertEquals(View.VISIBLE, login.findViewById(R.id.linearLayoutCode).getVisibility());
		ImageView image = (ImageView) login.findViewById(R.id.imageViewCode);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		// Right credentials are refused while the code is empty, and again with a wrong code;
		// neither starts a screen.
		submit("food", "food123", "");
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		submit("food", "food123", "XXXX");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// Only the code kept in the session lets the login through.
		submit("food", "food123", captcha());
		next(login, HomeActivity.class);
		assertEquals(StartSupport.token("food"), SPUtils.get(app, "token", ""));
	}

	/** The code drawn on the captcha image, as the stand-in keeps it in the app's cookie session. */
	private static String captcha() {
		// The session cookie's value is the key into Backend.current().session; without the cookie
		// no code can be read.
		for (Cookie c : HttpUtils.cookieStore.getCookies()) {
			if (c.getName().equals(Backend.SESSION_COOKIE)) {
				String code = Backend.current().session(c.getValue()).getString(AccountApi.PROVE_CODE);
				assertNotNull(code);
				// The code is typed in lower case, and the login is expected to pass with it.
				return code.toLowerCase();
			}
		}
		throw new AssertionError("no session cookie");
	}
}
