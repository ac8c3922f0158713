/*
 * Member screen with three tabs: member info, member data and precise delivery. Each tab shows its
 * fragment inside R.id.frame. A switch hides the current fragment, then adds the new one on its
 * first visit and shows it afterwards. selectedIndex remembers the tab, and onResume replays a
 * click on it, so the first start and every return redraw that tab's highlight and fragment.
 * Member data is fetched once in onCreate. Leaving through either the back button or the back key
 * clears the shared AppConfig lists before finishing.
 */
package com.galdavo.okcityb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavo.okcityb.fragment.PreciseDeliveryFragment;
import com.galdavo.okcityb.fragment.VipDataFragment;
import com.galdavo.okcityb.fragment.VipInfoFragment;
import com.galdavo.okcityb.task.GetMemberDataTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

public class MemberActivity extends ActionBarActivity implements View.OnClickListener {

	public static PreciseDeliveryActivity preciseInstance = null;
	private LinearLayout vipInfo, vipData, preciseDelivery;
	private TextView tv_vipInfo, tv_vipData, tv_preciseDelivery, background1,
			background2, background3;
	/**
	 * Placeholder so the first tab switch has something to hide. After each switch it holds the
	 * fragment just shown.
	 */
	private Fragment currentFragment = new Fragment();
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private FrameLayout frame;
	private RippleView buttonBack;
	/**
	 * 1, 2 and 3 stand for info, data and precise delivery. The default of 1 makes the first
	 * onResume open the info tab.
	 */
	private int selectedIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		init();
		// Started after init so the views exist. The task receives this activity.
		getData();
	}

	private void init() {
		vipInfo = (LinearLayout) findViewById(R.id.vipInfo);
		vipData = (LinearLayout) findViewById(R.id.vipData);
		preciseDelivery = (LinearLayout) findViewById(R.id.preciseDelivery);
		tv_vipInfo = (TextView) findViewById(R.id.tv_vipInfo);
		tv_preciseDelivery = (TextView) findViewById(R.id.tv_preciseDelivery);
		tv_vipData = (TextView) findViewById(R.id.tv_vipData);
		background1 = (TextView) findViewById(R.id.background1);
		background2 = (TextView) findViewById(R.id.background2);
		background3 = (TextView) findViewById(R.id.background3);
		frame = (FrameLayout) findViewById(R.id.frame);

		vipInfo.setOnClickListener(this);
		vipData.setOnClickListener(this);
		preciseDelivery.setOnClickListener(this);

		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

	}

	private void initFragment(Fragment newFragment) {
		// The transaction is stored in the field because initAddFragment reads the field, not a
		// parameter, so it must be set first.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		initAddFragment(currentFragment, newFragment);
	}

	/**
	 * The currentFragment parameter shadows the field. For example, the first visit to the data
	 * tab hides the current fragment and adds the data fragment with tag "fragment"; later visits
	 * only show it. Every tab is added under that same tag.
	 */
	private void initAddFragment(Fragment currentFragment, Fragment newFragment) {
		if (!newFragment.isAdded()) {
			fragmentTransaction.hide(currentFragment)
					.add(R.id.frame, newFragment, "fragment")
					.commit();
		} else {
			fragmentTransaction.hide(currentFragment).show(newFragment)
					.commit();
		}
	}

	@Override
	public void onClick(View v) {

		fragmentTransaction = getSupportFragmentManager().beginTransaction();

		switch (v.getId()) {
		// 返回
		case R.id.buttonBack:
			// 清除所集合数据
			clearAppConfigList();
			// Same cleanup as the back-key path in onKeyDown: the six lists plus memberDatas.
			AppConfig.memberDatas.clear();
			finish();
			break;
		case R.id.vipInfo:
			selectedIndex = 1;
			// The selected tab gets the title color on both its text and its underline. The other
			// two go back to black40 text and a bai background.
			tv_vipInfo.setTextColor(getResources().getColor(R.color.title));
			background1.setBackgroundColor(getResources().getColor(
					R.color.title));

			tv_vipData.setTextColor(getResources().getColor(R.color.black40));
			background2.setBackgroundColor(getResources()
					.getColor(R.color.bai));

			tv_preciseDelivery.setTextColor(getResources().getColor(
					R.color.black40));
			background3.setBackgroundColor(getResources()
					.getColor(R.color.bai));
			initFragment(VipInfoFragment.getInstance());
			// Records the fragment just shown so the next switch hides it.
			currentFragment = VipInfoFragment.getInstance();
			break;

		case R.id.vipData:
			selectedIndex = 2;
			tv_vipData.setTextColor(getResources().getColor(R.color.title));
			background2.setBackgroundColor(getResources().getColor(
					R.color.title));

			tv_vipInfo.setTextColor(getResources().getColor(R.color.black40));
			background1.setBackgroundColor(getResources()
					.getColor(R.color.bai));

			tv_preciseDelivery.setTextColor(getResources().getColor(
					R.color.black40));
			background3.setBackgroundColor(getResources()
					.getColor(R.color.bai));

			initFragment(VipDataFragment.getInstance());
			currentFragment = VipDataFragment.getInstance();
			break;

		case R.id.preciseDelivery:
			selectedIndex = 3;
			tv_preciseDelivery.setTextColor(getResources().getColor(
					R.color.title));
			background3.setBackgroundColor(getResources().getColor(
					R.color.title));

			tv_vipInfo.setTextColor(getResources().getColor(R.color.black40));
			background1.setBackgroundColor(getResources()
					.getColor(R.color.bai));

			tv_vipData.setTextColor(getResources().getColor(R.color.black40));
			background2.setBackgroundColor(getResources()
					.getColor(R.color.bai));

			initFragment(PreciseDeliveryFragment.getInstance());
			currentFragment = PreciseDeliveryFragment.getInstance();
			break;
		}
	}

	/**
	 * 清除确认返回的集合数据
	 */
	private void clearAppConfigList() {
		// Clears shared static lists held in AppConfig, so they hold nothing from this session
		// after leaving.
		AppConfig.noJoinProductFoods.clear();
		AppConfig.noJonManJianServices.clear();
		AppConfig.noJonManJianFoods.clear();
		AppConfig.noJoinProductServices.clear();
		AppConfig.noJoinProductClothes.clear();
		AppConfig.noJoinManJianClothes.clear();
	}
	
	@Override
	protected void onResume() {
		try {
			// Replays a click on the remembered tab so its highlight and fragment are redone on
			// resume. Any exception is printed rather than thrown, so a failed switch does not
			// stop super.onResume.
			switch (selectedIndex) {
			case 1:
				vipInfo.performClick();
				break;
			case 2:
				vipData.performClick();
				break;
			case 3:
				preciseDelivery.performClick();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	

	/**
	 * 获得网络信息
	 */
	private void getData() {
		GetMemberDataTask getMemberDataTask = new GetMemberDataTask(this);
		getMemberDataTask.execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press (repeat count 0). Held-key repeats and other keys go
		// to super. Returning true stops the default back handling, since finish() is already
		// called here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.d("TAG", "TAG清除了所有集合数据" + AppConfig.noJoinProductFoods.size() + "," +
					AppConfig.noJoinProductServices.size());
			// 清除所集合数据
			clearAppConfigList();
			AppConfig.memberDatas.clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
