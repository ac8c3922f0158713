/*
 * Shows a content pane whose fragment depends on the logged-in account's type, plus a back button
 * that closes the screen. onCreate inflates the layout, reads the type from AppConfig.loginStatus
 * as an integer, and puts one of five fragments into frameLayoutContent.
 */
package com.galdavo.okcityb;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;

import com.galdavo.okcityb.fragment.MenuClothingFragment;
import com.galdavo.okcityb.fragment.MenuEntertainmentFragment;
import com.galdavo.okcityb.fragment.MenuNewFoodFragment;
import com.galdavo.okcityb.fragment.MenuServiceFragment;
import com.galdavo.okcityb.fragment.MenuStoreFragment;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

/**
 * 商品管理界面
 */
public class ProductManageActivity extends ActionBarActivity {

	private RippleView buttonBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_manage);
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The type string must parse as an integer, or Integer.parseInt throws
		// NumberFormatException; for example "3" selects the service fragment.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			transaction.replace(R.id.frameLayoutContent, MenuNewFoodFragment.getInstance()).commit();
			break;
		case 2:
			transaction.replace(R.id.frameLayoutContent, MenuClothingFragment.getInstance()).commit();
			break;
		case 3:
			transaction.replace(R.id.frameLayoutContent, MenuServiceFragment.getInstance()).commit();
			break;
		case 4:
			transaction.replace(R.id.frameLayoutContent, MenuEntertainmentFragment.getInstance()).commit();
			break;
		case 5:
			transaction.replace(R.id.frameLayoutContent, MenuStoreFragment.getInstance()).commit();
			break;
		// Any other value commits no transaction, so the pane keeps only what the layout itself
		// holds.
		default:
			break;
		}

		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing ends this activity, returning to the previous one on the back stack.
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed without any action; other items go to the default
		// handling.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
