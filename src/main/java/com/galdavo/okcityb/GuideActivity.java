/*
 * Shows a two-page first-run guide. Its start button stores the "first" flag as false, closes the
 * guide and opens the login screen.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.galdavo.okcityb.fragment.GuideFragment1;
import com.galdavo.okcityb.fragment.GuideFragment2;
import com.galdavo.okcityb.utils.SPUtils;

/**
 * 首次启动的引导页：两页图片，最后一页的按钮记下"first"=false并进入登录页。
 */
public class GuideActivity extends ActionBarActivity implements View.OnClickListener {

	private ViewPager viewPagerGuide;
	private Button buttonStart;
	/**
	 * Fragment instances are created once with the activity and returned directly by getItem.
	 */
	private Fragment[] pages = { GuideFragment1.getInstance(), GuideFragment2.getInstance() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		buttonStart = (Button) findViewById(R.id.buttonStart);
		buttonStart.setOnClickListener(this);
		viewPagerGuide = (ViewPager) findViewById(R.id.viewPagerGuide);
		viewPagerGuide.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		viewPagerGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			// Fires only when the page changes, so on the first page the button keeps the
			// visibility set in the layout.
			@Override
			public void onPageSelected(int position) {
				// 只有最后一页显示进入按钮
				buttonStart.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonStart:
			// MainActivity按Boolean读取
			SPUtils.put(this, "first", false);
			// Finishing here removes the guide from the back stack, so Back from login does not
			// return to it.
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}
}
