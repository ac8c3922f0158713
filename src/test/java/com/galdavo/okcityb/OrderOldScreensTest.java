/*
 * Builds screens that no current flow starts directly, giving each the Intent extras it reads, and
 * checks what they show. The food test reuses the extras TableActivity put on its Intent to open
 * the older OrderingFoodActivity, then drives the scan-name screen and the order info screen. The
 * clothing tests go from the table grid through the category tiles to the size list, and open the
 * size list in edit mode on an order fetched from the Backend. Each test still calls
 * OrderSupport.home first so that the Backend and login are set up.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.OrderSupport.answer;
import static com.galdavo.okcityb.OrderSupport.click;
import static com.galdavo.okcityb.OrderSupport.home;
import static com.galdavo.okcityb.OrderSupport.open;
import static com.galdavo.okcityb.OrderSupport.row;
import static com.galdavo.okcityb.OrderSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.view.scanning.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The older order screens that nothing starts any more still open with the extras their code reads. */
@RunWith(AppTestRunner.class)
public class OrderOldScreensTest {

	@Test
	public void foodTablesOldOrderingScanNameAndOrderInfoOpen() throws Exception {
		HomeActivity h = home("food");
		// TableActivity is built directly rather than reached from Home; its scan button is
		// visible for the food shop.
		TableActivity t = Robolectric.buildActivity(TableActivity.class).setup().get();
		assertEquals(View.VISIBLE, t.findViewById(R.id.buttonScan).getVisibility());
		GridView grid = (GridView) t.findViewById(R.id.gridViewTable);
		// Tapping the first table opens the number dialog, and the answered 9 travels on as the
		// table extra.
		grid.performItemClick(null, 0, 0);
		answer("9");
		Intent order = StartSupport.next(t, OrderingFoodNewActivity.class);
		assertEquals("9", order.getStringExtra("table"));
		// The old screen gets a copy of the new screen's extras, so both read the same table. Its
		// menu shows the food shop's two categories and an empty total.
		OrderingFoodActivity old = Robolectric.buildActivity(OrderingFoodActivity.class,
				new Intent(h, OrderingFoodActivity.class).putExtras(order)).setup().get();
		assertEquals(2, ((ExpandableListView) old.findViewById(R.id.expandableListViewMenu)).getExpandableListAdapter().getGroupCount());
		assertEquals("0.0", text(old, R.id.editTextMoney));

		ScanInputOrderNameActivity name = Robolectric.buildActivity(ScanInputOrderNameActivity.class).setup().get();
		((EditText) name.findViewById(R.id.editOrder)).setText("A3");
		// The typed name reaches CaptureActivity as table_num.
		click(name, R.id.buttonSave);
		assertEquals("A3", StartSupport.next(name, CaptureActivity.class).getStringExtra("table_num"));

		OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, new Intent(h, OrderInfoActivity.class)
				.putExtra("summary", "少放辣").putExtra("number", "202401010930000001")).setup().get();
		assertEquals("少放辣", text(info, R.id.textViewSummary));
		assertEquals("202401010930000001", text(info, R.id.orderName));
	}

	@Test
	public void clothingTablesOpenTheOldTilesAndTheirSizes() throws Exception {
		home("clothing");
		TableActivity t = Robolectric.buildActivity(TableActivity.class).setup().get();
		((GridView) t.findViewById(R.id.gridViewTable)).performItemClick(null, 0, 0);
		answer("12");
		// The table label puts a prefix before the answered number, so 12 shows as 单号：12.
		OrderingClothingActivity tiles = open(t, OrderingClothingActivity.class);
		assertEquals("单号：12", text(tiles, R.id.textViewTable));
		// The 上衣 tile opens its category's size screen, whose first product is 纯棉T恤 with M as its
		// first size.
		click(tiles, R.id.relativeLayoutShangyi);
		OrderingClothingItemActivity sizes = open(tiles, OrderingClothingItemActivity.class);
		assertEquals("上衣", text(sizes, R.id.textViewTitle));
		assertEquals("纯棉T恤", text(row((ListView) sizes.findViewById(R.id.listViewName), 0).findViewById(R.id.textViewName)));
		assertEquals("尺码：M", text(row((ListView) sizes.findViewById(R.id.listViewStock), 0).findViewById(R.id.textViewSize)));
	}

	/** Editing an order on the old size screen stops at the size's stock plus what the order holds (M: 8 + 1). */
	@Test
	public void editedOrderSizesStopAtTheirStock() throws Exception {
		home("clothing");
		// orderClothingSelected is filled from the Backend's copy of an existing order; in edit
		// mode the screen reads it as its selection.
		AppConfig.orderClothingSelected = JsonUtils.getEditOrderGetClothing(
				HttpUtils.editOrderGet(AppConfig.loginStatus.getId(), "202401011500000006"));
		OrderingClothingItemActivity sizes = Robolectric.buildActivity(OrderingClothingItemActivity.class,
				new Intent().putExtra("category_index", 0).putExtra("type", "edit")).setup().get();
		ListView stock = (ListView) sizes.findViewById(R.id.listViewStock);
		// Starting from the 1 already held, eight clicks reach 9 (stock 8 plus 1), and the ninth
		// click is refused with the toast.
		for (int i = 0; i < 9; i++) {
			click(row(stock, 0).findViewById(R.id.imageButtonPlus));
		}
		assertEquals("9", text(row(stock, 0).findViewById(R.id.textViewCount)));
		assertEquals("本商品没有库存了!", ShadowToast.getTextOfLatestToast());
	}
}
