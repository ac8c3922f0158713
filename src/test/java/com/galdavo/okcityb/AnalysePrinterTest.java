/*
 * Exercises the printer settings screen on Robolectric's Bluetooth shadows. Connecting to the
 * bonded printer saves it and writes a greeting, and a food order placed afterwards is printed as
 * a receipt. A failing connect keeps the screen open, a device without Bluetooth only gets toasts,
 * and discovery lists a device found twice just once. The bytes sent to the printer are read back
 * from the shadow socket's output sink.
 */
package com.galdavo.okcityb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/** The receipt printer: 我的 → 打印机 (DiscoveryBluetoothActivity) on Robolectric's Bluetooth shadows. */
@RunWith(AppTestRunner.class)
public class AnalysePrinterTest {
	/** ESC ! 0, GS B 0, ESC - 0, ESC { 0, ESC a 0: sent before every text block. */
	static final byte[] MODES = {0x1b, 0x21, 0, 0x1d, 0x42, 0, 0x1b, 0x2d, 0, 0x1b, 0x7b, 0, 0x1b, 0x61, 0};

	/**
	 * The one bonded device, created again before every test.
	 */
	private BluetoothDevice printer;

	@Before
	public void setUp() {
		AnalyseSupport.loginFood();
		// Grants the runtime permissions that the Bluetooth calls need on recent API levels.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN);
		printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("GP-58");
		// Bluetooth is on and the printer is already bonded, so the screen can list it without a
		// search.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
	}

	@After
	public void tearDown() {
		// AppConfig.socket is static; clearing it keeps one test's connection out of the next
		// test.
		AppConfig.socket = null;
	}

	@Test
	public void printerConnectsThenAFoodOrderIsPrinted() throws Exception {
		HomeActivity home = AnalyseSupport.home(R.id.relativeLayoutMore);
		((ListView) home.findViewById(R.id.listViewSetting)).performItemClick(null, 0, 0);
		DiscoveryBluetoothActivity a = Robolectric.buildActivity(DiscoveryBluetoothActivity.class,
				StartSupport.next(home, DiscoveryBluetoothActivity.class)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listViewBluetoothDevice);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("GP-58", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(R.id.textViewAddress)).getText().toString());

		// Tapping the row connects, and the main looper must run before the toast and the finish
		// show.
		shadowOf(lv).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("打印机已连接", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// The printer's name and address are kept in preferences under btName and bgMac.
		assertEquals("GP-58", SPUtils.get(a, "btName", ""));
		assertEquals("00:11:22:33:44:55", SPUtils.get(a, "bgMac", ""));
		// On connect the app writes the mode bytes first, then the greeting text encoded in
		// GB2312.
		byte[] greeting = concat(MODES, "\n已连接\t好味道餐厅\n\n".getBytes("GB2312"));
		assertArrayEquals(greeting, written());

		home.findViewById(R.id.relativeLayoutHome).performClick();
		OrderSupport.click(home, R.id.buttonTable);
		OrderSupport.answer("8");
		OrderingFoodNewActivity order = OrderSupport.open(home, OrderingFoodNewActivity.class);
		// With a printer connected, the order screen starts with printing ticked.
		assertTrue(((CheckBox) order.findViewById(R.id.checkBoxPrint)).isChecked());
		View kungPao = OrderSupport.row((ListView) order.findViewById(R.id.listViewContentStore), 0);
		OrderSupport.click(kungPao.findViewById(R.id.imageButtonPlusStore));
		// Two taps on plus give the first dish an amount of 2.
		OrderSupport.click(kungPao.findViewById(R.id.imageButtonPlusStore));
		OrderSupport.click(order, R.id.buttonFinish);
		byte[] receipt = written();
		// The receipt body starts after the greeting and a second run of mode bytes, so it is
		// decoded from past both.
		String body = new String(receipt, greeting.length + MODES.length, receipt.length - greeting.length - MODES.length, "GB2312");
		assertArrayEquals(concat(greeting, MODES), Arrays.copyOf(receipt, greeting.length + MODES.length));
		// A unit price of 25 times 2 gives a total of 50.0. The time is left unchecked because it
		// varies.
		assertTrue(body, body.startsWith("--------------------------------\n\n\n菜名：宫保鸡丁\n单价：25\n数量：2\n\n总价：50.0\n时间："));
		assertTrue(body.endsWith("\n\n\n\n"));
	}

	@Test
	public void refusedConnectionLeavesTheScreenOpen() throws IOException {
		// Prepares a socket for the printer whose connect throws, so connecting from the screen
		// fails.
		BluetoothSocket off = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		off.close();
		shadowOf(off).setConnectException(new IOException("printer is off"));
		DiscoveryBluetoothActivity a = Robolectric.buildActivity(DiscoveryBluetoothActivity.class).setup().get();
		shadowOf((ListView) a.findViewById(R.id.listViewBluetoothDevice)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("打印机连接失败", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A failed connect saves nothing, so btName stays empty.
		assertEquals("", SPUtils.get(a, "btName", ""));
	}

	/** Without Bluetooth the screen says so and its buttons do not crash. */
	@Test
	public void withoutBluetoothSearchAndBackOnlyTell() {
		// Makes the default adapter report no Bluetooth support for this test.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		DiscoveryBluetoothActivity a = Robolectric.buildActivity(DiscoveryBluetoothActivity.class).setup().get();
		a.findViewById(R.id.buttonSearch).performClick();
		assertEquals("对不起，您的机器不具备蓝牙功能", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.buttonBack).performClick();
		// Back still finishes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void searchListsEachFoundDeviceOnce() {
		ActivityController<DiscoveryBluetoothActivity> c = Robolectric.buildActivity(DiscoveryBluetoothActivity.class).setup();
		DiscoveryBluetoothActivity a = c.get();
		ListView lv = (ListView) a.findViewById(R.id.listViewBluetoothDevice);
		a.findViewById(R.id.buttonSearch).performClick();
		// Right after search the list is empty and discovery is running.
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		BluetoothDevice found = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
		shadowOf(found).setName("XP-80");
		for (int i = 0; i < 2; i++) {
			// The same device is broadcast twice to check that it is listed once.
			a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		}
		a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("XP-80", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.textViewName)).getText().toString());
		assertEquals("搜索完成", ShadowToast.getTextOfLatestToast());
		// Destroying the screen must unregister its receiver; the application shadow confirms
		// that.
		c.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));
	}

	/** What the app has written to the printer's socket so far. */
	static byte[] written() throws IOException {
		// Copies every byte currently available from the socket's output sink into an array.
		InputStream sink = shadowOf(AppConfig.socket).getOutputStreamSink();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (sink.available() > 0) {
			out.write(sink.read());
		}
		return out.toByteArray();
	}

	static byte[] concat(byte[] a, byte[] b) {
		// Returns a new array with a's bytes followed by b's, leaving both inputs unchanged.
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
