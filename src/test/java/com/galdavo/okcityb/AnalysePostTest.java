/*
 * Walks through the shop posts screens. It checks the list's audit labels, then publishes a
 * trimmed post that reaches the back-end as pending, and rebuilds the list on return. It then
 * deletes a post through a confirm dialog and opens the rules page. Two further tests cover the
 * 140-character limit and an empty post.
 */
package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Backend;
import stub.server.Data;

/** Shop posts: 管理 → 动态 (FormDynamicInformationActivity), the editor and the rules page. */
@RunWith(AppTestRunner.class)
public class AnalysePostTest {

	@Before
	public void setUp() {
		// Reloads the back-end data and logs in as the food shop before every test, so the three
		// seeded posts are back.
		AnalyseSupport.loginFood();
	}

	@Test
	public void postIsPublishedListedAndDeleted() throws Exception {
		HomeActivity home = AnalyseSupport.home(R.id.relativeLayoutManage);
		FormDynamicInformationActivity list = AnalyseSupport.open(home, R.id.buttonIssueOrder, FormDynamicInformationActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lvdynamicinformation);
		assertEquals(3, lv.getAdapter().getCount());
		View refused = lv.getAdapter().getView(1, null, lv);
		assertEquals("新店开业大酬宾", ((TextView) refused.findViewById(R.id.tvDynamicText)).getText().toString());
		// The second seeded post was refused, so its status button reads 未通过.
		assertEquals("未通过", ((Button) refused.findViewById(R.id.button1)).getText().toString());

		list.findViewById(R.id.buttonForm).performClick();
		Intent toEditor = shadowOf(list).getNextStartedActivity();
		EditDynamicActivity editor = Robolectric.buildActivity(EditDynamicActivity.class, toEditor).setup().get();
		((EditText) editor.findViewById(R.id.edDynamicInfor)).setText("  今日特价：红烧肉半价  ");
		editor.findViewById(R.id.buttonForm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A new post is stored with audit_status 1, which the list later shows as 审核中.
		assertEquals("1", Data.str(Backend.current().data().find("president_news", "contents", "今日特价：红烧肉半价"), "audit_status"));
		assertTrue(editor.isFinishing());
		// Publishing finishes the editor and starts the list again; the test builds that intent
		// into a fresh activity.
		Intent back = shadowOf(editor).getNextStartedActivity();

		FormDynamicInformationActivity again = Robolectric.buildActivity(FormDynamicInformationActivity.class, back).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv2 = (ListView) again.findViewById(R.id.lvdynamicinformation);
		// The new post is appended: 3 + 1 = 4 rows, the new one at index 3.
		assertEquals(4, lv2.getAdapter().getCount());
		View fresh = lv2.getAdapter().getView(3, null, lv2);
		assertEquals("审核中", ((Button) fresh.findViewById(R.id.button1)).getText().toString());
		// A pending post shows no delete button.
		assertEquals(View.GONE, fresh.findViewById(R.id.button3).getVisibility());

		// Delete on row 0 asks for confirmation. The positive button removes id 1 from the
		// back-end and the row from the list.
		lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.button3).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Backend.current().data().find("president_news", "id", "1"));
		assertEquals(3, lv2.getAdapter().getCount());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		again.findViewById(R.id.buttonRules).performClick();
		DynamicRuleActivity rules = Robolectric.buildActivity(DynamicRuleActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		WebView page = (WebView) rules.findViewById(R.id.webViewFormRule);
		// The rules screen loads its help page into the WebView.
		assertEquals("http://www.app-host.example/show_help0.tmp", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void editorStopsAtTheHundredFortiethCharacter() {
		EditDynamicActivity editor = Robolectric.buildActivity(EditDynamicActivity.class).setup().get();
		EditText text = (EditText) editor.findViewById(R.id.edDynamicInfor);
		// Builds 140 copies of 好 by replacing the NUL chars of a new char array.
		text.setText(new String(new char[140]).replace('\0', '好'));
		text.setSelection(140);
		// Inserting a 141st character leaves the length at 140 and toasts the limit.
		text.getText().insert(140, "多");
		assertEquals(140, text.length());
		assertEquals("最多只能输入140个汉字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyPostIsRefusedAndTheEditorStays() {
		EditDynamicActivity editor = Robolectric.buildActivity(EditDynamicActivity.class).setup().get();
		editor.findViewById(R.id.buttonForm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("动态内容不能为空", ShadowToast.getTextOfLatestToast());
		// The empty post is refused in place: the editor stays open and the shop keeps its three
		// posts.
		assertFalse(editor.isFinishing());
		assertEquals(3, Backend.current().data().findAll("president_news", "president_id", "101").size());
	}
}
