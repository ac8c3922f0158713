/*
 * Collects a note for a new order and hands it to the order-taking screen that matches the
 * logged-in account type. A tap on save runs showOrder, which picks the target screen and the
 * current count of stored orders for that type, rejects a blank note, starts the screen with the
 * note, the count and a "new" flag, finishes this screen, and then addOrder appends fresh empty
 * order objects to the shared AppConfig collections. The back control hides the soft keyboard
 * before finishing.
 */
package com.galdavo.okcityb;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavo.okcityb.bean.OrderClothing;
import com.galdavo.okcityb.bean.OrderEntertainment;
import com.galdavo.okcityb.bean.OrderFood;
import com.galdavo.okcityb.bean.OrderService;
import com.galdavo.okcityb.bean.OrderStore;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.Date;

public class AddOrderActivity extends ActionBarActivity implements
		View.OnClickListener {

	private RippleView buttonBack, buttonSave;
	private EditText editOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activiity_add_order);
		init();
	}

	/**
	 * Must run after setContentView, since findViewById looks up views in the layout inflated
	 * there.
	 */
	public void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonSave = (RippleView) findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(this);

		editOrder = (EditText) findViewById(R.id.editOrder);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonBack:
			hideInput();
			finish();
			break;
		case R.id.buttonSave:
			showOrder();
			break;
		}
	}

	/**
	 * The watcher only warns with a toast once the text passes 140 characters; it does not shorten
	 * the text, and the toast repeats on every edit while the length stays above 140.
	 */
	public void save() {
		editOrder.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 140) {
					Toast.makeText(AddOrderActivity.this, "输入字数不能大于140个字",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showOrder() {
		Intent intent = null;
		// index is read before addOrder adds the new entry, so it equals the number of orders of
		// that type already held; with three food orders stored, table_index is 3.
		int index = 0;
		// Account types outside 1 to 5 leave intent null, so the tap does nothing; a non-numeric
		// type throws NumberFormatException.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			intent = new Intent(this, OrderingFoodNewActivity.class);
			index = AppConfig.localOrderFoods.size();
			break;
		case 2:
			intent = new Intent(this, OrderingClothingNewActivity.class);
			index = AppConfig.localOrderClothing.size();
			break;
		case 3:
			intent = new Intent(this, OrderingServiceActivity.class);
			index = AppConfig.localOrderService.size();
			break;
		case 4:
			intent = new Intent(this, OrderingEntertainmentActivity.class);
			index = AppConfig.localOrderEntertainment.size();
			break;
		case 5:
			intent = new Intent(this, OrderingStoreActivity.class);
			index = AppConfig.localOrderStores.size();
			break;
		}
		if (intent != null) {
			// The note is trimmed before both the blank check and the extra, so a note of only
			// spaces counts as empty.
			if (editOrder.getText().toString().trim().equals("")) {
				Toast.makeText(this, "订单备注不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				intent.putExtra("table", editOrder.getText().toString().trim());
				intent.putExtra("table_index", index);
				intent.putExtra("type", "new");
				startActivity(intent);
				// finish does not end this method, so addOrder still runs after it.
				finish();
				addOrder();
			}
		}
	}

	private void addOrder() {
		// Each type appends one order with an empty item list; types 1, 3, 4 and 5 also append a
		// second, matching entry to a parallel collection, while type 2 appends only one.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			OrderFood orderFood = new OrderFood();
			// Ids are the current time in milliseconds written as a decimal string.
			orderFood.setId(new Date().getTime() + "");
			orderFood.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderFoods.add(orderFood);

			OrderFood orderFoodItem = new OrderFood();
			orderFoodItem.setId(new Date().getTime() + "");
			orderFoodItem.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderFoodProductFood.add(orderFoodItem);
			break;

		case 2:
			OrderClothing orderClothing = new OrderClothing();
			orderClothing.setId(new Date().getTime() + "");
			orderClothing.setProductClothingList(new ArrayList<>());
			AppConfig.localOrderClothing.add(orderClothing);

			break;

		case 3:
			OrderService orderService = new OrderService();
			orderService.setId(new Date().getTime() + "");
			orderService.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderService.add(orderService);

			OrderService orderServiceItem = new OrderService();
			orderServiceItem.setId(new Date().getTime() + "");
			orderServiceItem
					.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderServiceProductService.add(orderServiceItem);

			break;

		case 4:

			OrderEntertainment orderEntertainment = new OrderEntertainment();
			orderEntertainment.setId(new Date().getTime() + "");
			orderEntertainment
					.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderEntertainment.add(orderEntertainment);

			OrderEntertainment orderEntertainmentItem = new OrderEntertainment();
			orderEntertainmentItem.setId(new Date().getTime() + "");
			orderEntertainmentItem
					.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderEntertainmentProductEntertainment
					.add(orderEntertainmentItem);
			break;

		case 5:
			OrderStore orderStore = new OrderStore();
			orderStore.setId(new Date().getTime() + "");
			orderStore.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderStores.add(orderStore);

			OrderStore orderStoreItem = new OrderStore();
			orderStoreItem.setId(new Date().getTime() + "");
			orderStoreItem.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderStoresProductStore.add(orderStoreItem);

			// Type 5 also appends an empty string to a third collection, so each store order adds
			// one entry to each of its three collections.
			AppConfig.localOrderStoresManual.add("");
			break;
		}
	}

	/**
	 * 隐藏虚拟键盘
	 */
	public void hideInput() {
		// getSystemService may return null, hence the check; hiding against the decor view's
		// window token closes the keyboard whichever view holds focus, and flag 0 adds no extra
		// hide conditions.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}

	}
}
