/*
 * Simulates JPush custom messages by broadcasting, to the application, the action and extras
 * described in JPushInterface: a message text and a JSON extra. The app's receiver then starts a
 * screen chosen by the extra's type and by AppConfig.MIPUSHFLAG. push() sends, idles and returns
 * the intent the application started after checking its target. The payment tests log in as the
 * service account first and check that confirming moves the PAID order's status in the Backend
 * data from 5 to 2.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.StartSupport.home;
import static com.galdavo.okcityb.StartSupport.idle;
import static com.galdavo.okcityb.StartSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.MiPushDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.Backend;
import stub.server.Data;

/** Push messages: the SDK's broadcast reaches the receiver, which shows a payment or the forced-logout notice. */
@RunWith(AppTestRunner.class)
public class StartPushTest {
	/** The service shop's order that its customer has paid (order_status "5") in the stand-in's data. */
	private static final String PAID = "202401011010000004";
	/**
	 * Started screens are read from the Application's shadow, since no activity is open when the
	 * broadcast arrives.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StartSupport.fresh();
	}

	/** Sends the broadcast JPush sends for a custom message and returns the screen the app opens. */
	private Intent push(String message, String extra, Class<?> screen) {
		// The category carries the package name, and the extras carry the message and the JSON
		// payload.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		idle();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), shown.getComponent().getClassName());
		return shown;
	}

	private static String payment() {
		// activity_pay 100 is the amount the dialog's first line shows, not total_pay 120, and
		// online_payment gives the second line's payment method.
		return "{\"type\":\"pay\",\"order_num\":\"" + PAID + "\",\"client_username\":\"张先生\",\"activity_pay\":\"100\","
				+ "\"total_pay\":\"120\",\"card_rule\":\"\",\"table_num\":\"京B67890\",\"pay_type\":\"online_payment\"}";
	}

	private static String status() {
		return Data.str(Backend.current().data().find("orders", "order_num", PAID), "order_status");
	}

	@Test
	public void paymentPushIsShownAndConfirmingItFinishesTheOrderAndShowsIt() {
		// home() is called only for its login, so AppConfig.loginStatus belongs to the account
		// that owns PAID.
		home("service", "service123");
		MiPushDialog dialog = Robolectric.buildActivity(MiPushDialog.class, push("收到付款", payment(), MiPushDialog.class))
				.setup().get();
		assertEquals("收到用户张先生支付的100元", ((TextView) dialog.findViewById(R.id.tvTishi)).getText().toString());
		assertEquals("付款方式：在线支付", ((TextView) dialog.findViewById(R.id.tvTishi2)).getText().toString());
		dialog.findViewById(R.id.buttonSure).performClick();
		idle();
		assertTrue(dialog.isFinishing());
		// Confirming changed the order's status from 5 to 2.
		assertEquals("2", status());
		OrderInforPushActivity info = Robolectric.buildActivity(OrderInforPushActivity.class,
				next(dialog, OrderInforPushActivity.class)).setup().get();
		assertEquals("订单编号：" + PAID, ((TextView) info.findViewById(R.id.orderNum)).getText().toString());
	}

	@Test
	public void paymentWhileWaitingForAQrPaymentShowsTheCollectionScreen() {
		home("service", "service123");
		// A value of 2 sends the payment to the collection screen instead of MiPushDialog; fresh()
		// resets it to 0.
		AppConfig.MIPUSHFLAG = 2;
		CollectionSuccessfullyActivity done = Robolectric.buildActivity(CollectionSuccessfullyActivity.class,
				push("收到付款", payment(), CollectionSuccessfullyActivity.class)).setup().get();
		// Payer and table come from client_username and table_num in the payload.
		assertEquals("张先生", ((TextView) done.findViewById(R.id.payer)).getText().toString());
		assertEquals("京B67890", ((TextView) done.findViewById(R.id.table)).getText().toString());
		done.findViewById(R.id.buttonSure).performClick();
		idle();
		assertEquals("2", status());
	}

	@Test
	public void forcedLogoutNoticeIsShownOnTheLoginScreen() {
		// A logout payload opens LoginActivity with no login needed, and the message text becomes
		// the notice.
		Intent shown = push("您的账号在另一台设备登录", "{\"type\":\"logout\"}", LoginActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shown).setup().get();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账号在另一台设备登录", shadowOf(notice).getMessage());
		// The negative button closes the notice and finishes the login screen.
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(login.isFinishing());
	}
}
