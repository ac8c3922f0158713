/*
 * Drives each add-product screen end to end and checks three places the new product must appear:
 * the Backend's menu_items row (found by name), the stored picture when one was given, and the
 * AppConfig menu for that shop type. Screens are either built directly or reached from the 管理 tab.
 * MenuSupport.login makes AsyncTask work run on the calling thread, so after a tap each test only
 * idles the main looper or answers a dialog before asserting.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.MenuSupport.NO;
import static com.galdavo.okcityb.MenuSupport.category;
import static com.galdavo.okcityb.MenuSupport.item;
import static com.galdavo.okcityb.MenuSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.CategoryDialog;
import com.galdavo.okcityb.view.ChoiceProductCategory;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import stub.server.Backend;
import stub.server.Data;

/** Add a product from the 管理 tab's 添加商品, for each kind of shop, with or without a picture. */
@RunWith(AppTestRunner.class)
public class MenuAddProductTest {

	@Test
	public void foodAddsACategoryInPlaceThenADishWithAnAlbumPicture() throws Exception {
		login("food");
		AddProductFoodActivity a = Robolectric.buildActivity(AddProductFoodActivity.class).setup().get();
		// Adding a category through CategoryDialog appends it to the spinner. It lands at index 2,
		// after the two categories the food shop starts with.
		a.findViewById(R.id.buttonAddCategory).performClick();
		CategoryDialog dialog = (CategoryDialog) ShadowDialog.getLatestDialog();
		dialog.getEditText().setText("汤类");
		dialog.findViewById(R.id.buttonSure).performClick();
		MenuSupport.idle();
		Spinner spinner = (Spinner) a.findViewById(R.id.spinnerCategory);
		assertEquals("汤类", spinner.getAdapter().getItem(2));
		// Calling the listener directly records position 2 as the chosen category. The save then
		// uses it for category_id, as the check on category_id below shows.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
		fill(a, "番茄蛋汤", "18", "15", "家常");
		// Tapping the picture opens a chooser, and item 0 takes the album path. givePicture
		// answers that path with ACTION_PICK and then a crop request.
		a.findViewById(R.id.imageViewAvatar).performClick();
		MenuSupport.pickItem(0);
		MenuSupport.givePicture(a, false);
		a.findViewById(R.id.buttonSave).performClick();
		MenuSupport.idle();

		JsonObject dish = item("番茄蛋汤");
		assertEquals(Data.str(category("汤类"), "category_id"), Data.str(dish, "category_id"));
		// active_name is the member price over the price, rounded to two places: 15 / 18 = 0.833
		// gives "0.83".
		assertEquals("0.83", Data.str(dish, "active_name"));
		assertTrue(storedJpeg(Data.str(dish, "img")));
		assertTrue(a.isFinishing());
		// After a successful save the screen finishes and starts a new AddProductFoodActivity.
		assertEquals(AddProductFoodActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The dish is added to AppConfig.menuFood under category index 2, the same index the
		// spinner showed, as the first product of that new category.
		assertEquals("番茄蛋汤", AppConfig.menuFood.getCategories().get(2).getProductFoods().get(0).getName());
	}

	@Test
	public void clothingFetchesItsCategoriesFirstThenAddsWithSizes() {
		login("clothing");
		ActivityController<FragmentActivity> tab = MenuSupport.manageTab();
		// The add button first fetches the clothing categories, and idle lets that fetch finish
		// before the add screen is started. The tab is destroyed before the next screen is built
		// because ManageFragment is one shared instance.
		tab.get().findViewById(R.id.buttonAddProduct).performClick();
		MenuSupport.idle();
		Intent next = shadowOf(tab.get()).getNextStartedActivity();
		tab.pause().stop().destroy();
		assertEquals(AddProductClothingActivity.class.getName(), next.getComponent().getClassName());
		AddProductClothingActivity a = Robolectric.buildActivity(AddProductClothingActivity.class, next).setup().get();
		// Row 1 of the chooser is 裤装, and the chosen name is shown in the category field.
		chooseCategory(a, 1);
		assertEquals("裤装", ((TextView) a.findViewById(R.id.textViewCategory)).getText().toString());
		fill(a, "休闲裤", "129", "99", "宽松");
		((EditText) a.findViewById(R.id.editTextColor)).setText("卡其");
		((EditText) a.findViewById(R.id.editTextStock)).setText("S:3, M:4");
		a.findViewById(R.id.buttonSave).performClick();
		// Without a picture the save asks first. NO goes on and saves without one; the
		// entertainment case below shows the result as an empty img.
		MenuSupport.press(NO);

		JsonObject pants = item("休闲裤");
		assertEquals(Data.str(category("裤装"), "category_id"), Data.str(pants, "category_id"));
		assertEquals("卡其", Data.str(pants, "color"));
		// "S:3, M:4" is stored in order as size/amount pairs. The id fields are stripped before
		// comparing because the backend assigns their values.
		assertEquals("[{\"size\":\"S\",\"amount\":3},{\"size\":\"M\",\"amount\":4}]",
				pants.get("stock_list").toString().replaceAll("\"id\":\"\\d+\",", ""));
		// The new pants are second in category 1's list in AppConfig.menuClothing.
		assertEquals("休闲裤", AppConfig.menuClothing.getCategoryClothingList().get(1).getProductClothingList().get(1).getName());
	}

	@Test
	public void serviceOffersAllButTheRepairCategoryAndTakesACameraPicture() throws Exception {
		login("service");
		AddProductServiceActivity a = Robolectric.buildActivity(AddProductServiceActivity.class).setup().get();
		// The service chooser offers 2 rows, and row 1 maps to 美容, as the category_id check below
		// confirms.
		assertEquals(2, chooseCategory(a, 1));
		fill(a, "内饰清洁", "80", "60", "吸尘和擦洗");
		a.findViewById(R.id.imageViewAvatar).performClick();
		// Item 1 takes the camera path. givePicture writes a JPEG to the capture URI before
		// answering, then answers the crop.
		MenuSupport.pickItem(1);
		MenuSupport.givePicture(a, true);
		a.findViewById(R.id.buttonSave).performClick();
		MenuSupport.idle();

		assertTrue(ShadowToast.showedToast("添加成功"));
		JsonObject service = item("内饰清洁");
		assertEquals(Data.str(category("美容"), "category_id"), Data.str(service, "category_id"));
		assertTrue(storedJpeg(Data.str(service, "img")));
		assertEquals("内饰清洁", AppConfig.menuService.getCategoryServiceList().get(1).getProductServiceList().get(1).getName());
	}

	@Test
	public void entertainmentAddsWithoutAPictureAfterAsking() {
		login("fun");
		AddProductEntertainmentActivity a = Robolectric.buildActivity(AddProductEntertainmentActivity.class).setup().get();
		fill(a, "大包厢", "188", "188", "10人以内");
		((EditText) a.findViewById(R.id.editTextUsingRule)).setText("需提前预约");
		a.findViewById(R.id.buttonSave).performClick();
		MenuSupport.press(NO);

		JsonObject room = item("大包厢");
		assertEquals(Data.str(category("包厢"), "category_id"), Data.str(room, "category_id"));
		// With equal price and member price (188 and 188), active_name is stored as "10".
		assertEquals("10", Data.str(room, "active_name"));
		assertEquals("", Data.str(room, "img"));
		assertEquals("需提前预约", Data.str(room, "using_rules"));
		assertEquals("大包厢", AppConfig.menuEntertainment.getCategoryEntertainmentList().get(0).getProductEntertainmentList().get(1).getName());
	}

	/**
	 * Sets the four fields that every add screen here shares by id: name, price, member price and
	 * detail.
	 */
	static void fill(Activity a, String name, String price, String memberPrice, String detail) {
		((EditText) a.findViewById(R.id.editTextName)).setText(name);
		((EditText) a.findViewById(R.id.editTextPrice)).setText(price);
		((EditText) a.findViewById(R.id.editTextDiscountPrice)).setText(memberPrice);
		((EditText) a.findViewById(R.id.editTextDetail)).setText(detail);
	}

	/** Opens the category chooser, taps row {@code pos}; returns how many rows it offered. */
	private static int chooseCategory(Activity a, int pos) {
		// The chooser dialog must be dismissed once a row is tapped. Its row count is read
		// afterwards from the list's adapter.
		a.findViewById(R.id.textViewCategory).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.categorylist);
		list.performItemClick(null, pos, 0);
		assertTrue(!((ChoiceProductCategory) ShadowDialog.getLatestDialog()).isShowing());
		return list.getAdapter().getCount();
	}

	/**
	 * The picture is stored Base64-encoded in the Backend's item_images object, keyed by the last
	 * path segment of the URL. The method is true only for an http URL whose decoded bytes start
	 * with FF D8, the JPEG start-of-image marker.
	 */
	private static boolean storedJpeg(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		byte[] b = Base64.getDecoder().decode(Data.str(Backend.current().data().object("item_images"), name));
		return url.startsWith("http://") && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
	}
}
