/*
 * Changes and resets the withdrawal password through the earnings screens against the stub
 * backend, then checks the stored withdraw_pwd. The change screen checks the old password when its
 * field loses focus, before the new one is submitted. The reset path uses the SMS code the backend
 * issued. The two screens reject mismatched new passwords differently: the bind screen checks them
 * itself, while the reset screen sends them and shows the server's refusal.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.EarningsSupport.click;
import static com.galdavo.okcityb.EarningsSupport.login;
import static com.galdavo.okcityb.EarningsSupport.shop;
import static com.galdavo.okcityb.EarningsSupport.smsCode;
import static com.galdavo.okcityb.EarningsSupport.started;
import static com.galdavo.okcityb.EarningsSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galdavo.okcityb.view.InputPasswardDialog;
import com.galdavo.okcityb.view.MyEarningsMoreDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Change the withdrawal password, reset it with an SMS code. */
@RunWith(AppTestRunner.class)
public class EarningsPasswordTest {

	@Test
	public void changePasswordChecksTheOldOneOnLeavingItsField() {
		login("food");
		MyEarningsMoreDialog menu = Robolectric.buildActivity(MyEarningsMoreDialog.class).setup().get();
		click(menu, R.id.changePassWord);
		ChangePasswordActivty a = Robolectric.buildActivity(ChangePasswordActivty.class,
				started(menu, ChangePasswordActivty.class)).setup().get();
		EditText old = (EditText) a.findViewById(R.id.oldPassword);
		old.setText("123456");
		// Setting text does not move focus under Robolectric, so the test calls the focus listener
		// directly with hasFocus false, as if the user had left the field. The listener's server
		// check posts its result, hence the idle before the icon is read.
		old.getOnFocusChangeListener().onFocusChange(old, false);
		EarningsSupport.idle();
		ImageView panduan = (ImageView) a.findViewById(R.id.panduan);
		assertEquals(View.VISIBLE, panduan.getVisibility());
		// The right-mark icon appears only when the backend accepts the old password "123456".
		assertEquals(R.drawable.icon_prompt_right, shadowOf(panduan.getDrawable()).getCreatedFromResId());
		type(a, R.id.newPassword, "654321");
		type(a, R.id.rePassword, "654321");
		click(a, R.id.buttonForm);
		assertTrue(a.isFinishing());
		assertEquals("654321", shop("withdraw_pwd"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		login("food");
		// The password dialog is launched with a "money" extra, as the withdraw button passes it.
		InputPasswardDialog d = Robolectric.buildActivity(InputPasswardDialog.class,
				new Intent(RuntimeEnvironment.getApplication(), InputPasswardDialog.class).putExtra("money", "1")).setup().get();
		click(d, R.id.forgetPassword);
		FindBackPasswordActivity a = Robolectric.buildActivity(FindBackPasswordActivity.class,
				started(d, FindBackPasswordActivity.class)).setup().get();
		click(a, R.id.erificationCode);
		type(a, R.id.smsCode, smsCode("W860000000000001"));
		type(a, R.id.newPassword, "135790");
		type(a, R.id.reNewPassword, "135790");
		click(a, R.id.buttonForm);
		assertTrue(a.isFinishing());
		assertEquals("135790", shop("withdraw_pwd"));
	}

	/** The two new passwords must match: the set-password screen checks it, the reset is refused by the stand-in. */
	@Test
	public void differingNewPasswordsAreRefused() {
		login("food");
		BindPayAccountPasswordActivity p = Robolectric.buildActivity(BindPayAccountPasswordActivity.class).setup().get();
		type(p, R.id.password, "111111");
		type(p, R.id.surePassword, "222222");
		click(p, R.id.buttonForm);
		// The bind screen compares the two entries itself and shows an alert without calling the
		// server.
		assertEquals("两次填写密码不一致", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		FindBackPasswordActivity a = Robolectric.buildActivity(FindBackPasswordActivity.class).setup().get();
		click(a, R.id.erificationCode);
		type(a, R.id.smsCode, smsCode("W860000000000001"));
		type(a, R.id.newPassword, "111111");
		type(a, R.id.reNewPassword, "222222");
		// The reset screen sends both entries, and the server refuses the mismatch with a toast,
		// so the stored password stays at the seed value "123456".
		click(a, R.id.buttonForm);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", shop("withdraw_pwd"));
	}
}
