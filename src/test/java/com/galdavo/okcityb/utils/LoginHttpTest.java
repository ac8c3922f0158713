/*
 * Calls HttpUtils and JsonUtils directly, with no activity, against the Backend, reached through
 * the JVM proxy setting that AndroidHttpClient follows. setUp reloads the Backend data and empties
 * the static cookie store, since the session cookie carries captcha state between calls. The tests
 * parse LoginStatus from login responses and walk the three-failure captcha flow by reading the
 * code from the server session. They also check that an update request to any host is answered by
 * the Backend.
 */
package com.galdavo.okcityb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galdavo.okcityb.AppTestRunner;
import com.galdavo.okcityb.bean.LoginStatus;
import com.google.gson.JsonObject;

import org.apache.http.cookie.Cookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

import stub.server.AccountApi;
import stub.server.Backend;
import stub.server.Data;

/** HttpUtils + JsonUtils of the first commit against the running back-end stand-in. */
@RunWith(AppTestRunner.class)
public class LoginHttpTest {

	@Before
	public void setUp() {
		Backend.current().reset();
		// The cookie store is static and shared, so a session left from an earlier test would
		// carry its failure count over.
		HttpUtils.cookieStore.clear();
	}

	@Test
	public void goodLoginFillsLoginStatus() {
		LoginStatus s = JsonUtils.getLoginStatue(HttpUtils.login("food", "food123"));
		assertEquals("1", s.getStatus());
		assertEquals("1", s.getType());
		assertEquals("101", s.getId());
		assertEquals("1", s.getAccountType());
		assertEquals("好味道餐厅", s.getName());
		// The token in the response equals the token in food's account record.
		assertEquals(Data.str(Backend.current().data().find("accounts", "username", "food"), "token"), s.getToken());
		assertEquals("1", s.getWithdraw_bind_status());
		assertEquals(2, s.getIndustryLists().size());
	}

	@Test
	public void wrongPasswordGivesTheServersMessage() {
		LoginStatus s = JsonUtils.getLoginStatue(HttpUtils.login("food", "wrong"));
		// Status 0 with code 0 is a plain failure; code 1, below, means a captcha is required.
		assertEquals("0", s.getStatus());
		assertEquals("用户名或密码错误", s.getMessage());
		assertEquals("0", s.getCode());
	}

	@Test
	public void captchaAfterThreeFailuresPassesInTheCookieSession() {
		for (int i = 0; i < 3; i++) {
			HttpUtils.login("food", "wrong");
		}
		// After three failures even right credentials return status 0 and code 1.
		LoginStatus asked = JsonUtils.getLoginStatue(HttpUtils.login("food", "food123"));
		assertEquals("0", asked.getStatus());
		assertEquals("1", asked.getCode());

		// The image request is made before the session code is read.
		assertNotNull(HttpUtils.getCode());
		String code = Backend.current().session(sessionCookie()).getString(AccountApi.PROVE_CODE);
		// postCode with the session's code returns status 1, and the next login then succeeds with
		// code 0.
		assertEquals("1", status(HttpUtils.postCode(code)));
		LoginStatus s = JsonUtils.getLoginStatue(HttpUtils.login("food", "food123"));
		assertEquals("1", s.getStatus());
		assertEquals("0", s.getCode());
	}

	@Test
	public void proxySettingLeadsAnyHostToTheStandIn() {
		JsonObject v = new JsonObject();
		v.addProperty("id", "9");
		v.addProperty("description", "新版本");
		v.addProperty("address", "http://api.merchant.example:8080/Public/download/okcityb_9.apk");
		v.addProperty("version_name", "9.0");
		v.addProperty("version_code", "9");
		Backend.current().data().add("versions", v);

		List<Map<String, Object>> list = JsonUtils.getUpdateVersionsData(
				HttpUtils.getUpdate("http://api.merchant.example:8080/President_v2/update_android_president"));
		assertEquals("9", list.get(0).get("version_code"));
		assertEquals("新版本", list.get(0).get("description"));
	}

	private static String sessionCookie() {
		for (Cookie c : HttpUtils.cookieStore.getCookies()) {
			if (c.getName().equals(Backend.SESSION_COOKIE)) {
				return c.getValue();
			}
		}
		throw new AssertionError("no session cookie");
	}

	private static String status(String json) {
		try {
			return new org.json.JSONObject(json).getString("status");
		} catch (org.json.JSONException e) {
			// A body that is not JSON fails the test, with the body text as the message.
			throw new AssertionError(json, e);
		}
	}
}
