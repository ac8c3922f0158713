/*
 * Pays a coupon order through the pay screen and also exercises the older Alipay and WeChat
 * account screens, against the stub backend. payScreen seeds an unpaid order and opens
 * SelectAlipayActivity with its number, name and price. The Alipay path loads the backend's order
 * page in a WebView, and the test fetches that page again with the WebView's cookie to confirm the
 * login session reached it. The WeChat path stores a prepay record, and the order's pay_status
 * stays "0".
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.EarningsSupport.click;
import static com.galdavo.okcityb.EarningsSupport.login;
import static com.galdavo.okcityb.EarningsSupport.shop;
import static com.galdavo.okcityb.EarningsSupport.started;
import static com.galdavo.okcityb.EarningsSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdavo.okcityb.alipys.AlipayActivity;
import com.galdavo.okcityb.alipys.SelectAlipayActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import stub.server.Backend;
import stub.server.Data;

/** Pay a coupon order by Alipay or WeChat (never paid), and the older Alipay/WeChat account screens. */
@RunWith(AppTestRunner.class)
public class EarningsPayTest {

	/** An unpaid coupon order as coupon_add stores it, and the pay screen PublishMemberDiscountTask opens for it. */
	private static SelectAlipayActivity payScreen() {
		// Adds the order straight into the backend's coupon_orders with pay_status "0", so the pay
		// screens find an unpaid order for shop 101 priced at 0.20.
		login("food");
		JsonObject order = new JsonObject();
		order.addProperty("order_num", "YH101TEST1");
		order.addProperty("president_id", "101");
		order.addProperty("order_name", "满减券推送（2人）");
		order.addProperty("order_price", "0.20");
		order.addProperty("pay_status", "0");
		Backend.current().data().add("coupon_orders", order);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAlipayActivity.class)
				.putExtra("order_num", "YH101TEST1").putExtra("order_name", "满减券推送（2人）").putExtra("order_price", "0.20");
		return Robolectric.buildActivity(SelectAlipayActivity.class, intent).setup().get();
	}

	@Test
	public void alipayOpensTheOrdersPageWithTheLoginCookie() throws Exception {
		SelectAlipayActivity a = payScreen();
		assertEquals("¥0.20", ((TextView) a.findViewById(R.id.orderPrice)).getText().toString());
		click(a, R.id.buttonPay);
		AlipayActivity pay = Robolectric.buildActivity(AlipayActivity.class, started(a, AlipayActivity.class)).setup().get();
		String url = shadowOf((WebView) pay.findViewById(R.id.webViewLicense)).getLastLoadedUrl();
		assertEquals(AppConfig.ALIPAY_URL + "YH101TEST1", url);
		// Sending the cookie that CookieManager holds for this URL shows that the page opens for
		// the logged-in shop, with the amount and the unpaid status.
		URLConnection page = new URL(url).openConnection();
		page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("金额：¥0.20") && html.contains("状态：未支付"));
	}

	@Test
	public void wechatGetsAPrepayOrderAndStaysUnpaid() {
		SelectAlipayActivity a = payScreen();
		ListView ways = (ListView) a.findViewById(R.id.listViewPay);
		// Clicking row 1 of the payment list selects WeChat before the pay button is pressed.
		ways.getAdapter().getView(1, null, ways).performClick();
		click(a, R.id.buttonPay);
		JsonObject prepay = Backend.current().data().find("wechat_prepays", "order_num", "YH101TEST1");
		assertEquals("Sign=WXPay", Data.str(prepay, "package"));
		// The stored prepay's sign string is 32 characters long.
		assertEquals(32, Data.str(prepay, "sign_str").length());
		// Creating the prepay does not change the order's pay_status, which stays "0".
		assertEquals("0", Data.str(Backend.current().data().find("coupon_orders", "order_num", "YH101TEST1"), "pay_status"));
	}

	@Test
	public void olderAlipayAndWechatAccountScreens() {
		// Binding an Alipay account stores its number as withdraw_num. Switching the account to
		// WeChat with the withdrawal password then replaces withdraw_num and sets withdraw_type to
		// "wechat". Each screen also updates AppConfig.loginStatus.
		login("food");
		BindingAlipayActivity b = Robolectric.buildActivity(BindingAlipayActivity.class).setup().get();
		type(b, R.id.alipayNum, "shop101@example.com");
		type(b, R.id.alipayPhone, "13800000101");
		type(b, R.id.withdrawalPassword, "112233");
		type(b, R.id.rewithdrawalPassword, "112233");
		click(b, R.id.buttonForm);
		assertTrue(b.isFinishing());
		assertEquals("shop101@example.com", shop("withdraw_num"));
		assertEquals("shop101@example.com", AppConfig.loginStatus.getAlipayNum());

		ChangAccountAcvtivity c = Robolectric.buildActivity(ChangAccountAcvtivity.class).setup().get();
		((RadioButton) c.findViewById(R.id.rb_weixin)).setChecked(true);
		type(c, R.id.passWord, "112233");
		type(c, R.id.newAccount, "wx_shop101");
		type(c, R.id.bindPhone, "13800000101");
		click(c, R.id.buttonForm);
		assertTrue(c.isFinishing());
		assertEquals("wechat", shop("withdraw_type"));
		assertEquals("wx_shop101", shop("withdraw_num"));
		assertEquals("wechat", AppConfig.loginStatus.getWithdraw_type());
	}
}
