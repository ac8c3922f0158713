/*
 * Exercises the member-card screens reached from AddMemberCardActivity for the food shop. Each
 * card form is filled and submitted, the new row is read back as the last entry of member_cards,
 * and the FormMemberCardActivity preview it opens is checked for card type, rule text, validity
 * and QR image. The recharge form differs: it raises an alert and only moves on once that alert is
 * confirmed. Further tests follow the rules web page, the discount calculator into
 * DiscountInfoActivity, and the card list opened from the home screen into MemeberCardDialog.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.MemberSupport.idle;
import static com.galdavo.okcityb.MemberSupport.next;
import static com.galdavo.okcityb.MemberSupport.text;
import static com.galdavo.okcityb.MemberSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.galdavo.okcityb.view.MemeberCardDialog;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.Backend;
import stub.server.Data;

/** 管理 → 会员卡: the four card kinds and their preview, the rules page, the calculator, card management. */
@RunWith(AppTestRunner.class)
public class MemberCardTest {
	/**
	 * Built fresh in setUp after login; its buttons open each card form, the rules page and the
	 * calculator.
	 */
	private AddMemberCardActivity kinds;

	@Before
	public void setUp() {
		MemberSupport.login("food", "food123");
		kinds = Robolectric.buildActivity(AddMemberCardActivity.class).setup().get();
	}

	/**
	 * Assumes member_cards is not empty and that the card just submitted is its last row.
	 */
	private static JsonObject lastCard() {
		List<JsonObject> cards = Backend.current().data().objects("member_cards");
		return cards.get(cards.size() - 1);
	}

	/** Fills the fields every kind has, submits, and builds the preview the form opens. */
	private static FormMemberCardActivity submit(AddDiscountCardActivity form, String name) {
		// Typed as AddDiscountCardActivity so the time-limited and decrease forms can also be
		// passed in, which the language allows only because they are subclasses of it; each caller
		// fills its kind-specific rule before calling.
		type(form, R.id.editTextCardName, name);
		type(form, R.id.editTextLifeTime, "6");
		((CheckBox) form.findViewById(R.id.checkBoxUnlimit)).setChecked(true);
		type(form, R.id.editTextPrice, "0");
		form.findViewById(R.id.buttonSure).performClick();
		idle();
		// The form must finish as it starts the preview, which is then idled so its text is filled
		// before the date check against the 6 months typed above.
		assertTrue(form.isFinishing());
		FormMemberCardActivity preview = next(form, FormMemberCardActivity.class);
		idle();
		assertEquals("有效期：6个月", text(preview, R.id.tv_date));
		return preview;
	}

	@Test
	public void discountCardIsCreatedAndItsPreviewFlips() {
		kinds.findViewById(R.id.buttonAddDiscountCard).performClick();
		AddDiscountCardActivity form = next(kinds, AddDiscountCardActivity.class);
		type(form, R.id.editTextRule, "9");
		FormMemberCardActivity preview = submit(form, "银卡");
		// The rule 9 typed above is stored unchanged as discount, and ticking the unlimited box is
		// stored as unlimit 1.
		assertEquals("9", Data.str(lastCard(), "discount"));
		assertEquals("1", Data.str(lastCard(), "unlimit"));
		assertEquals("打折卡", text(preview, R.id.tv_cardStyle));
		assertEquals("银卡：全场9折", text(preview, R.id.tvInfor));
		assertNotNull(((ImageView) preview.findViewById(R.id.img_code)).getDrawable());

		preview.findViewById(R.id.ll_memberCard_face).performClick();
		// Tapping the face starts a flip that completes only after delayed main-looper work;
		// idling two seconds of clock time runs it, after which the face is hidden and the back is
		// shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, preview.findViewById(R.id.ll_memberCard_face).getVisibility());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_memberCard_back).getVisibility());
	}

	@Test
	public void timeLimitedAndDecreaseCardsCarryTheirRuleRows() {
		kinds.findViewById(R.id.buttonAddtimeCard).performClick();
		AddTimeLimitedCardActivity time = next(kinds, AddTimeLimitedCardActivity.class);
		// Row 0 is the rule row the form shows on opening; spinner positions 11 and 14 appear in
		// the preview as hours 11 to 14, so positions and hours line up here.
		View row = ((ListView) time.findViewById(R.id.listViewTimeDiscount)).getChildAt(0);
		((EditText) row.findViewById(R.id.editTextTimeDiscount)).setText("8");
		((Spinner) row.findViewById(R.id.spinnerStart)).setSelection(11);
		((Spinner) row.findViewById(R.id.spinnerEnd)).setSelection(14);
		idle();
		FormMemberCardActivity preview = submit(time, "午市卡");
		assertEquals("限时卡", text(preview, R.id.tv_cardStyle));
		assertEquals("午市卡：11时-14时 8折", text(preview, R.id.tvInfor));

		kinds.findViewById(R.id.buttonAdddecreaseCard).performClick();
		AddDecreaseCardActivity decrease = next(kinds, AddDecreaseCardActivity.class);
		row = ((ListView) decrease.findViewById(R.id.listViewQuotaDiscount)).getChildAt(0);
		((EditText) row.findViewById(R.id.editTextFullPrice)).setText("100");
		((EditText) row.findViewById(R.id.editTextMinusPrice)).setText("15");
		preview = submit(decrease, "满百卡");
		assertEquals("quota_discount", Data.str(lastCard(), "card_type"));
		assertEquals("满减卡", text(preview, R.id.tv_cardStyle));
		assertEquals("满百卡：满100减15", text(preview, R.id.tvInfor));
	}

