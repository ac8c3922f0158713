/*
 * Exercises the long-press menus of ProductManageActivity. openMenu logs in, builds the screen and
 * selects category 0 so the product list is filled; the fields keep the controller and both lists
 * for the test body; closeMenu destroys the screen after each test. Checks compare the Backend's
 * menu_categories and menu_items rows with what the lists draw.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.MenuSupport.category;
import static com.galdavo.okcityb.MenuSupport.item;
import static com.galdavo.okcityb.MenuSupport.login;
import static com.galdavo.okcityb.MenuSupport.longPress;
import static com.galdavo.okcityb.MenuSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.galdavo.okcityb.view.CategoryDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delete a product; rename and delete a category (long-press in the menu). */
@RunWith(AppTestRunner.class)
public class MenuCategoryTest {
	/**
	 * Set by openMenu and dereferenced by closeMenu, so each test must call openMenu first.
	 */
	private ActivityController<ProductManageActivity> menu;
	private ListView head;
	private ListView content;

	private void openMenu(String user) {
		login(user);
		menu = Robolectric.buildActivity(ProductManageActivity.class).setup();
		MenuSupport.idle();
		head = (ListView) menu.get().findViewById(R.id.listViewHead);
		content = (ListView) menu.get().findViewById(R.id.listViewContent);
		// Selecting row 0 fills content with that category's products.
		head.performItemClick(null, 0, 0);
	}

	@After
	public void closeMenu() {
		menu.pause().stop().destroy();
	}

	@Test
	public void deletingADishRemovesItFromTheStandInAndTheList() {
		openMenu("food");
		// Item 0 (删除) on product row 0 removes the dish from the backend, and the next dish moves
		// up to row 0.
		longPress(content, 0, 0);
		assertNull(item("宫保鸡丁"));
		assertEquals("鱼香肉丝", row(content, 0, R.id.textViewProductName));
	}

	@Test
	public void renamingACategoryStartsFromItsNameAndShowsTheNewOne() {
		openMenu("store");
		// Item 1 (修改) on category row 0 opens CategoryDialog prefilled with the current name.
		longPress(head, 0, 1);
		CategoryDialog dialog = (CategoryDialog) ShadowDialog.getLatestDialog();
		assertEquals("饮料", dialog.getEditText().getText().toString());
		dialog.getEditText().setText("饮品");
		dialog.findViewById(R.id.buttonSure).performClick();
		MenuSupport.idle();
		assertNotNull(category("饮品"));
		assertEquals("饮品", row(head, 0, R.id.textViewCategory));
	}

	@Test
	public void anExistingOrEmptyCategoryNameIsRefused() {
		openMenu("store");
		// Renaming row 1 to row 0's name is refused with a toast naming it, and an empty name is
		// refused too. Neither reaches the backend, so 零食 stays.
		longPress(head, 1, 1);
		CategoryDialog dialog = (CategoryDialog) ShadowDialog.getLatestDialog();
		dialog.getEditText().setText("饮料");
		dialog.findViewById(R.id.buttonSure).performClick();
		assertEquals("饮料 已存在", ShadowToast.getTextOfLatestToast());
		dialog.getEditText().setText("");
		dialog.findViewById(R.id.buttonSure).performClick();
		assertEquals("分类不能为空", ShadowToast.getTextOfLatestToast());
		MenuSupport.idle();
		assertNotNull(category("零食"));
	}

	/** MenuStoreFragment falls back to the first category when the chosen last one is deleted. */
	@Test
	public void deletingTheChosenLastCategoryFallsBackToTheFirst() {
		openMenu("store");
		// The last category is chosen first so that the deleted category is the selected one.
		head.performItemClick(null, 1, 0);
		longPress(head, 1, 0);
		assertNull(category("零食"));
		// Deleting a category also deletes its products in the backend.
		assertNull(item("薯片"));
		assertEquals(1, head.getAdapter().getCount());
		assertEquals("矿泉水", row(content, 0, R.id.textViewProductName));
	}

	@Test
	public void deletingEveryStoreCategoryEmptiesBothLists() {
		deleteBothCategories("store");
	}

	@Test
	public void deletingEveryClothingCategoryEmptiesBothLists() {
		deleteBothCategories("clothing");
	}

	/** Deleting the only category left empties both lists instead of crashing. */
	private void deleteBothCategories(String user) {
		openMenu(user);
		// Counting down from row 1 keeps each index valid as rows disappear. Idling after each
		// deletion lets the list refresh.
		for (int row = 1; row >= 0; row--) {
			longPress(head, row, 0);
			MenuSupport.idle();
		}
		assertEquals(0, head.getAdapter().getCount());
		assertEquals(0, content.getAdapter().getCount());
	}

	/** Clothing categories are renamed and deleted from a long-press too, and the clothing menu follows. */
	@Test
	public void clothingCategoryIsRenamedAndDeletedFromALongPress() {
		openMenu("clothing");
		longPress(head, 0, 1);
		CategoryDialog dialog = (CategoryDialog) ShadowDialog.getLatestDialog();
		dialog.getEditText().setText("上装");
		dialog.findViewById(R.id.buttonSure).performClick();
		MenuSupport.idle();
		assertNotNull(category("上装"));
		assertEquals("上装", row(head, 0, R.id.textViewCategory));
		// After the rename, item 0 on row 0 deletes the category along with 纯棉T恤. One category is
		// left, and its first product 牛仔裤 is shown.
		longPress(head, 0, 0);
		MenuSupport.idle();
		assertNull(category("上装"));
		assertNull(item("纯棉T恤"));
		assertEquals(1, head.getAdapter().getCount());
		assertEquals("牛仔裤", row(content, 0, R.id.textViewProductName));
	}
}
