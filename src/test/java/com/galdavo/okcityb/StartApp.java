package com.galdavo.okcityb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start the app"): Robolectric is the host, so a plain main can't start an
 * Activity; main runs this class through JUnitCore. Its runner starts the back-end stand-in and points
 * the app at it (http.proxyHost/Port). It launches MainActivity as Android would, goes through the guide
 * and the login screen with -Dstart.user / -Dstart.password as a user would, and prints each screen it
 * reaches up to Home with today's counters. The app's tasks run on their own threads.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartApp.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// The stand-in's and Robolectric's threads would keep the JVM (exec:java's) waiting.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		show(main);
		Activity guide = open(main);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPagerGuide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		step();
		show(guide);
		guide.findViewById(R.id.buttonStart).performClick();
		Activity login = open(guide);
		show(login);
		((EditText) login.findViewById(R.id.editTextUserName)).setText(System.getProperty("start.user", "food"));
		((EditText) login.findViewById(R.id.editTextPassword)).setText(System.getProperty("start.password", "food123"));
		login.findViewById(R.id.buttonLogin).performClick();
		Activity home = open(login);
		TextView turnover = (TextView) home.findViewById(R.id.textViewTurnover);
		for (int i = 0; i < 500 && !turnover.getText().toString().startsWith("¥"); i++) {
			step();
		}
		show(home);
	}

	/** Lets time pass on the main looper (the fade, replies of the tasks' threads). */
	private static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(20);
	}

	/** Waits for the screen that {@code from} starts and creates it from that Intent as Android would. */
	@SuppressWarnings("unchecked")
	private static Activity open(Activity from) throws Exception {
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			step();
			next = shadowOf(from).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " stays open: " + ShadowToast.getTextOfLatestToast());
		}
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(screen, next).setup().get();
		step();
		return a;
	}

	private static void show(Activity a) {
		List<String> texts = new ArrayList<>();
		collect(a.getWindow().getDecorView(), texts);
		System.out.println("\n== " + a.getClass().getSimpleName() + " (" + a.getTitle() + ")");
		System.out.println("   " + String.join(" | ", texts));
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString();
			if (text.isEmpty() && t.getHint() != null) {
				text = "[" + t.getHint() + "]";
			} else if (v instanceof EditText && t.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
				text = text.replaceAll(".", "*");
			}
			if (!text.isEmpty()) {
				texts.add(text);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
