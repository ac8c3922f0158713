/*
 * Shows three swipeable pages (member info, member data, precise delivery) in a ViewPager, with a
 * row of tab labels and an underline indicator that follows the swipe. onCreate looks up the
 * views, starts a GetMemberDataTask, builds the page list and adapter, and then attaches the
 * listeners. That order matters because initFragment reads line and viewPager, and the scroll
 * listener reads fragments. Tapping a label records selectedIndex and moves the pager; each page
 * change recolours the labels and slides the indicator. onResume replays the saved tab so the
 * pager and label colours agree again.
 */
package com.galdavo.okcityb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.galdavo.okcityb.fragment.PreciseDeliveryFragment;
import com.galdavo.okcityb.fragment.VipDataFragment;
import com.galdavo.okcityb.fragment.VipInfoFragment;
import com.galdavo.okcityb.task.GetMemberDataTask;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;

public class PreciseDeliveryActivity extends FragmentActivity implements View.OnClickListener{
	private LinearLayout preciseDelivery,vipInfo,vipData;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	/**
	 * Starts as an empty Fragment so that initAddFragment always has a non-null fragment to hide
	 * on its first transaction.
	 */
	private Fragment currentFragment = new Fragment();
	private VipDataFragment vipDataFragment;
	private VipInfoFragment vipInfoFragment;
	private PreciseDeliveryFragment preciseDeliveryFragment;
	private RippleView buttonBack;
	private ArrayList<Fragment> fragments;
	private View line;
	private TextView tv_vipInfo,tv_vipData,tv_preciseDelivery;
	private int line_width;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	public static PreciseDeliveryActivity preciseInstance = null;
	/**
	 * Index (0 to 2) of the last tab tapped; onResume replays it.
	 */
	private int selectedIndex = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_precise_delivery);
	     	
		init();
		getData();
		setView();
		initAnimator();
		
		// Must run after setView, because it sizes line and configures viewPager.
		initFragment();
		
		//点击选项时切换界面
		setOnClick();
		
	}
	
	private void setOnClick(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageSelected(int position) {
				changeState(position);
			}
			
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				//指示器
				float tagerX = line_width*position+positionOffsetPixels/fragments.size();
				ViewPropertyAnimator.animate(line).translationX(tagerX).setDuration(0);
			}
			
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		tv_vipInfo.setOnClickListener(this);
		tv_vipData.setOnClickListener(this);
		tv_preciseDelivery.setOnClickListener(this);
		
	}
	
	/**
	 * Position 0, 1 and 2 map to the same order as the fragments list; any other value leaves the
	 * colours unchanged.
	 */
	private void changeState(int position) {
		if (position == 0) {
			tv_vipInfo.setTextColor(getResources().getColor(R.color.title));
			tv_vipData.setTextColor(getResources().getColor(R.color.black40));
			tv_preciseDelivery.setTextColor(getResources().getColor(R.color.black40));
		}else if (position == 1) {
			tv_vipInfo.setTextColor(getResources().getColor(R.color.black40));
			tv_vipData.setTextColor(getResources().getColor(R.color.title));
			tv_preciseDelivery.setTextColor(getResources().getColor(R.color.black40));
		}else if(position == 2) {
			tv_vipInfo.setTextColor(getResources().getColor(R.color.black40));
			tv_vipData.setTextColor(getResources().getColor(R.color.black40));
			tv_preciseDelivery.setTextColor(getResources().getColor(R.color.title));
		}
	}
	
    private void initFragment() {
    	fragments = new ArrayList<Fragment>();
    	
		vipDataFragment = new VipDataFragment();
		vipInfoFragment = new VipInfoFragment();
		preciseDeliveryFragment = new PreciseDeliveryFragment();
		
		fragments.add(vipInfoFragment);
		fragments.add(vipDataFragment);
		fragments.add(preciseDeliveryFragment);
		
		// One equal share of the screen width per tab, e.g. 1080 px / 3 = 360 px.
		line_width = getWindowManager().getDefaultDisplay().getWidth()/fragments.size();//每个选项卡对应的指示器宽度
		line.getLayoutParams().width = line_width;
		line.requestLayout();
		
    	pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			public int getCount() {
				return fragments.size();
			}
			
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		// A limit of 2 keeps all three pages attached from any position, so none is destroyed
		// while swiping.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
	}

    private void initAnimator(){
    	ViewPropertyAnimator.animate(tv_vipInfo).scaleX(1.0f).setDuration(0);
    	ViewPropertyAnimator.animate(tv_vipInfo).scaleY(1.0f).setDuration(0);
    }
	
    private void setView(){
    	tv_vipInfo = (TextView) findViewById(R.id.tv_vipInfo);
    	tv_preciseDelivery = (TextView) findViewById(R.id.tv_preciseDelivery);
    	tv_vipData = (TextView) findViewById(R.id.tv_vipData);
    	line = findViewById(R.id.line);
    	viewPager = (ViewPager) findViewById(R.id.viewPager);
    }
    
	private void init(){
		tv_vipInfo = (TextView) findViewById(R.id.tv_vipInfo);
    	tv_preciseDelivery = (TextView) findViewById(R.id.tv_preciseDelivery);
    	tv_vipData = (TextView) findViewById(R.id.tv_vipData);
    	line = findViewById(R.id.line);
    	viewPager = (ViewPager) findViewById(R.id.viewPager);
    	
    	ViewPropertyAnimator.animate(tv_vipInfo).scaleX(1.0f).setDuration(0);
    	ViewPropertyAnimator.animate(tv_vipInfo).scaleY(1.0f).setDuration(0);
    	
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
	}
    
    private void initFragment(Fragment fragment) {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		initAddFragment(currentFragment,fragment);
	}
    
	private void initAddFragment(Fragment from, Fragment to) {
		// A fragment that is already added is only shown again, because adding the same instance
		// twice makes FragmentTransaction throw.
		if (to.isAdded()) {
			fragmentTransaction.hide(from).show(to).commit();
		} else {
			fragmentTransaction.hide(from).add(R.id.frame, to, "fragment")
					.commit();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:		
			finish();
			break;
		case R.id.tv_vipInfo:
			selectedIndex = 0;
			viewPager.setCurrentItem(0);
			break;
			
		case R.id.tv_vipData:
			selectedIndex = 1;
			viewPager.setCurrentItem(1);
			break;			
			
		case R.id.tv_preciseDelivery:
			selectedIndex = 2;
			viewPager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
    	// performClick runs onClick, which rewrites the same selectedIndex and moves the pager to
    	// that page.
    	try {
			switch (selectedIndex) {
			case 0:
				tv_vipInfo.performClick();
				break;
				
			case 1:
				tv_vipData.performClick();
				break;
				
			case 2:
				tv_preciseDelivery.performClick();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		super.onResume();
	}
	
	private void getData(){
	      // The task gets this activity as its context and runs asynchronously, in parallel with
	      // the page setup that follows.
	      GetMemberDataTask getMemberDataTask = new GetMemberDataTask(this);
	      getMemberDataTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Returns the saved tab to the first page.
		selectedIndex = 0;
	}
}
