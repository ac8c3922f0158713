/*
 * Tests the promotion flow of ManageActivity for the food shop. setUp loads the menu into
 * AppConfig.menuFood, selects the promotion tab by giving its button focus, and opens
 * AddPromotionActivity from the add button. Tests choose a type in the spinner, fill the fields,
 * pick dates through the date dialog and publish. They then check the stored activities,
 * AppConfig.promotions and the list shown after a resume. The shop starts with one activity, so a
 * refused publish leaves the count at 1.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.MemberSupport.idle;
import static com.galdavo.okcityb.MemberSupport.next;
import static com.galdavo.okcityb.MemberSupport.text;
import static com.galdavo.okcityb.MemberSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Backend;
import stub.server.Data;

/** Shop promotions on ManageActivity: 活动 tab → 添加 (AddPromotionActivity) → the list. */
@RunWith(AppTestRunner.class)
public class MemberPromotionTest {
	private ActivityController<ManageActivity> manage;
	private AddPromotionActivity add;

	@Before
	public void setUp() {
		MemberSupport.login("food", "food123");
		// the menu that the home screen loads at start (the 菜单 tab shows it)
		AppConfig.menuFood = JsonUtils.getMenuFood(HttpUtils.getMenu(AppConfig.loginStatus.getId()));
		manage = Robolectric.buildActivity(ManageActivity.class).setup();
		// The tab is selected by focus, not by a click.
		manage.get().findViewById(R.id.buttonPromotion).requestFocus();
		idle();
		manage.get().findViewById(R.id.buttonAdd).performClick();
		add = next(manage.get(), AddPromotionActivity.class);
		idle();
	}

	@After
	public void tearDown() {
		MemberSupport.leave(manage);
	}

	private void chooseType(String name) {
		Spinner types = (Spinner) add.findViewById(R.id.spinnerPromotionType);
		// Selects by matching the item's text; if no item matches, the selection is left as it
		// was, and if several match, the last one wins.
		for (int i = 0; i < types.getCount(); i++) {
			if (types.getItemAtPosition(i).equals(name)) {
				types.setSelection(i);
			}
		}
		idle();
	}

	/** Picks a date the way the owner does: touch the field, confirm the picker (today). */
	private void pickDate(int id) {
		EditText field = (EditText) add.findViewById(id);
		// A single ACTION_DOWN at (1, 1) opens the date dialog, and its positive button accepts
		// the date it shows.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A type refresh that the server refuses leaves the spinner empty instead of stale. */
	@Test
	public void refusedTypeRefreshEmptiesTheSpinner() {
		// A token the server does not accept makes it refuse the refresh; once the alert is
		// confirmed, the spinner holds no types.
		AppConfig.loginStatus.setToken("expired");
		add.findViewById(R.id.buttonRefresh).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, ((Spinner) add.findViewById(R.id.spinnerPromotionType)).getCount());
	}

	@Test
	public void promotionIsAddedAndListed() {
		assertEquals(4, ((Spinner) add.findViewById(R.id.spinnerPromotionType)).getCount());
		chooseType("全场折扣");
		type(add, R.id.editTextAllDiscount, "8.8");
		pickDate(R.id.editTextStart);
		pickDate(R.id.editTextEnd);
		add.findViewById(R.id.buttonPublish).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("活动已提交，审核通过后生效", ShadowToast.getTextOfLatestToast());
		List<JsonObject> stored = Backend.current().data().objects("activities");
		// The 8.8 discount is stored as a JSON array holding one object under key all, and
		// promotions grows from one entry to two.
		assertEquals("[{\"all\":\"8.8\"}]", Data.str(stored.get(stored.size() - 1), "activity_rule"));
		assertEquals(2, AppConfig.promotions.size());

		// Pausing and resuming reloads the list, whose second row is the new promotion.
		manage.pause().resume();
		idle();
		ListView list = (ListView) manage.get().findViewById(R.id.listViewPromotion);
		TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.textViewTitle);
		assertEquals("活动标题:全场折扣", title.getText().toString());
	}

	@Test
	public void otherPromotionWithoutRuleTextIsRefused() {
		chooseType("其他活动");
		type(add, R.id.editTextTitle, "周年庆");
		pickDate(R.id.editTextStart);
		pickDate(R.id.editTextEnd);
		add.findViewById(R.id.buttonPublish).performClick();
		// No activity is stored, and the typed title is kept in its field.
		assertEquals("活动细则不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Backend.current().data().objects("activities").size());
		assertEquals("周年庆", text(add, R.id.editTextTitle));
	}
}
