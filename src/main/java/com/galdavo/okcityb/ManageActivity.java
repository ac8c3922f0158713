/*
 * Management screen with three tabs (menu, promotions, orders) that swap fragments in
 * frameLayoutManage. Tab buttons also listen for focus and replay a click whenever their focus
 * changes, so the focused tab button marks the current tab. The add button reads that focus to
 * pick what to add. Which menu fragment and which add-product screen are used depends on the
 * merchant type from AppConfig.loginStatus, parsed as an integer from 1 to 5. Promotions are
 * refreshed through a static call on every resume.
 */
package com.galdavo.okcityb;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdavo.okcityb.fragment.MenuClothingFragment;
import com.galdavo.okcityb.fragment.MenuEntertainmentFragment;
import com.galdavo.okcityb.fragment.MenuFoodFragment;
import com.galdavo.okcityb.fragment.MenuServiceFragment;
import com.galdavo.okcityb.fragment.MenuStoreFragment;
import com.galdavo.okcityb.fragment.OrderManageFragment;
import com.galdavo.okcityb.fragment.PromotionManageFragment;
import com.galdavo.okcityb.task.GetClothingCategoryTask;
import com.galdavo.okcityb.utils.AppConfig;

public class ManageActivity extends ActionBarActivity implements View.OnClickListener,
		View.OnFocusChangeListener {

	private Button buttonBack;
	private Button buttonAdd;
	private Button buttonMenu;
	private Button buttonPromotion;
	private Button buttonOrder;

	private TextView textViewTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locked to portrait before the layout is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_manage);
		initComponent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, including the first one, whether or not the promotion tab has
		// been shown yet.
		PromotionManageFragment.Refresh();
	}

	@Override
	public void onClick(View v) {
		// Only the three tab branches commit this transaction.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Intent intent;
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonAdd:
			// The add action follows whichever tab button holds focus. On the order tab neither
			// branch matches, and the add button is hidden there anyway.
			if (buttonMenu.isFocused()) {
				// getType() is parsed as an int, so a type of "2" selects case 2. A non-numeric
				// type throws NumberFormatException, and values outside 1–5 do nothing.
				switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
				// 餐饮
				case 1:
					intent = new Intent(this, AddProductFoodActivity.class);
					startActivity(intent);
					break;
				// 时尚
				case 2:
					// This intent is not started here. It is handed, with this activity, to
					// GetClothingCategoryTask, which is run instead.
					intent = new Intent(this, AddProductClothingActivity.class);
					// 查询扩展分类
					GetClothingCategoryTask getClothingCategoryTask = new GetClothingCategoryTask(
							this);
					getClothingCategoryTask.setIntent(intent);
					getClothingCategoryTask.execute();
					break;
				// 服务
				case 3:
					intent = new Intent(this, AddProductServiceActivity.class);
					startActivity(intent);
					break;
				// 娱乐
				case 4:
					intent = new Intent(this, AddProductEntertainmentActivity.class);
					startActivity(intent);
					break;
				// 便利店
				case 5:
					intent = new Intent(this, AddProductStoreActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			} else if (buttonPromotion.isFocused()) {
				// All five merchant types open the same AddPromotionActivity. Any other type opens
				// nothing.
				switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
				// 餐饮
				case 1:
					intent = new Intent(this, AddPromotionActivity.class);
					startActivity(intent);
					break;
				// 时尚
				case 2:
					intent = new Intent(this, AddPromotionActivity.class);
					startActivity(intent);
					break;
				// 服务
				case 3:
					intent = new Intent(this, AddPromotionActivity.class);
					startActivity(intent);
					break;
				// 娱乐
				case 4:
					intent = new Intent(this, AddPromotionActivity.class);
					startActivity(intent);
					break;
				// 便利店
				case 5:
					intent = new Intent(this, AddPromotionActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
			break;
		case R.id.buttonMenu:
			// Add stays visible on the menu and promotion tabs and is hidden on the order tab.
			buttonAdd.setVisibility(View.VISIBLE);
			// Picks the menu fragment by merchant type. For example, type "3" replaces the frame
			// content with MenuServiceFragment and commits at once.
			switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
			// 餐饮
			case 1:
				transaction.replace(R.id.frameLayoutManage,
						MenuFoodFragment.getInstance()).commit();
				break;
			// 时尚
			case 2:
				transaction.replace(R.id.frameLayoutManage,
						MenuClothingFragment.getInstance()).commit();
				break;
			// 服务
			case 3:
				transaction.replace(R.id.frameLayoutManage,
						MenuServiceFragment.getInstance()).commit();
				break;
			// 娱乐
			case 4:
				transaction.replace(R.id.frameLayoutManage,
						MenuEntertainmentFragment.getInstance()).commit();
				break;
			// 便利店
			case 5:
				transaction.replace(R.id.frameLayoutManage,
						MenuStoreFragment.getInstance()).commit();
				break;
			default:
				break;
			}

			break;
		case R.id.buttonPromotion:
			buttonAdd.setVisibility(View.VISIBLE);
			transaction.replace(R.id.frameLayoutManage,
					PromotionManageFragment.getInstance()).commit();
			break;
		case R.id.buttonOrder:
			buttonAdd.setVisibility(View.INVISIBLE);
			transaction.replace(R.id.frameLayoutManage,
					OrderManageFragment.getInstance()).commit();
			break;
		default:
			break;
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// hasFocus is ignored, so losing focus replays a click on that button just as gaining
		// focus does.
		v.performClick();
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		// 标题
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		// 返回按钮
		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		// 添加按钮
		buttonAdd = (Button) findViewById(R.id.buttonAdd);
		buttonAdd.setOnClickListener(this);
		// 管理菜单按钮
		buttonMenu = (Button) findViewById(R.id.buttonMenu);
		buttonMenu.setOnClickListener(this);
		// Only the three tab buttons get the focus listener. The back and add buttons react to
		// clicks alone.
		buttonMenu.setOnFocusChangeListener(this);
		// 管理优惠按钮
		buttonPromotion = (Button) findViewById(R.id.buttonPromotion);
		buttonPromotion.setOnClickListener(this);
		buttonPromotion.setOnFocusChangeListener(this);
		// 管理订单按钮
		buttonOrder = (Button) findViewById(R.id.buttonOrder);
		buttonOrder.setOnClickListener(this);
		buttonOrder.setOnFocusChangeListener(this);
	}

	/**
	 * 设置头部标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		// Calls with a String argument bind to this overload rather than
		// Activity.setTitle(CharSequence), so they change the layout's title view and not the
		// action bar. It must not be called before initComponent has looked up textViewTitle.
		textViewTitle.setText(title);
	}

}
