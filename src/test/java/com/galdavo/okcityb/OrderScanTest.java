/*
 * Places a customer's order on a table by showing its code to the scan screen's camera as a
 * synthetic preview frame. The test answers the table dialog, builds CaptureActivity and feeds it
 * a QR frame through the shadow camera. The Backend's customer_orders record then becomes a new
 * order on that table. A second scan of the same code for another table is refused and stores
 * nothing.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.OrderSupport.answer;
import static com.galdavo.okcityb.OrderSupport.click;
import static com.galdavo.okcityb.OrderSupport.home;
import static com.galdavo.okcityb.OrderSupport.lastOrder;
import static com.galdavo.okcityb.OrderSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.galdavo.okcityb.view.scanning.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stub.server.Backend;
import stub.server.Data;

/** A customer's order QR code, seen by the camera, is placed on a table. */
@RunWith(AppTestRunner.class)
public class OrderScanTest {

	@Test
	public void scannedCustomerOrderGoesOnTheTableOnce() throws Exception {
		HomeActivity h = home("food");
		click(h, R.id.buttonScan);
		answer("6");
		CaptureActivity a = open(h, CaptureActivity.class);
		show(a, "OKC-101-0001");
		assertEquals("订单已放到6号桌", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		StartSupport.next(a, IngOrderActivity.class);
		JsonObject order = lastOrder();
		assertEquals("6", Data.str(order, "table_num"));
		// user_id, description and total come from the scanned customer order, not from anything
		// typed on the shop's screens.
		assertEquals("9001", Data.str(order, "user_id"));
		assertEquals("不要香菜", Data.str(order, "description"));
		assertEquals("51.0", Data.str(order, "total_pay"));
		// The stored order_num matches that of the customer_orders record found by its code.
		assertEquals(Data.str(order, "order_num"),
				Data.str(Backend.current().data().find("customer_orders", "code", "OKC-101-0001"), "order_num"));

		click(h, R.id.buttonScan);
		answer("7");
		CaptureActivity again = open(h, CaptureActivity.class);
		show(again, "OKC-101-0001");
		assertEquals("该订单已处理", ShadowToast.getTextOfLatestToast());
		assertTrue(again.isFinishing());
		// The last order is still the one from the first scan, so the refused scan added nothing.
		assertEquals(order, lastOrder());
	}

	/** Feeds the camera's preview callback one frame (NV21) showing {@code text} as a QR code. */
	private static void show(CaptureActivity a, String text) throws Exception {
		// The Camera is read from the Activity's private field, so the frame uses the preview size
		// the scan screen configured.
		Camera camera = ReflectionHelpers.getField(a, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The QR square's side is the preview height, which assumes the height is not larger than
		// the width.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
		// pixels, hence width × height × 3 / 2 bytes; a 640 × 480 preview would give 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 0x80 gives the chroma bytes no colour and leaves the luma around the code mid grey.
		Arrays.fill(frame, (byte) 0x80);
		// Centres the square horizontally: for 640 × 480, left = 80.
		int left = (size.width - size.height) / 2;
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.height; x++) {
				// Only luma bytes in the first height rows are written. Dark modules become 0x10
				// and light ones 0xF0, a strong contrast for the decoder.
				frame[y * size.width + left + x] = (byte) (qr.get(x, y) ? 0x10 : 0xF0);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// idle runs the work posted to the main looper after the frame, such as the toast and the
		// start of the next screen.
		StartSupport.idle();
	}
}
