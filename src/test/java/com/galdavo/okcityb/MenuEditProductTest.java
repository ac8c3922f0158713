/*
 * Builds each product screen with the intent extras the menu passes: index_group, index_child and
 * an optional name or clothshow extra. It checks the fields shown, then edits them; the first
 * buttonEdit click unlocks the fields and the second asks to save, which YES confirms. Results are
 * read from the Backend's menu_items row found by the new name, and for food also from
 * AppConfig.menuFood. The last two tests cover the shop's edit power and the member-price rule.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.MenuSupport.YES;
import static com.galdavo.okcityb.MenuSupport.item;
import static com.galdavo.okcityb.MenuSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galdavo.okcityb.utils.AppConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.server.Backend;
import stub.server.Data;

/** Open a product from the menu (tap or 修改) and edit it; the rules the edit screens check. */
@RunWith(AppTestRunner.class)
public class MenuEditProductTest {

	@Test
	public void foodDishIsShownThenSavedAfterConfirming() {
		login("food");
		// Group 0, child 0 with no extra opens 宫保鸡丁.
		ProductFoodActivity a = open(ProductFoodActivity.class, 0, 0, null);
		// The stored picture URL is kept so the test can show that an edit without a new picture
		// leaves it unchanged.
		String img = Data.str(item("宫保鸡丁"), "img");
		assertEquals("宫保鸡丁", text(a, R.id.editTextName));
		// The discount field shows member price over price: 25 / 28 = 0.893, shown as "0.89".
		assertEquals("0.89", text(a, R.id.editTextDiscount));
		assertEquals("堂食", text(a, R.id.editTextUsingRule));
		// Fields stay disabled until edit mode is on.
		assertFalse(a.findViewById(R.id.editTextName).isEnabled());
		a.findViewById(R.id.buttonEdit).performClick();
		set(a, R.id.editTextName, "宫保鸡丁（大份）");
		set(a, R.id.editTextPrice, "38");
		set(a, R.id.editTextDiscountPrice, "30");
		a.findViewById(R.id.buttonEdit).performClick();
		MenuSupport.press(YES);

		JsonObject dish = item("宫保鸡丁（大份）");
		assertEquals("38", Data.str(dish, "original_price"));
		assertEquals("30", Data.str(dish, "now_price"));
		// 30 / 38 = 0.789 is stored as "0.79", so the ratio is rounded rather than cut off.
		assertEquals("0.79", Data.str(dish, "active_name"));
		assertEquals(img, Data.str(dish, "img"));
		assertTrue(a.isFinishing());
		assertEquals("宫保鸡丁（大份）", AppConfig.menuFood.getCategories().get(0).getProductFoods().get(0).getName());
	}

	@Test
	public void clothingWithFullPowerSavesFieldsAndSizes() {
		login("clothing");
		ProductClothingActivity a = open(ProductClothingActivity.class, 0, 0, "clothshow");
		// Sizes are shown as size:amount pairs joined by commas.
		assertEquals("M:8,L:5", text(a, R.id.editTextStock));
		a.findViewById(R.id.buttonEdit).performClick();
		set(a, R.id.editTextFabric, "亚麻");
		set(a, R.id.editTextStock, "M:6,XL:2");
		a.findViewById(R.id.buttonEdit).performClick();
		MenuSupport.press(YES);

		JsonObject shirt = item("纯棉T恤");
		assertEquals("亚麻", Data.str(shirt, "fabric"));
		// M keeps id "1", L is removed, and XL is stored under id "4".
		assertEquals("[{\"id\":\"1\",\"size\":\"M\",\"amount\":6},{\"id\":\"4\",\"size\":\"XL\",\"amount\":2}]",
				shirt.get("stock_list").toString());
		assertTrue(a.isFinishing());
	}

	/** get_edit_item_power: "2" lets only the sizes through, "0" nothing. */
	@Test
	public void clothingPowerLimitsWhatIsSaved() {
		login("clothing");
		// Changing item_edit_power on the shop's backend record takes effect on the next save,
		// without logging in again.
		JsonObject shop = Backend.current().data().president("102");
		shop.addProperty("item_edit_power", "2");
		ProductClothingActivity a = open(ProductClothingActivity.class, 0, 0, "clothshow");
		a.findViewById(R.id.buttonEdit).performClick();
		set(a, R.id.editTextName, "改名");
		set(a, R.id.editTextStock, "M:1,L:5");
		a.findViewById(R.id.buttonEdit).performClick();
		MenuSupport.press(YES);
		// With power "2" only stock is saved: the toast reports a stock change and M's amount
		// becomes 1.
		assertTrue(ShadowToast.showedToast("库存修改成功"));
		JsonObject shirt = item("纯棉T恤");
		assertEquals("1", shirt.get("stock_list").getAsJsonArray().get(0).getAsJsonObject().get("amount").getAsString());

		// With power "0" the save is refused, the screen stays open and the stock keeps its two
		// sizes.
		shop.addProperty("item_edit_power", "0");
		a = open(ProductClothingActivity.class, 0, 0, "clothshow");
		a.findViewById(R.id.buttonEdit).performClick();
		set(a, R.id.editTextStock, "M:9");
		a.findViewById(R.id.buttonEdit).performClick();
		MenuSupport.press(YES);
		assertEquals("不可编辑", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(2, item("纯棉T恤").get("stock_list").getAsJsonArray().size());
	}

	@Test
	public void serviceItemOpenedByItsEditEntrySavesTheNewMemberPrice() {
		login("service");
		// Group 1, child 0 with the name extra "carMeiRong" opens 打蜡.
		ProductServiceActivity a = open(ProductServiceActivity.class, 1, 0, "carMeiRong");
		assertEquals("打蜡", text(a, R.id.editTextName));
		a.findViewById(R.id.buttonEdit).performClick();
		set(a, R.id.editTextDiscountPrice, "90");
		a.findViewById(R.id.buttonEdit).performClick();
		MenuSupport.press(YES);
		assertEquals("90", Data.str(item("打蜡"), "now_price"));
		// A member price of 90 is stored as a ratio of 0.75.
		assertEquals("0.75", Data.str(item("打蜡"), "active_name"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void memberPriceAbovePriceIsRefusedAndEditingGoesOn() {
		login("service");
		ProductServiceActivity a = open(ProductServiceActivity.class, 0, 0, "xiChe");
		a.findViewById(R.id.buttonEdit).performClick();
		set(a, R.id.editTextDiscountPrice, "35");
		// A member price above the price is refused with a toast. Edit mode stays on and the
		// stored now_price stays 25.
		a.findViewById(R.id.buttonEdit).performClick();
		assertEquals("会员价不能高于原价！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.editTextName).isEnabled());
		assertEquals("25", Data.str(item("普通洗车"), "now_price"));
	}

	/**
	 * The extra goes under the key "clothshow" when its value is "clothshow" and under "name"
	 * otherwise; null adds nothing.
	 */
	private static <T extends Activity> T open(Class<T> screen, int group, int child, String extra) {
		Intent intent = new Intent().putExtra("index_group", group).putExtra("index_child", child);
		if (extra != null) {
			intent.putExtra(extra.equals("clothshow") ? "clothshow" : "name", extra);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