	@Test
	public void rechargeCardShowsTheReviewAlertBeforeItsPreview() {
		kinds.findViewById(R.id.buttonAddStoredValueCard).performClick();
		AddRechargeCardActivity form = next(kinds, AddRechargeCardActivity.class);
		// The price field is hidden on the recharge form, so submit() does not fit: the fields are
		// filled by hand, and the permanent box gives the lifelong validity line checked below.
		assertEquals(View.GONE, form.findViewById(R.id.editTextPrice).getVisibility());
		type(form, R.id.editTextCardName, "储值500");
		((CheckBox) form.findViewById(R.id.checkBoxPermanent)).setChecked(true);
		type(form, R.id.editTextCirculation, "20");
		type(form, R.id.editTextRule, "500");
		form.findViewById(R.id.buttonSure).performClick();
		idle();

		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("储值卡已提交审核，审核通过后会员方可领取", shadowOf(alert).getMessage().toString());
		// Until the alert is confirmed the form stays open and has started nothing; only its
		// positive button finishes the form and opens the preview.
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(form.isFinishing());
		// The stored row's reviewed value is 0, and while it is unreviewed the preview shows a
		// pending message and no QR image.
		assertEquals("0", Data.str(lastCard(), "reviewed"));

		FormMemberCardActivity preview = next(form, FormMemberCardActivity.class);
		idle();
		assertEquals("储值卡", text(preview, R.id.tv_cardStyle));
		assertEquals("有效期：终身", text(preview, R.id.tv_date));
		assertEquals("该卡正在审核中，审核通过后生成二维码", text(preview, R.id.tvInfor));
		assertNull(((ImageView) preview.findViewById(R.id.img_code)).getDrawable());
	}

	@Test
	public void rulesPageAndDiscountCalculator() {
		kinds.findViewById(R.id.formRule).performClick();
		MemberCardFormRuleActivity rules = next(kinds, MemberCardFormRuleActivity.class);
		// Only the URL the WebView last loaded is checked, not the page content.
		assertEquals("http://api.merchant-portal.example:8080/Public/article?article_name=president_member_card_rules",
				shadowOf((WebView) rules.findViewById(R.id.webViewFormRule)).getLastLoadedUrl());

		kinds.findViewById(R.id.calculator).performClick();
		ShopDiscountMathActivity math = next(kinds, ShopDiscountMathActivity.class);
		// Inputs 120, 80, 55 and 20 with comment level position 3 must give a range of 7.3 to 8.7;
		// the calculator finishes itself as it opens DiscountInfoActivity.
		type(math, R.id.editTextPeopleNum, "120");
		type(math, R.id.editTextPerCost, "80");
		type(math, R.id.editTextGrossProfit, "55");
		type(math, R.id.editTextWine, "20");
		((Spinner) math.findViewById(R.id.spinnerCommentsLevel)).setSelection(3);
		math.findViewById(R.id.buttonMath).performClick();
		idle();
		assertTrue(math.isFinishing());
		DiscountInfoActivity info = next(math, DiscountInfoActivity.class);
		assertEquals("7.3折", text(info, R.id.discount_min));
		assertEquals("8.7折", text(info, R.id.discount_max));
	}

	@Test
	public void cardListOpensACardWithItsQrCode() throws Exception {
		// The list is reached through the home screen's manage section and its promotion-manage
		// button. The food shop has four cards; the first is an 8.5 discount card valid 12 months
		// at no price, with a QR image and an empty not-passed label.
		MemberCardManagerActivity list = AnalyseSupport.open(AnalyseSupport.home(R.id.relativeLayoutManage),
				R.id.buttonPromotionManage, MemberCardManagerActivity.class);
		ListView cards = (ListView) list.findViewById(R.id.listViewCard);
		assertEquals(4, cards.getAdapter().getCount());
		shadowOf(cards).performItemClick(0);
		MemeberCardDialog card = next(list, MemeberCardDialog.class);
		idle();
		assertEquals("打折卡", text(card, R.id.cardStyle));
		assertEquals("8.5折", text(card, R.id.discount));
		assertEquals("12个月", text(card, R.id.time));
		assertEquals("免费", text(card, R.id.price));
		assertNotNull(((ImageView) card.findViewById(R.id.code)).getDrawable());
		assertEquals("", text(card, R.id.tvNotPass));
	}
}
