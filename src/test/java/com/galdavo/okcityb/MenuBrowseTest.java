/*
 * Opens ProductManageActivity for several shop types and reads rows straight from the adapters of
 * the category list (listViewHead) and the product list (listViewContent). Tapping a category row
 * refills the product list, so every check of content comes after a performItemClick on head. The
 * menu is either preloaded into AppConfig by MenuSupport.login or left empty so that only the
 * screen's own download fills it. Each screen is torn down through pause, stop and destroy.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.MenuSupport.login;
import static com.galdavo.okcityb.MenuSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.galdavo.okcityb.bean.MenuClothing;
import com.galdavo.okcityb.bean.MenuFood;
import com.galdavo.okcityb.bean.MenuService;
import com.galdavo.okcityb.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Browse the menu (商品管理), categories on the left, the chosen category's products on the right. */
@RunWith(AppTestRunner.class)
public class MenuBrowseTest {

	@Test
	public void foodMenuShowsTheChosenCategorysProductsWithBothPrices() {
		login("food");
		ActivityController<ProductManageActivity> c = Robolectric.buildActivity(ProductManageActivity.class).setup();
		// Idling lets posted UI work finish before the lists are read.
		MenuSupport.idle();
		ListView head = (ListView) c.get().findViewById(R.id.listViewHead);
		ListView content = (ListView) c.get().findViewById(R.id.listViewContent);
		assertEquals(2, head.getAdapter().getCount());
		// Choosing row 1 fills the product list with 凉菜's products.
		head.performItemClick(null, 1, 0);
		assertEquals("凉菜", row(head, 1, R.id.textViewCategory));
		assertEquals("拍黄瓜", row(content, 0, R.id.textViewProductName));
		head.performItemClick(null, 0, 0);
		assertEquals(2, content.getAdapter().getCount());
		assertEquals("宫保鸡丁", row(content, 0, R.id.textViewProductName));
		// A food row shows the member price 25 in the price field and the original 28 as the
		// second price, both as whole numbers.
		assertEquals("25", row(content, 0, R.id.textViewProductPrice));
		assertEquals("28", row(content, 0, R.id.textViewOriginalPrice));
		c.pause().stop().destroy();
	}

	/** JsonUtils.getMenuClothing keeps a product whose img_list is null. */
	@Test
	public void clothingProductWithoutPicturesIsListed() {
		login("clothing");
		ActivityController<ProductManageActivity> c = Robolectric.buildActivity(ProductManageActivity.class).setup();
		MenuSupport.idle();
		ListView content = (ListView) c.get().findViewById(R.id.listViewContent);
		((ListView) c.get().findViewById(R.id.listViewHead)).performItemClick(null, 0, 0);
		assertTrue(AppConfig.menuClothing.getCategoryClothingList().get(0).getProductClothingList().get(0).getAvatarList().isEmpty());
		assertEquals("纯棉T恤", row(content, 0, R.id.textViewProductName));
		assertEquals("白色", row(content, 0, R.id.color));
		// Clothing prices come out with ".0", unlike the food row.
		assertEquals("79.0", row(content, 0, R.id.textViewProductPrice));
		assertEquals("99.0", row(content, 0, R.id.textViewOriginalPrice));
		c.pause().stop().destroy();
	}

	/** The 管理 tab's 商品管理 button opens the menu of store (5) and entertainment (4) shops too. */
	@Test
	public void storeShopReachesItsMenuFromTheManageTab() {
		login("store");
		ActivityController<FragmentActivity> tab = MenuSupport.manageTab();
		tab.get().findViewById(R.id.buttonProductManage).performClick();
		// The tab is destroyed before the next screen is built because its ManageFragment instance
		// is shared.
		Intent next = shadowOf(tab.get()).getNextStartedActivity();
		tab.pause().stop().destroy();
		assertEquals(ProductManageActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<ProductManageActivity> c = Robolectric.buildActivity(ProductManageActivity.class, next).setup();
		ListView head = (ListView) c.get().findViewById(R.id.listViewHead);
		assertEquals("零食", row(head, 1, R.id.textViewCategory));
		head.performItemClick(null, 0, 0);
		assertEquals("可乐", row((ListView) c.get().findViewById(R.id.listViewContent), 1, R.id.textViewProductName));
		// Store prices carry a trailing 元.
		assertEquals("3.0元", row((ListView) c.get().findViewById(R.id.listViewContent), 1, R.id.textViewProductPrice));
		c.pause().stop().destroy();
	}

	/** A menu that comes only with the screen's own download shows too, categories and all. */
	@Test
	public void menuDownloadedAfterOpeningIsShown() {
		login("food");
		// Replacing the loaded menu with an empty one leaves the screen to its own download. The
		// helper then checks that the download filled the first category.
		AppConfig.menuFood = new MenuFood();
		firstCategoryShowsAfterTheDownload("热菜");
		// login resets the backend and logs in again, so the three shop types run one after
		// another inside one test.
		login("clothing");
		AppConfig.menuClothing = new MenuClothing();
		firstCategoryShowsAfterTheDownload("上衣");
		login("service");
		AppConfig.menuService = new MenuService();
		firstCategoryShowsAfterTheDownload("洗车");
	}

	private static void firstCategoryShowsAfterTheDownload(String name) {
		ActivityController<ProductManageActivity> c = Robolectric.buildActivity(ProductManageActivity.class).setup();
		MenuSupport.idle();
		// The product panel must be visible once the download has arrived.
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.product).getVisibility());
		assertEquals(name, row((ListView) c.get().findViewById(R.id.listViewHead), 0, R.id.textViewCategory));
		c.pause().stop().destroy();
	}
}
