/*
 * Checks the product ranking screen. Orders in a picked range are summed per dish and shown as
 * bars over a five-step scale, and the chart button swaps in a ranked table. A start date after
 * the end date is refused with the back-end's message.
 */
package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Product sales ranking: 统计 → 商品分析 (ProductAnalyseActivity with ProductAnalyseFragment). */
@RunWith(AppTestRunner.class)
public class AnalyseProductTest {

	@Before
	public void setUp() {
		AnalyseSupport.loginFood();
		// The screen's range, data and bar maximum are static, so they are reset before every
		// test.
		ProductAnalyseActivity.startTime = "";
		ProductAnalyseActivity.endTime = "";
		ProductAnalyseActivity.analyseProduct = new ArrayList<>();
		ProductAnalyseActivity.productAnalyseMaxValue = 5;
	}

	@Test
	public void rankingListAndTable() throws Exception {
		HomeActivity home = AnalyseSupport.home(R.id.relativeLayoutAnalyse);
		// The third order falls outside the searched range and must not count.
		AnalyseSupport.finishedOrder("2024-03-01 12:00", "85.00", "宫保鸡丁", 2, "鱼香肉丝", 1);
		AnalyseSupport.finishedOrder("2024-03-09 12:00", "78.00", "鱼香肉丝", 3);
		AnalyseSupport.finishedOrder("2024-04-01 12:00", "250.00", "宫保鸡丁", 10);
		ProductAnalyseActivity a = AnalyseSupport.open(home, R.id.relativeLayoutProductAnalyse, ProductAnalyseActivity.class);
		AnalyseSupport.pickDate(a, R.id.editTextStart, 2024, 2, 1);
		AnalyseSupport.pickDate(a, R.id.editTextEnd, 2024, 2, 31);
		a.findViewById(R.id.buttonSearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ListView bars = (ListView) a.findViewById(R.id.listViewProductDiagram);
		// Only the two dishes ordered inside the range appear.
		assertEquals(2, bars.getAdapter().getCount());
		View first = bars.getAdapter().getView(0, null, bars);
		// 鱼香肉丝 leads with 1 + 3 = 4, ahead of 宫保鸡丁 with 2.
		assertEquals("鱼香肉丝 4", text(first, R.id.textViewProductName) + " " + text(first, R.id.textViewProductNumber));
		// The scale labels read 1 to 5 when the top count is 4.
		assertEquals("1 2 3 4 5", text(a, R.id.textViewScale1) + " " + text(a, R.id.textViewScale2) + " "
				+ text(a, R.id.textViewScale3) + " " + text(a, R.id.textViewScale4) + " " + text(a, R.id.textViewScale5));

		a.findViewById(R.id.buttonChart).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayoutProductTable).getVisibility());
		// The table becomes visible while the bars turn INVISIBLE and keep their space.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.relativeLayoutProductDiagram).getVisibility());
		ListView table = (ListView) a.findViewById(R.id.listViewProductTable);
		View second = table.getAdapter().getView(1, null, table);
		// Row 1 of the table holds rank 2, the dish with 2 sold.
		assertEquals("2 宫保鸡丁 2", text(second, R.id.textViewRank) + " " + text(second, R.id.textViewProductName) + " "
				+ text(second, R.id.textViewProductNumber));
	}

	@Test
	public void refusedRangeShowsTheServersMessage() {
		ProductAnalyseActivity a = Robolectric.buildActivity(ProductAnalyseActivity.class).setup().get();
		AnalyseSupport.pickDate(a, R.id.editTextStart, 2024, 2, 31);
		// A start later than the end is sent as is, and the back-end's refusal text comes back as
		// the toast.
		AnalyseSupport.pickDate(a, R.id.editTextEnd, 2024, 2, 1);
		a.findViewById(R.id.buttonSearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
	}

	private static String text(Object in, int id) {
		// Looks up the id in a row view or in the activity, depending on which is passed.
		View v = in instanceof View ? ((View) in).findViewById(id) : ((ProductAnalyseActivity) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
