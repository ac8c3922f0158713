/*
 * Checks the refusals checkout relies on, using CheckoutJobsTest's static helpers. An unknown
 * member card and a manual price above the original are rejected with toasts and leave the order
 * unchanged. An order already in status "3" shows a disabled paying label, hides offline payment,
 * and is refused direct payment by the server. A scanned pay code the backend never issued keeps
 * the scanner open and the order at "1".
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.CheckoutJobsTest.OPEN;
import static com.galdavo.okcityb.CheckoutJobsTest.bill;
import static com.galdavo.okcityb.CheckoutJobsTest.enter;
import static com.galdavo.okcityb.CheckoutJobsTest.footer;
import static com.galdavo.okcityb.CheckoutJobsTest.idle;
import static com.galdavo.okcityb.CheckoutJobsTest.order;
import static com.galdavo.okcityb.CheckoutJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.view.scanning.QRPayCaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Data;

/** The rules checkout rests on: cards, prices, pay codes and orders being paid. */
@RunWith(AppTestRunner.class)
public class CheckoutRulesTest {

	@Test
	public void unknownCardAndTooHighPriceAreRefused() {
		ConfirmOrderActivity a = bill("clothing", 0);
		footer(a).findViewById(R.id.inputMemberCardNum).performClick();
		// This number has the format of a member card but matches no card, so the card details
		// stay hidden.
		enter("8801000001");
		assertEquals("会员卡不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, footer(a).findViewById(R.id.cardInfor).getVisibility());

		a.findViewById(R.id.buttonChange).performClick();
		// 120 is above the clothing order's original price. The check requires a price above 0 and
		// no higher than the original, so the discount flag stays "0".
		enter("120");
		assertEquals("折扣价须大于0且不高于原价", ShadowToast.getTextOfLatestToast());
		assertEquals("0", Data.str(order(CheckoutJobsTest.CLOTHES), "discount"));
	}

	@Test
	public void orderBeingPaidCanNeitherBeScannedNorPaidInCash() throws Exception {
		// Logs in alone first, so the status can be set to "3" on the stored order before bill(0)
		// fetches it; the bill then opens on an order already being paid.
		CheckoutJobsTest.login("service");
		order(OPEN).addProperty("order_status", "3");
		ConfirmOrderActivity a = bill(0);
		assertEquals("该单正在付款中", text(a, R.id.buttonConfirm));
		assertFalse(a.findViewById(R.id.buttonConfirm).isClickable());
		assertEquals(View.GONE, a.findViewById(R.id.reOffline).getVisibility());
		// The server enforces the same rule on its own: a direct payment call for that order
		// returns the same error text.
		assertEquals("该单正在付款中", new JSONObject(HttpUtils.directPayment("103", OPEN)).getString("err_msg"));
	}

	@Test
	public void payCodeNotIssuedIsRefused() throws Exception {
		ConfirmOrderActivity a = bill("service", 0);
		a.findViewById(R.id.buttonConfirm).performClick();
		Intent scan = shadowOf(a).getNextStartedActivity();
		QRPayCaptureActivity capture = Robolectric.buildActivity(QRPayCaptureActivity.class, scan).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// A code the backend never issued is refused with the same toast as an invalid one. No
		// next activity starts, and the order stays at "1".
		shadowOf(camera).invokePreviewCallback(CheckoutJobsTest.frame(camera, "281234567890123456"));
		idle();
		assertEquals("付款码无效，请顾客刷新付款码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertEquals("1", Data.str(order(OPEN), "order_status"));
	}
}
