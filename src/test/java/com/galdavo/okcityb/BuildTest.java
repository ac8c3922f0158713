package com.galdavo.okcityb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The manifest, R and the resource APK together: a screen of the first commit built with the app theme. */
@RunWith(AppTestRunner.class)
public class BuildTest {

	@Test
	public void helpPageOpensWithTheAppTheme() {
		Intent intent = new Intent().putExtra("index", 2);
		HelpDetailActivity activity = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
		assertNotNull(activity.getSupportActionBar());
		WebView webView = (WebView) activity.findViewById(R.id.webViewHelp);
		assertEquals("http://www.help-center.example/show_help3.tmp", shadowOf(webView).getLastLoadedUrl());
	}
}
