/*
 * Checks the three panels of MemberActivity against Backend data for different shops: the member
 * list, the statistics charts shown after tapping vipData, and the precise-delivery filter counts.
 * open logs in, builds and idles the activity, and keeps the controller so tearDown can hand it to
 * MemberSupport.leave. The food shop supplies six members, and the store shop none.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.MemberSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.bean.SortModel;
import com.galdavo.okcityb.view.chart.PieChartPinci;
import com.galdavo.okcityb.view.chart.PieChartSex;
import com.galdavo.okcityb.view.chart.PieChartXiaofei;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 管理 → 精准投放 (MemberActivity): the member list, the member statistics, the audience count. */
@RunWith(AppTestRunner.class)
public class MemberListTest {
	private ActivityController<MemberActivity> controller;

	private MemberActivity open(String username, String password) {
		MemberSupport.login(username, password);
		controller = Robolectric.buildActivity(MemberActivity.class).setup();
		// Idling lets work posted during setup finish before the lists and counts are read.
		idle();
		return controller.get();
	}

	@After
	public void tearDown() {
		MemberSupport.leave(controller);
	}

	private static int visible(MemberActivity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void membersAreListedByPinyin() {
		MemberActivity screen = open("food", "food123");
		ListAdapter members = ((ListView) screen.findViewById(R.id.lv_memberManager)).getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < members.getCount(); i++) {
			names.append(((SortModel) members.getItem(i)).getName()).append(' ');
		}
		// Names are sorted by pinyin initial; the name starting with a digit comes after all
		// lettered names, and the first row carries the header letter A.
		assertEquals("阿里木 陈杰 李娜 王芳 张伟 007 ", names.toString());
		View first = members.getView(0, null, null);
		assertEquals("A", ((TextView) first.findViewById(R.id.tvLetter)).getText().toString());
		assertEquals(View.GONE, visible(screen, R.id.noinfor));
	}

	@Test
	public void chartsAreFedFromThrowScale() {
		MemberActivity screen = open("food", "food123");
		screen.findViewById(R.id.vipData).performClick();
		idle();
		// psex, pxiaofei and ppinci are the values the charts hold; with six members the sex chart
		// gets 6 while the other two get 5.
		assertEquals(6, ((PieChartSex) screen.findViewById(R.id.chartSex)).psex);
		assertEquals(5, ((PieChartXiaofei) screen.findViewById(R.id.chartXiaofei)).pxiaofei);
		assertEquals(5, ((PieChartPinci) screen.findViewById(R.id.chartPinci)).ppinci);
		assertEquals(View.GONE, visible(screen, R.id.noData5));
		assertEquals(View.GONE, visible(screen, R.id.noData7));
		assertEquals("用餐时间段人数比例：", ((TextView) screen.findViewById(R.id.renshubili)).getText().toString());
	}

	@Test
	public void audienceIsCountedForTheTickedFilters() {
		MemberActivity screen = open("food", "food123");
		screen.findViewById(R.id.preciseDelivery).performClick();
		idle();
		TextView total = (TextView) screen.findViewById(R.id.tv_totalNum);
		TextView checked = (TextView) screen.findViewById(R.id.tv_checkedNum);
		assertEquals("6", total.getText().toString());
		assertEquals("6", checked.getText().toString());
		((CheckBox) screen.findViewById(R.id.cb_female)).setChecked(true);
		idle();
		// Filters combine: female alone leaves 3 of 6, adding the age box leaves 1, and clearing
		// it restores 3, so the count is recomputed on each change instead of only being narrowed.
		assertEquals("3", checked.getText().toString());
		((CheckBox) screen.findViewById(R.id.cb_70)).setChecked(true);
		idle();
		assertEquals("1", checked.getText().toString());
		((CheckBox) screen.findViewById(R.id.cb_70)).setChecked(false);
		idle();
		assertEquals("3", checked.getText().toString());
	}

	@Test
	public void chartsWithAZeroTotalShowNoData() {
		// the car care shop's only member has no visits yet
		MemberActivity screen = open("service", "service123");
		screen.findViewById(R.id.vipData).performClick();
		idle();
		// With a zero total only the noData views of the empty charts show; noData3 and noData5
		// stay hidden, and the time-ratio label gets different text than for the food shop.
		assertEquals(View.GONE, visible(screen, R.id.noData5));
		assertEquals(View.GONE, visible(screen, R.id.noData3));
		for (int id : new int[] {R.id.noData2, R.id.noData4, R.id.noData6, R.id.noData7}) {
			assertEquals(View.VISIBLE, visible(screen, id));
		}
		assertEquals("消费时间段人数比例：", ((TextView) screen.findViewById(R.id.renshubili)).getText().toString());
	}

	@Test
	public void shopWithoutMembersSaysSo() {
		MemberActivity screen = open("store", "store123");
		// With no members a toast is shown and the noinfor view is visible, and after tapping
		// vipData the sc view is hidden.
		assertEquals("您还没有会员", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, visible(screen, R.id.noinfor));
		screen.findViewById(R.id.vipData).performClick();
		idle();
		assertEquals(View.GONE, visible(screen, R.id.sc));
	}
}
