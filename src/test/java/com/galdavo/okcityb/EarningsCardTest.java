/*
 * Runs the withdrawal bank card flows through their screens against the stub backend, using
 * EarningsSupport's helpers to type, click, read the started intent and read the shop's stored
 * fields. Binding a card stores it with bind status "2", and setting the password afterwards turns
 * that into "1". Changing the card first checks the current password and passes the server's
 * replace token on. Unbinding uses an SMS code and returns the status to "0". The tests check both
 * the shop row and AppConfig.loginStatus, so a screen that updates only one of them fails.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.EarningsSupport.click;
import static com.galdavo.okcityb.EarningsSupport.idle;
import static com.galdavo.okcityb.EarningsSupport.login;
import static com.galdavo.okcityb.EarningsSupport.pickCity;
import static com.galdavo.okcityb.EarningsSupport.shop;
import static com.galdavo.okcityb.EarningsSupport.smsCode;
import static com.galdavo.okcityb.EarningsSupport.started;
import static com.galdavo.okcityb.EarningsSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.MyEarningsMoreDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Bind a bank card and set the password, change the card, unbind it. */
@RunWith(AppTestRunner.class)
public class EarningsCardTest {

	/**
	 * The holder name and phone are the same on every call; only the card number and the ID vary,
	 * so the validation test can change one of them at a time.
	 */
	private static void fill(Activity a, String card, String id) {
		type(a, R.id.bankNum, card);
		type(a, R.id.userName, "陈店长");
		type(a, R.id.phoneNum, "13900000102");
		type(a, R.id.identityNum, id);
	}

	@Test
	public void bindCardThenSetPassword() {
		login("clothing");
		NewBindPayAccountActivity a = Robolectric.buildActivity(NewBindPayAccountActivity.class).setup().get();
		fill(a, "6222020200000000121", "11010519491231002X");
		// Province index 2 and city index 1 in the picker give 广东省 深圳市, and the city is stored as
		// withdraw_city.
		pickCity(a, 2, 1);
		idle();
		assertEquals("广东省  深圳市", ((TextView) a.findViewById(R.id.bankAddress)).getText().toString());
		click(a, R.id.buttonForm);
		Intent next = started(a, BindPayAccountPasswordActivity.class);
		// The bind screen finishes as it hands over to the password screen, so Back does not
		// return to the filled-in form.
		assertTrue(a.isFinishing());
		assertEquals("2", shop("withdraw_bind_status"));
		assertEquals("深圳市", shop("withdraw_city"));
		assertEquals("6222020200000000121", shop("withdraw_card_num"));

		BindPayAccountPasswordActivity p = Robolectric.buildActivity(BindPayAccountPasswordActivity.class, next).setup().get();
		type(p, R.id.password, "246810");
		type(p, R.id.surePassword, "246810");
		click(p, R.id.buttonForm);
		started(p, BindPayAccountSuccesfullyActivity.class);
		assertEquals("1", shop("withdraw_bind_status"));
		assertEquals("246810", shop("withdraw_pwd"));
		assertEquals("1", AppConfig.loginStatus.getWithdraw_bind_status());
	}

	@Test
	public void changeCardAfterThePassword() {
		// The food shop starts with a card already bound and the withdrawal password "123456",
		// which the password screen checks.
		login("food");
		MyEarningsMoreDialog menu = Robolectric.buildActivity(MyEarningsMoreDialog.class).setup().get();
		click(menu, R.id.changeAccount);
		ChangePayAccountInputPassword p = Robolectric.buildActivity(ChangePayAccountInputPassword.class,
				started(menu, ChangePayAccountInputPassword.class)).setup().get();
		type(p, R.id.password, "123456");
		click(p, R.id.buttonForm);
		Intent next = started(p, ChangePayAccountActivity.class);
		// The token passed to the change screen is the replace_access_token the server stored for
		// the shop when the password was accepted.
		assertEquals(shop("replace_access_token"), next.getStringExtra("access_token"));
		ChangePayAccountActivity c = Robolectric.buildActivity(ChangePayAccountActivity.class, next).setup().get();
		fill(c, "6217000000000001234", "440301199001011234");
		// Clicking bankAddress opens the city picker as a popup window. Pressing its OK without
		// moving the wheels accepts the default, stored as 西城区.
		click(c, R.id.bankAddress); // 确定 on the picker as it opens
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Select_City_Ok).performClick();
		click(c, R.id.buttonForm);
		started(c, BindPayAccountSuccesfullyActivity.class);
		assertEquals("6217000000000001234", shop("withdraw_card_num"));
		assertEquals("西城区", shop("withdraw_city"));
		assertEquals("6217000000000001234", AppConfig.loginStatus.getWithdraw_card_num());
	}

	@Test
	public void unbindWithTheSmsCodeAndPassword() {
		login("food");
		JieBangActivity a = Robolectric.buildActivity(JieBangActivity.class).setup().get();
		assertEquals("13800000101", ((TextView) a.findViewById(R.id.phone)).getText().toString());
		// The click asks the backend for a code, and smsCode reads that code back so it can be
		// typed in.
		click(a, R.id.erificationCode);
		type(a, R.id.smsCode, smsCode("U860000000000001"));
		type(a, R.id.newPassword, "123456");
		click(a, R.id.buttonForm);
		assertTrue(a.isFinishing());
		// A successful unbind resets the status to "0" and empties the stored card number.
		assertEquals("0", shop("withdraw_bind_status"));
		assertEquals("", shop("withdraw_card_num"));
		assertEquals("0", AppConfig.loginStatus.getWithdraw_bind_status());
	}

	/** The card number must pass the Luhn check, an 18-digit ID its check digit; mended: a 15-digit ID did nothing. */
	@Test
	public void cardFormChecksTheCardNumberAndTheId() {
		// The card ending in 122 differs from the valid one only in its last digit, which fails
		// the Luhn check. The 18-digit ID fails its check digit. The 15-digit older-format ID has
		// no check digit and is accepted, then stored as withdraw_passport_num. The bind status
		// stays "0" through both refusals.
		login("clothing");
		NewBindPayAccountActivity a = Robolectric.buildActivity(NewBindPayAccountActivity.class).setup().get();
		fill(a, "6222020200000000122", "11010519491231002X");
		pickCity(a, 0, 0);
		click(a, R.id.buttonForm);
		assertEquals("请输入正确的银行卡号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		fill(a, "6222020200000000121", "110105194912310021");
		click(a, R.id.buttonForm);
		assertEquals("请输入正确的身份证号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("0", shop("withdraw_bind_status"));
		fill(a, "6222020200000000121", "110105491231002");
		click(a, R.id.buttonForm);
		started(a, BindPayAccountPasswordActivity.class);
		assertEquals("110105491231002", shop("withdraw_passport_num"));
	}
}
