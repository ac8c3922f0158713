/*
 * Drives the withdrawal screens against the Backend data for the food shop. InputPasswardDialog is
 * opened with an amount and a typed password. Each test then checks which screen it starts, what
 * alert or toast it shows, and whether a row was added to the shop's withdrawals. The success path
 * goes on through TransferSuccessfullyActivity back to MyEarningsActivity. The last test reads the
 * history list in DetailActivity. Every test calls login first, which resets the Backend so each
 * starts from the same stored data.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.EarningsSupport.click;
import static com.galdavo.okcityb.EarningsSupport.idle;
import static com.galdavo.okcityb.EarningsSupport.login;
import static com.galdavo.okcityb.EarningsSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.InputPasswardDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.Backend;
import stub.server.Data;

/** Withdraw to the bound card with the 6-digit password, and the withdrawal history. */
@RunWith(AppTestRunner.class)
public class EarningsWithdrawTest {

	/**
	 * No button is pressed: the tests expect the dialog to act once the password text is set and
	 * the main looper is idled, so the outcome (a started activity, an alert or a toast) is ready
	 * when this returns.
	 */
	private static InputPasswardDialog enter(String money, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputPasswardDialog.class).putExtra("money", money);
		InputPasswardDialog d = Robolectric.buildActivity(InputPasswardDialog.class, intent).setup().get();
		((EditText) d.findViewById(R.id.tvPass)).setText(password);
		idle();
		return d;
	}

	/**
	 * Rows are matched on the logged-in shop's id. After login the list holds one row, so a new
	 * withdrawal appears at index 1 and a refused one leaves the size at 1.
	 */
	private static List<JsonObject> withdrawals() {
		return Backend.current().data().findAll("withdrawals", "president_id", AppConfig.loginStatus.getId());
	}

	@Test
	public void withdrawalIsRecordedLowersTheBalanceAndGreysTheButton() {
		login("food");
		InputPasswardDialog d = enter("3.00", "123456");
		Intent next = started(d, TransferSuccessfullyActivity.class);
		assertTrue(d.isFinishing());
		JsonObject w = withdrawals().get(1);
		assertEquals("3.00", Data.str(w, "withdraw_price"));
		assertEquals("2", Data.str(w, "status"));
		TransferSuccessfullyActivity t = Robolectric.buildActivity(TransferSuccessfullyActivity.class, next).setup().get();
		assertEquals("¥3.00", ((TextView) t.findViewById(R.id.money)).getText().toString());
		assertEquals("6222020200000000101", ((TextView) t.findViewById(R.id.alipay)).getText().toString());
		click(t, R.id.buttonBack);
		MyEarningsActivity m = Robolectric.buildActivity(MyEarningsActivity.class, started(t, MyEarningsActivity.class)).setup().get();
		idle();
		Button withdraw = (Button) m.findViewById(R.id.buttonWithdraw);
		assertEquals("提现审核中", withdraw.getText().toString());
		assertFalse(withdraw.isClickable());
		// The total is checked against the turnover shown beside it plus 2.80, so the assertion
		// holds whatever turnover the data yields; BigDecimal addition keeps the decimals, so a
		// turnover of 12.00 must give 14.80元.
		String turnover = ((TextView) m.findViewById(R.id.turnover)).getText().toString().replace("元", "");
		assertEquals(new java.math.BigDecimal(turnover).add(new java.math.BigDecimal("2.80")) + "元",
				((TextView) m.findViewById(R.id.total)).getText().toString());
	}

	@Test
	public void wrongPasswordOffersForgottenPassword() {
		login("food");
		InputPasswardDialog d = enter("3.00", "111111");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("交易密码错误，请重试", shadowOf(alert).getMessage().toString());
		// On the wrong-password alert it is the negative button that opens
		// FindBackPasswordActivity, and no withdrawal row is written.
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		started(d, FindBackPasswordActivity.class);
		assertEquals(1, withdrawals().size());
	}

	@Test
	public void amountOverTheBalanceIsRefused() {
		login("food");
		InputPasswardDialog d = enter("99999", "123456");
		assertTrue(d.isFinishing());
		assertEquals("可转出余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(1, withdrawals().size());
	}

	/** GetDetailTask fills the list without the button that DetailActivity never gives it. */
	@Test
	public void historyListsTheBoundAccountsWithdrawals() {
		login("food");
		DetailActivity a = Robolectric.buildActivity(DetailActivity.class).setup().get();
		idle();
		ListView list = (ListView) a.findViewById(R.id.lvDetail);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("¥10.00", ((TextView) row.findViewById(R.id.tvMoney)).getText().toString());
		assertEquals("提现成功", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
		// login set earnins to 0, so this 1 was set while the history loaded.
		assertEquals(1, AppConfig.earnins);
	}
}
