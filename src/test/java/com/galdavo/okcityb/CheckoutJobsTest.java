/*
 * Drives checkout and payment through the real activities under Robolectric against the stub
 * backend, and checks both what the screens show and the order rows the backend stored. Each test
 * begins with login, which resets the backend data, clears the HTTP cookies and makes AsyncTasks
 * run inline, so server calls finish before the next statement. idle then drains the paused main
 * looper for work that was posted to it. bill fills AppConfig's static in-progress list and
 * checkout info before it builds ConfirmOrderActivity. CheckoutRulesTest reuses these static
 * helpers, and tearDown clears AppConfig.socket after every test.
 */
package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.BTPrinterUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.view.scanning.QRPayCaptureActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;

import stub.server.Backend;
import stub.server.Data;

/** Checkout and payment, one test a job, from the screens against the stand-in. */
@RunWith(AppTestRunner.class)
public class CheckoutJobsTest {
	/** Seed orders: service shop 103 has 京A12345 open (30/25 元) and 京B67890 paid; clothing 102 has 1001 open. */
	static final String OPEN = "202401011000000003", PAID = "202401011010000004", CLOTHES = "202401011500000006";

	/**
	 * Resets all shared state so each test starts from the seed data: the backend, the cookie
	 * store and the AsyncTask executor. The password is the user name plus "123", so "service"
	 * logs in with "service123". The parsed login status goes into AppConfig.loginStatus, and
	 * bill(int) reads the shop id from it.
	 */
	static void login(String user) {
		Backend.current().reset();
		HttpUtils.cookieStore.clear();
		// Replacing the executor with Runnable::run runs each task's background work synchronously
		// on the calling thread. Otherwise it runs on a background executor, and an assertion
		// could run before the server reply arrives.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppConfig.loginStatus = JsonUtils.getLoginStatue(HttpUtils.login(user, user + "123"));
	}

	/**
	 * Runs everything queued on the paused main looper, such as posted task results and the
	 * handlers of dialog clicks. Tests call it after each action whose effect is posted rather
	 * than immediate.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the stored row straight from the backend data by order_num, so assertions see what the
	 * server kept rather than what a screen shows. CheckoutRulesTest edits the returned object to
	 * change an order's status before it loads a bill.
	 */
	static JsonObject order(String num) {
		return Backend.current().data().find("orders", "order_num", num);
	}

	/** The bill of in-progress order {@code index}, opened with the extras IngOrderAdapter gives. */
	static ConfirmOrderActivity bill(String user, int index) {
		login(user);
		return bill(index);
	}

