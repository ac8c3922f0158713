/*
 * Checks the order analysis screen against orders stored in the test back-end. A picked range is
 * charted per day and per month, search rebuilds the list, and an unset or empty range ends in a
 * toast. Chart content is read back from the text each chart draws on a Robolectric canvas.
 */
package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Order analysis: 统计 → 订单分析 (OrderAnalyseActivity with OrderAnalyseFragment), two line charts. */
@RunWith(AppTestRunner.class)
public class AnalyseOrderTest {

	@Before
	public void setUp() {
		AnalyseSupport.loginFood();
		// These fields are static and keep the previous test's state, so every test starts in
		// month mode with no dates and an empty list.
		OrderAnalyseActivity.type = "month";
		OrderAnalyseActivity.startTime = "";
		OrderAnalyseActivity.endTime = "";
		OrderAnalyseActivity.analyseOrder = new ArrayList<>();
	}

	@Test
	public void dailyAndMonthlyChartsOfADateRange() throws Exception {
		HomeActivity home = AnalyseSupport.home(R.id.relativeLayoutAnalyse);
		AnalyseSupport.finishedOrder("2024-03-01 12:00", "60.00", "宫保鸡丁", 2);
		AnalyseSupport.finishedOrder("2024-03-01 19:30", "26.00", "鱼香肉丝", 1);
		AnalyseSupport.finishedOrder("2024-03-03 12:00", "50.00", "鱼香肉丝", 2);
		AnalyseSupport.finishedOrder("2024-04-02 12:00", "30.00", "宫保鸡丁", 1);
		OrderAnalyseActivity a = AnalyseSupport.open(home, R.id.relativeLayoutOrderAnalyse, OrderAnalyseActivity.class);
		// Months count from 0 here, so month 2 is the third month of the year.
		AnalyseSupport.pickDate(a, R.id.editTextStart, 2024, 2, 1);
		AnalyseSupport.pickDate(a, R.id.editTextEnd, 2024, 3, 30);

		a.findViewById(R.id.buttonDaily).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> count = drawnText(a, R.id.linearLayoutCount);
		// The daily view has one entry per day of the range, including days without orders: 31 +
		// 30 = 61.
		assertEquals(61, OrderAnalyseActivity.analyseOrder.size());
		assertTrue(count.contains("2024-03-01") && count.contains("2024-04-30") && count.contains("2"));
		// Two orders on the same day are summed: 60.00 + 26.00 = 86.00.
		assertTrue(drawnText(a, R.id.linearLayoutAmount).contains("86.00"));

		a.findViewById(R.id.buttonMonthly).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The month labels come first, then the y scale 0 to 5, then the counts: three orders in
		// the first month and one in the second.
		assertEquals("[2024-03, 2024-04, 0, 1, 2, 3, 4, 5, 3, 1]", drawnText(a, R.id.linearLayoutCount).toString());
		// The first month's amount is 60 + 26 + 50 = 136.00; a bare 136 is drawn as well.
		assertTrue(drawnText(a, R.id.linearLayoutAmount).containsAll(List.of("136.00", "30.00", "136")));

		a.findViewById(R.id.buttonSearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Search replaces analyseOrder with two entries for the same range.
		assertEquals(2, OrderAnalyseActivity.analyseOrder.size());
	}

	@Test
	public void rangeWithoutOrdersSaysTheRecordIsEmpty() {
		OrderAnalyseActivity a = Robolectric.buildActivity(OrderAnalyseActivity.class).setup().get();
		a.findViewById(R.id.buttonDaily).performClick();
		// Pressing daily with no start date only toasts the missing-date message.
		assertEquals("开始日期不能为空", ShadowToast.getTextOfLatestToast());
		AnalyseSupport.pickDate(a, R.id.editTextStart, 2023, 0, 1);
		AnalyseSupport.pickDate(a, R.id.editTextEnd, 2023, 0, 31);
		a.findViewById(R.id.buttonDaily).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("订单记录为空", ShadowToast.getTextOfLatestToast());
		// A freshly built screen shows the daily button in the title colour.
		TextView daily = (TextView) Robolectric.buildActivity(OrderAnalyseActivity.class).setup().get().findViewById(R.id.buttonDaily);
		assertEquals(daily.getResources().getColor(R.color.title), daily.getCurrentTextColor());
	}

	/** The texts the chart in this container draws: x labels, y scale, point values. */
	private static List<String> drawnText(OrderAnalyseActivity a, int container) {
		// Takes the container's first child, gives it a 2000x400 size and draws it into a bitmap
		// canvas. The canvas shadow then lists the drawn texts in order.
		View chart = ((LinearLayout) a.findViewById(container)).getChildAt(0);
		chart.layout(0, 0, 2000, 400);
		Canvas canvas = new Canvas(Bitmap.createBitmap(2000, 400, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			texts.add(drawn.getDrawnTextEvent(i).text);
		}
		return texts;
	}
}
