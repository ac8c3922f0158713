/*
 * Drives the comments screen from the manage tab. It waits for the first page, scrolls to load the
 * next one, and checks that a further scroll only shows the no-more message. It then opens the
 * first comment's detail and checks how a reply row and a reward row read.
 */
package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Customer comments: 管理 → 评论 (ConmmentsActivity, paged through Volley) and one comment's replies. */
@RunWith(AppTestRunner.class)
public class AnalyseCommentTest {

	@Before
	public void setUp() {
		// listAll is static and outlives an activity; clearing it keeps rows from an earlier test
		// out of the counts.
		ConmmentsActivity.listAll.clear();
	}

	@Test
	public void commentsArePagedOnScrollAndADetailOpens() throws Exception {
		ConmmentsActivity a = AnalyseSupport.open(AnalyseSupport.home(R.id.relativeLayoutManage), R.id.buttonConmments,
				ConmmentsActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.listViewConmment);
		// Pages arrive off the main thread, so the test polls until the first page of 11 rows is
		// in.
		AnalyseSupport.idleUntil(() -> lv.getAdapter().getCount() == 11);
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("小王", text(first, R.id.tv_userName));
		assertEquals("5分", text(first, R.id.tv_marks));
		assertEquals("评论：1条", text(first, R.id.tv_commentNum));
		assertEquals("打赏：1条", text(first, R.id.tv_rewardNum));

		scrollToBottom(lv);
		// One scroll to the bottom adds the two remaining rows: 11 + 2 = 13.
		AnalyseSupport.idleUntil(() -> lv.getAdapter().getCount() == 13);
		assertEquals("冯女士", text(lv.getAdapter().getView(11, null, lv), R.id.tv_userName));
		scrollToBottom(lv);
		// A scroll past the last page must raise the next_msg toast instead of adding rows.
		AnalyseSupport.idleUntil(() -> a.getString(R.string.next_msg).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.findViewById(R.id.noConmment).getVisibility());

		shadowOf(lv).performItemClick(0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		// Tapping row 0 starts the detail screen with that comment's id as an extra.
		assertEquals("1", detail.getStringExtra("comment_id"));
		ConmmentsDetailActivity d = Robolectric.buildActivity(ConmmentsDetailActivity.class, detail).setup().get();
		ListView dl = (ListView) d.findViewById(R.id.listViewConmment);
		assertEquals("菜很好吃，上菜也快", text(dl.getAdapter().getView(0, null, dl), R.id.tv_comment));
		// Replies load after the comment itself, so the test waits for four rows.
		AnalyseSupport.idleUntil(() -> dl.getAdapter().getCount() == 4);
		View reply = dl.getAdapter().getView(1, null, dl);
		assertEquals("好味道餐厅回复小王：谢谢惠顾，欢迎再来", text(reply, R.id.zhuName) + text(reply, R.id.huifu)
				+ text(reply, R.id.huiName) + "：" + text(reply, R.id.conmments));
		View reward = dl.getAdapter().getView(2, null, dl);
		assertEquals("打赏2.00元", text(reward, R.id.huifu) + text(reward, R.id.conmments));
	}

	private static void scrollToBottom(ListView lv) {
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		int total = lv.getAdapter().getCount();
		// Reports the last five of the total rows as visible, then an idle state, as a real fling
		// to the bottom would.
		l.onScroll(lv, total - 5, 5, total);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
