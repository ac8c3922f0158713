/*
 * Covers the earnings overview reached from the 管理 tab, its menu, the bounty list and the
 * withdrawal rules page. The tests click through the real screens and read the next started intent
 * to confirm where each button leads. Totals are checked with BigDecimal against the turnover the
 * screen shows. The bounty list fills asynchronously, so its test polls until the adapter appears.
 */
package com.galdavo.okcityb;

import static com.galdavo.okcityb.EarningsSupport.click;
import static com.galdavo.okcityb.EarningsSupport.idle;
import static com.galdavo.okcityb.EarningsSupport.login;
import static com.galdavo.okcityb.EarningsSupport.started;
import static com.galdavo.okcityb.EarningsSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.fragment.ManageFragment;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.InputPasswardDialog;
import com.galdavo.okcityb.view.MyEarningsMoreDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The earnings overview from the 管理 tab, its menu, the bounty list and the earnings rules page. */
@RunWith(AppTestRunner.class)
public class EarningsOverviewTest {

	@Test
	public void overviewShowsEarningsAndOpensMenuAndBounties() {
		login("food");
		// ManageFragment is hosted in a bare FragmentActivity so its button can be tested without
		// HomeActivity. commitNow attaches it synchronously, so the button exists before the
		// click.
		FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ManageFragment.getInstance()).commitNow();
		click(tab, R.id.buttonMyEarnins);
		MyEarningsActivity a = Robolectric.buildActivity(MyEarningsActivity.class, started(tab, MyEarningsActivity.class)).setup().get();
		idle();
		String turnover = ((TextView) a.findViewById(R.id.turnover)).getText().toString();
		assertEquals("15.80元", ((TextView) a.findViewById(R.id.reward)).getText().toString());
		// total = turnover + bounties 15.80 - the 10.00 already withdrawn
		BigDecimal total = new BigDecimal(turnover.replace("元", "")).add(new BigDecimal("5.80"));
		assertEquals(total.toPlainString() + "元", ((TextView) a.findViewById(R.id.total)).getText().toString());
		click(a, R.id.buttonMore);
		started(a, MyEarningsMoreDialog.class);
		click(a, R.id.rewardDetail);
		started(a, ReWardDetailsActivity.class);
	}

	@Test
	public void withdrawButtonFollowsTheBindStatus() {
		login("food");
		MyEarningsActivity a = Robolectric.buildActivity(MyEarningsActivity.class).setup().get();
		type(a, R.id.money, "3");
		click(a, R.id.buttonWithdraw);
		assertEquals("3", started(a, InputPasswardDialog.class).getStringExtra("money"));
		AppConfig.loginStatus.setWithdraw_bind_status("2");
		click(a, R.id.buttonWithdraw);
		started(a, BindPayAccountPasswordActivity.class);
		AppConfig.loginStatus.setWithdraw_bind_status("0");
		click(a, R.id.buttonWithdraw);
		started(a, NewBindPayAccountActivity.class);
	}

	@Test
	public void bountyListShowsTheShopsRewardsNewestFirst() throws Exception {
		login("food");
		ReWardDetailsActivity a = Robolectric.buildActivity(ReWardDetailsActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listViewReward);
		// The reward list is filled off the main thread. The loop polls up to 100 times with 20 ms
		// sleeps, about two seconds in all, idling the looper each time until the adapter is set.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		// Four adapter rows are three bounties plus the footer; the first row is the newest
		// bounty, 2.00.
		assertEquals(4, list.getAdapter().getCount()); // 3 rows and the footer
		TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_money);
		assertEquals("2.00元", row.getText().toString());
		// listAllReWard is static, so it is emptied to stop these rows from carrying over into
		// later tests.
		ReWardDetailsActivity.listAllReWard.clear();
	}

	@Test
	public void rulesPageIsTheStandInsWithdrawRuleArticle() throws Exception {
		login("food");
		MyEarningsMoreDialog menu = Robolectric.buildActivity(MyEarningsMoreDialog.class).setup().get();
		click(menu, R.id.rule);
		EarningsRuleActivity a = Robolectric.buildActivity(EarningsRuleActivity.class,
				started(menu, EarningsRuleActivity.class)).setup().get();
		// Fetches the URL the WebView loaded over HTTP and checks that the returned article
		// contains 提现规则.
		String url = shadowOf((WebView) a.findViewById(R.id.webViewFormRule)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("提现规则"));
		}
	}
}