	/**
	 * Needs a prior login, because the shop id comes from AppConfig.loginStatus. It fetches the
	 * in-progress list and the checkout info for the order at index and stores both in AppConfig.
	 * Only then does it launch the activity. For "service", index 0 is the order OPEN, which the
	 * cash test closes.
	 */
	static ConfirmOrderActivity bill(int index) {
		String pid = AppConfig.loginStatus.getId();
		AppConfig.orderBaseListIng = JsonUtils.getIngOrderList(HttpUtils.getIngOrder(pid));
		AppConfig.checkoutInfo = JsonUtils.getCheckoutInfo(
				HttpUtils.getCheckoutInfo(pid, AppConfig.orderBaseListIng.get(index).getNumber()));
		// "number" carries the row's table (the plate 京A12345 for OPEN), not the order number;
		// "index" points back into AppConfig.orderBaseListIng.
		Intent i = new Intent().putExtra("number", AppConfig.orderBaseListIng.get(index).getTable()).putExtra("index", index);
		return Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Casts the view to TextView, so it throws ClassCastException if id names any other kind of
	 * view.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The bill's footer (member card and price rows), the last row of its list. */
	static View footer(ConfirmOrderActivity a) {
		// Asks the adapter for the last position with a null convertView instead of reading a
		// laid-out child, so the footer row is returned even when the list has not been laid out;
		// callers call this again after each change to read the current state.
		ListView lv = (ListView) a.findViewById(R.id.listViewOrder);
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	/** Types into the latest InputDiscountDialog and presses 确定. */
	static void enter(String s) {
		// Takes whichever dialog opened last, so the click just before must have opened
		// InputDiscountDialog; otherwise the view lookups return null and the cast or click fails.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editTextTable)).setText(s);
		d.findViewById(R.id.buttonSure).performClick();
		idle();
	}

	/**
	 * Presses the positive button of the newest AlertDialog, then idles so the result of the
	 * confirmed action is posted before the caller's assertions.
	 */
	static void confirmAlert() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@After
	public void tearDown() {
		// AppConfig.socket is static and outlives a test within the same JVM; nulling it keeps one
		// test's socket out of the next.
		AppConfig.socket = null;
	}

	/**
	 * Starts from the home screen's order button. In the in-progress list, row 1 is an unpaid
	 * order whose button reads 结账 and opens its bill, and row 2 is already paid, so its button
	 * reads 确认收款. Confirming that paid row sets order_status to "2".
	 */
	@Test
	public void inProgressListOpensTheBillAndConfirmsAPaidOrder() throws Exception {
		HomeActivity home = OrderSupport.home("service");
		home.findViewById(R.id.buttonOrder).performClick();
		IngOrderActivity list = OrderSupport.open(home, IngOrderActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listViewonline);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("结账", text(row, R.id.buttonCheck));
		row.findViewById(R.id.buttonCheck).performClick();
		idle();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("京A12345", next.getStringExtra("number"));

		// Building the activity from the captured intent uses the same extras the list passed. The
		// bill shows the original price 30.0 and the member price 25.0 of the seeded order.
		ConfirmOrderActivity bill = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
		assertEquals("京A12345", text(bill, R.id.orderName));
		assertEquals("原    价：30.0元", text(bill, R.id.textViewTotalAmount));
		assertEquals("会员价：25.0元", text(bill, R.id.textViewDiscountAmount));
		ListView items = (ListView) bill.findViewById(R.id.listViewOrder);
		assertEquals("普通洗车", text(items.getAdapter().getView(0, null, items), R.id.textViewContent));

		// Reuses the list adapter from before the bill was opened; the row at position 2 is a
		// fresh view.
		View paid = lv.getAdapter().getView(2, null, lv);
		assertEquals("确认收款", text(paid, R.id.buttonCheck));
		paid.findViewById(R.id.buttonCheck).performClick();
		idle();
		confirmAlert();
		assertEquals("2", Data.str(order(PAID), "order_status"));
	}

	@Test
	public void memberCardPricesTheBill() {
		// seed member 赵敏 of the clothing shop holds its 9折 card
		ConfirmOrderActivity a = bill("clothing", 0);
		// The card field sits in the footer row. Entering a card number prices the bill at the
		// card's discount and also writes the result to the order's activity_pay.
		footer(a).findViewById(R.id.inputMemberCardNum).performClick();
		enter("8802000001");
		assertEquals("会员价：71.1元", text(a, R.id.textViewPromotionAmount));
		assertEquals("8802000001", text(footer(a), R.id.tvCardNum));
		assertEquals("全场9折", text(footer(a), R.id.tvCardDiscount));
		assertEquals("71.1", Data.str(order(CLOTHES), "activity_pay"));
	}

	@Test
	public void manualPriceReplacesThePrice() {
		// A manual price of 60 shows as "60元" in the promotion line but as "60.0" in the price
		// field and in the stored activity_pay. It also sets the order's discount flag to "1",
		// which CheckoutRulesTest shows stays "0" when a price is refused.
		ConfirmOrderActivity a = bill("clothing", 0);
		a.findViewById(R.id.buttonChange).performClick();
		enter("60");
		assertEquals("活动价：60元", text(a, R.id.textViewPromotionAmount));
		assertEquals("60.0元", text(a, R.id.editPrice));
		assertEquals("60.0", Data.str(order(CLOTHES), "activity_pay"));
		assertEquals("1", Data.str(order(CLOTHES), "discount"));
		a.findViewById(R.id.buttonConfirmOffline).performClick();
		// The offline confirmation quotes the manual price, not the original one.
		assertEquals("请确认收到顾客 60.0 元后，点击确认", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void cashPaymentClosesTheOrder() {
		// The amount to collect is the member price 25.0, not the original 30. After confirming,
		// the order is marked "2" with true_pay "25", the activity finishes, and shop 103 has one
		// fewer in-progress order, leaving one.
		ConfirmOrderActivity a = bill("service", 0);
		a.findViewById(R.id.buttonConfirmOffline).performClick();
		assertEquals("请确认收到顾客 25.0 元后，点击确认", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirmAlert();
		assertEquals("订单完成", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals("2", Data.str(order(OPEN), "order_status"));
		assertEquals("25", Data.str(order(OPEN), "true_pay"));
		assertEquals(1, JsonUtils.getIngOrderList(HttpUtils.getIngOrder("103")).size());
	}

	@Test
	public void qrPayFromACameraFrameWaitsThenConfirmsHome() throws Exception {
		ConfirmOrderActivity a = bill("service", 0);
		a.findViewById(R.id.buttonConfirm).performClick();
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals(OPEN, scan.getStringExtra("order_num"));
		QRPayCaptureActivity capture = Robolectric.buildActivity(QRPayCaptureActivity.class, scan).setup().get();
		// Reads the scanner's private field by the name "camera", so renaming that field breaks
		// this test.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(frame(camera, "280000000000000099"));
		idle();
		assertEquals("付款码无效，请顾客刷新付款码", ShadowToast.getTextOfLatestToast());
		shadowOf(camera).invokePreviewCallback(frame(camera, "280000000000000011")); // a seed customer's pay code
		idle();
		Intent waiting = shadowOf(capture).getNextStartedActivity();
		assertEquals(WaitingPayActivity.class.getName(), waiting.getComponent().getClassName());
		assertEquals("13900000001", waiting.getStringExtra("username"));
		assertEquals("5", Data.str(order(OPEN), "order_status"));

		// The success screen is launched directly with the extras of a completed online payment;
		// "online" is shown as 在线支付.
		Intent paid = new Intent().putExtra("client_username", "13900000001").putExtra("card_rule", "")
				.putExtra("total_pay", "30").putExtra("activity_pay", "25").putExtra("table_num", "京A12345")
				.putExtra("pay_type", "online").putExtra("order_num", OPEN);
		CollectionSuccessfullyActivity done = Robolectric.buildActivity(CollectionSuccessfullyActivity.class, paid).setup().get();
		assertEquals("在线支付", text(done, R.id.payMoth));
		done.findViewById(R.id.buttonSure).performClick();
		idle();
		ComponentName home = shadowOf(done).getNextStartedActivity().getComponent();
		assertEquals(HomeActivity.class.getName(), home.getClassName());
		// the Home below comes back instead of a second one taking its tab fragments
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, done.getPackageManager().getActivityInfo(home, 0).launchMode);
		assertEquals("2", Data.str(order(OPEN), "order_status"));
	}

	/** A camera preview frame (NV21) of this size showing the QR code of {@code text}. */
	static byte[] frame(Camera camera, String text) throws Exception {
		// NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes.
		// For example, 640×480 gives 307200 + 153600 = 460800 bytes. Only the luma plane is
		// written: 0 (dark) where the QR module is set and 255 (light) elsewhere. QRCodeWriter is
		// asked for the full preview size, so the code fills the frame.
		Camera.Size s = camera.getParameters().getPreviewSize();
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, s.width, s.height);
		byte[] nv21 = new byte[s.width * s.height * 3 / 2];
		for (int y = 0; y < s.height; y++) {
			for (int x = 0; x < s.width; x++) {
				nv21[y * s.width + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		return nv21;
	}

	@Test
	public void checkOrderDrawsTheEncryptedOrderQr() throws Exception {
		bill("service", 0);
		Intent i = new Intent().putExtra("id", "103").putExtra("index", 0);
		CheckOrderActivity a = Robolectric.buildActivity(CheckOrderActivity.class, i).setup().get();
		idle();
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewCode)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		assertEquals("103|" + OPEN + "|25.0", new String(Base64.getUrlDecoder().decode(code.split("\\.")[0]),
				StandardCharsets.UTF_8));
		assertEquals("应付金额：25.0元", text(a, R.id.textViewAmount));
	}

	/** A refused code shows the server's reason, which comes without a code. */
	@Test
	public void checkOrderShowsWhyTheCodeIsRefused() throws Exception {
		bill("service", 0);
		// Setting the promotion price to 1 makes the amount sent disagree with the order's 25.0.
		// The server's refusal message then reaches the user as a toast.
		AppConfig.checkoutInfo.setPromotionPrice(1);
		Intent i = new Intent().putExtra("id", "103").putExtra("index", 0);
		Robolectric.buildActivity(CheckOrderActivity.class, i).setup();
		idle();
		assertEquals("金额与订单不符", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderRecordsOfADateRangeAreListedAndPrinted() throws Exception {
		// Picks a range from three days ago to today and expects two records. Row 0 is order …0002
		// with a turnover of 24.0. The same records are then printed through a Bluetooth printer
		// that the shadow adapter simulates.
		OrderRecordActivity a = AnalyseSupport.open(AnalyseSupport.home(R.id.relativeLayoutAnalyse),
				R.id.relativeLayoutOrderRecord, OrderRecordActivity.class);
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DATE, -3);
		pickDate(a, R.id.editTextStart, from);
		pickDate(a, R.id.editTextEnd, Calendar.getInstance());
		a.findViewById(R.id.buttonSearch).performClick();
		idle();
		ListView lv = (ListView) a.findViewById(R.id.listViewRecord);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("订单号：202401011230000002", text(row, R.id.textViewNumber));
		assertEquals("成交额：24.0元", text(row, R.id.textViewAmount));

		// Recent Android versions require BLUETOOTH_CONNECT before the app may connect to a
		// device, so the test grants it on the shadow application first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("GP-58");
		BTPrinterUtils.Connect(printer, a);
		// The result of this first written() call is discarded, so that the later call is the one
		// the test decodes after the print.
		AnalysePrinterTest.written();
		a.findViewById(R.id.buttonPrint).performClick();
		// The printed bytes are decoded as GB2312 so the Chinese labels of each record can be
		// matched.
		String printed = new String(AnalysePrinterTest.written(), "GB2312");
		assertTrue(printed.contains("订 单 号：202401011230000002\n成 交 额：24.0"));
		assertTrue(printed.contains("订 单 号：202401010930000001\n成 交 额：60.0"));
	}

	/**
	 * Calendar.MONTH and DatePicker both count months from 0, so the value passes straight
	 * through; Calendar.DATE is the day of the month.
	 */
	static void pickDate(OrderRecordActivity a, int id, Calendar c) {
		a.findViewById(id).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		confirmAlert();
	}
}
