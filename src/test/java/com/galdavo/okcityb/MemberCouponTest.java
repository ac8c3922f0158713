/*
 * Follows two coupon pushes from the precise-delivery panel of MemberActivity to the payment
 * screen. Each test logs in, builds MemberActivity and loads the shop menu with GetMenuTask so the
 * product picker has rows. It then opens the panel, picks the coupon kind, marks the first listed
 * product as left out, fills the rule and validity, and publishes. The Intent for
 * SelectAlipayActivity is checked, and its order_num is used to find the stored coupon order. The
 * controller is kept in a field so tearDown can pass it to MemberSupport.leave.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.MemberSupport.idle;
import static com.galdavo.okcityb.MemberSupport.next;
import static com.galdavo.okcityb.MemberSupport.text;
import static com.galdavo.okcityb.MemberSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.alipys.SelectAlipayActivity;
import com.galdavo.okcityb.task.GetMenuTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.server.Backend;
import stub.server.Data;

/** 精准投放 → 全场折扣券: rule, validity, cards, products left out, rules page, then the pay screen. */
@RunWith(AppTestRunner.class)
public class MemberCouponTest {
	private ActivityController<MemberActivity> members;

	@After
	public void tearDown() {
		MemberSupport.leave(members);
	}

	@Test
	public void couponForTheTickedMembersReachesThePayScreen() {
		MemberSupport.login("food", "food123");
		members = Robolectric.buildActivity(MemberActivity.class).setup();
		MemberActivity screen = members.get();
		// the menu the home screen loads at start, which the product picker lists
		GetMenuTask menu = new GetMenuTask(screen);
		menu.setId(AppConfig.loginStatus.getId());
		// Loaded before the panel opens, because the picker below and the left-out id both read
		// AppConfig.menuFood.
		menu.execute();
		screen.findViewById(R.id.preciseDelivery).performClick();
		idle();
		((CheckBox) screen.findViewById(R.id.cb_female)).setChecked(true);
		idle();
		screen.findViewById(R.id.btn_quanchang).performClick();

		Intent toEdit = shadowOf(screen).getNextStartedActivity();
		assertEquals("3", toEdit.getStringExtra("amount"));
		ActivityController<EditTotalDiscountActivity> editor = Robolectric.buildActivity(EditTotalDiscountActivity.class, toEdit).setup();
		EditTotalDiscountActivity edit = editor.get();
		assertEquals("推送人数：3人", text(edit, R.id.tv_amount));

		edit.findViewById(R.id.btn_nojoin).performClick();
		ChanceNoJoinFoodProductActivty pick = next(edit, ChanceNoJoinFoodProductActivty.class);
		ListView products = (ListView) pick.findViewById(R.id.listViewContent);
		// The row's own button marks the product; after confirming, AppConfig.noJoinProductFoods
		// holds just that product's id, the first product of the first menu category.
		products.getChildAt(0).findViewById(R.id.btn_nojoin).performClick();
		pick.findViewById(R.id.btn_bottom_sure).performClick();
		String left = AppConfig.menuFood.getCategories().get(0).getProductFoods().get(0).getId();
		assertEquals(Collections.singletonList(left), AppConfig.noJoinProductFoods);
		// Pausing and resuming the editor makes it redraw the left-out count when it becomes
		// visible again, as returning from the picker would.
		editor.pause().resume();
		assertEquals("不参与的商品：1件", text(edit, R.id.tv_nojoinNum));

		edit.findViewById(R.id.tv_rule).performClick();
		YouHuiQuanRule rules = next(edit, YouHuiQuanRule.class);
		assertEquals("http://api.merchant.example:8080/Public/article?article_name=president_coupon_rule",
				shadowOf((WebView) rules.findViewById(R.id.webViewFormRule)).getLastLoadedUrl());

		type(edit, R.id.editTextRule, "8.5");
		type(edit, R.id.editTextValidTime, "7");
		((CheckBox) edit.findViewById(R.id.cb_cardDaZhe)).setChecked(true);
		edit.findViewById(R.id.btn_publish).performClick();
		idle();
		Intent pay = shadowOf(edit).getNextStartedActivity();
		assertEquals(SelectAlipayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("全场折扣券推送（3人）", pay.getStringExtra("order_name"));
		// The price is 0.30 for three pushed members here and 0.10 for one in the next test; the
		// stored order is looked up by the number carried in the Intent.
		assertEquals("0.30", pay.getStringExtra("order_price"));
		JsonObject order = Backend.current().data().find("coupon_orders", "order_num", pay.getStringExtra("order_num"));
		// The left-out product id is stored as unusable_item, the ticked card box as usable_card
		// all_discount, and pay_status starts at 0.
		assertEquals(left, Data.str(order, "unusable_item"));
		assertEquals("all_discount", Data.str(order, "usable_card"));
		assertEquals("0", Data.str(order, "pay_status"));
		assertTrue(Data.str(order, "push_obj").contains("\"2\""));

	}

	@Test
	public void fullReductionCouponReachesThePayScreen() {
		MemberSupport.login("clothing", "clothing123");
		members = Robolectric.buildActivity(MemberActivity.class).setup();
		MemberActivity screen = members.get();
		GetMenuTask menu = new GetMenuTask(screen);
		menu.setId(AppConfig.loginStatus.getId());
		menu.execute();
		screen.findViewById(R.id.preciseDelivery).performClick();
		idle();
		// No filter is ticked for the clothing shop, and its picker reads AppConfig.menuClothing
		// instead of the food menu.
		screen.findViewById(R.id.btn_manjian).performClick();
		EditFullDiscountActivity edit = next(screen, EditFullDiscountActivity.class);
		// products without a picture are listed with the placeholder
		edit.findViewById(R.id.btn_nojoin).performClick();
		ChooseNoJoinFullClothActivity pick = next(edit, ChooseNoJoinFullClothActivity.class);
		ListView products = (ListView) pick.findViewById(R.id.listViewContent);
		assertEquals("纯棉T恤", ((TextView) products.getChildAt(0).findViewById(R.id.textViewProductNameStore)).getText().toString());
		products.getChildAt(0).findViewById(R.id.btn_nojoin).performClick();
		pick.findViewById(R.id.btn_bottom_sure).performClick();
		String left = AppConfig.menuClothing.getCategoryClothingList().get(0).getProductClothingList().get(0).getId();
		// Threshold 100 and reduction 10 are stored combined in the order's rule field; with one
		// member pushed the price is 0.10.
		type(edit, R.id.editTextRule, "100");
		type(edit, R.id.editTextMinus, "10");
		type(edit, R.id.editTextValidTime, "3");
		((CheckBox) edit.findViewById(R.id.cb_cardDaZhe)).setChecked(true);
		edit.findViewById(R.id.btn_publish).performClick();
		idle();
		Intent pay = shadowOf(edit).getNextStartedActivity();
		assertEquals(SelectAlipayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("满减券推送（1人）", pay.getStringExtra("order_name"));
		assertEquals("0.10", pay.getStringExtra("order_price"));
		JsonObject order = Backend.current().data().find("coupon_orders", "order_num", pay.getStringExtra("order_num"));
		assertEquals("满100减10", Data.str(order, "rule"));
		assertEquals(left, Data.str(order, "unusable_item"));
	}
}
