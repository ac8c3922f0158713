/*
 * Shows a grid of tables or order slots, lets the user open an existing one or add a new one, and
 * starts the ordering screen that matches the logged-in business type. The grid is bound directly
 * to the shared list AppConfig.tables, whose last entry is labelled "添加" and acts as the add tile.
 * Tapping it asks for a number, checks with AppUtils.isTableEmpty that it is free, adds it in
 * front of the add tile, opens the ordering screen and creates empty order objects in the shared
 * AppConfig lists. Any other tile only opens the ordering screen. For business type 1 a scan
 * button also appears; it asks for a table number and opens CaptureActivity with it.
 */
package com.galdavo.okcityb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galdavo.okcityb.bean.OrderClothing;
import com.galdavo.okcityb.bean.OrderEntertainment;
import com.galdavo.okcityb.bean.OrderFood;
import com.galdavo.okcityb.bean.OrderService;
import com.galdavo.okcityb.bean.OrderStore;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.InputTableDialog;
import com.galdavo.okcityb.view.RippleView;
import com.galdavo.okcityb.view.scanning.CaptureActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TableActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RippleView buttonBack;
	private ImageView buttonScan;
	private GridView gridView;
	private SimpleAdapter adapter;
	
	/**
	 * Holds the number offered as the default in the add dialog, which is the current list size.
	 * Once a free number is accepted it holds the typed text.
	 */
	private String inputTable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table);
		initComponent();
		initData();
		showScanButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter wraps AppConfig.tables itself, so entries changed by other screens appear
		// only after this refresh when the user returns here.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			// 退出本页面
			finish();
			break;

		case R.id.buttonScan:
			// 扫描桌号
			InputTableDialog dialog = new InputTableDialog(this);
			InputTableDialog.OnSureClickListener listener = new InputTableDialog.OnSureClickListener() {
				@Override
				public void getText(String text) {
					// Empty text and "0" are rejected with a toast and the dialog stays open. Any
					// other text, including text that is not a number, is passed on as the
					// "table_num" extra.
					if (text.equals("")) {
						Toast.makeText(TableActivity.this, "桌号不能为空！",
								Toast.LENGTH_SHORT).show();
					} else if (text.equals("0")) {
						Toast.makeText(TableActivity.this, "桌号不能为0！",
								Toast.LENGTH_SHORT).show();
					} else {
						// 跳转到扫一扫界面
						Intent intent = new Intent(TableActivity.this, CaptureActivity.class);
						intent.putExtra("table_num", text);
						startActivity(intent);
						dialog.dismiss();
					}
				}
			};
			dialog.setmListener(listener);
			dialog.setTitle("请输入桌号");
			dialog.show();
			break;
		}
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonScan = (ImageView) findViewById(R.id.buttonScan);
		buttonScan.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridViewTable);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Each row map must provide "ItemImage", a drawable resource id, and "ItemText", the
		// label. These fill the icon and the number view of layout_item_table.
		adapter = new SimpleAdapter(this, AppConfig.tables,
				R.layout.layout_item_table, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.imageViewTableIcon,
						R.id.textViewTableNo });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * 显示订单
	 */
	private void showOrder(int position) {
		Intent intent = null;
		// The login type string is parsed as an int, so a non-numeric type throws
		// NumberFormatException. Types 1 to 5 select the food, clothing, service, entertainment or
		// store screen. Any other value leaves intent null and nothing is started.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			intent = new Intent(this, OrderingFoodNewActivity.class);
			break;
		case 2:
			intent = new Intent(this, OrderingClothingActivity.class);
			break;
		case 3:
			intent = new Intent(this, OrderingServiceActivity.class);
			break;
		case 4:
			intent = new Intent(this, OrderingEntertainmentActivity.class);
			break;
		case 5:
			intent = new Intent(this, OrderingStoreActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			// The screen receives the tile's label as "table", its grid position as "table_index",
			// and always "new" as "type".
			intent.putExtra("table", AppConfig.tables.get(position)
					.get("ItemText").toString());
			intent.putExtra("table_index", position);
			intent.putExtra("type", "new");
			startActivity(intent);
		}
	}

	/**
	 * 添加新订单
	 */
	private void addOrder(int position) {
		// Order ids are the current time in milliseconds as a string. The table field stores the
		// grid position, not the label. For example, after "7" is added to [1, 2, 添加], the order
		// gets table "2" while the tile shows "7". Types 1, 3, 4 and 5 append one order to each of
		// two parallel lists. Type 2 appends only one.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			OrderFood orderFood = new OrderFood();
			orderFood.setId(new Date().getTime() + "");
			orderFood.setTable(position + "");
			orderFood.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderFoods.add(orderFood);
			OrderFood orderFood2 = new OrderFood();
			orderFood2.setId(new Date().getTime() + "");
			orderFood2.setTable(position + "");
			orderFood2.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderFoodProductFood.add(orderFood2);
			break;
		case 2:
			OrderClothing orderClothing = new OrderClothing();
			orderClothing.setId(new Date().getTime() + "");
			orderClothing.setTableNumber(position + "");
			orderClothing.setProductClothingList(new ArrayList<>());
			AppConfig.localOrderClothing.add(orderClothing);
			break;
		case 3:
			OrderService orderService = new OrderService();
			orderService.setId(new Date().getTime() + "");
			orderService.setTable(position + "");
			orderService.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderService.add(orderService);
			OrderService orderService2 = new OrderService();
			orderService2.setId(new Date().getTime() + "");
			orderService2.setTable(position + "");
			orderService2.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderServiceProductService.add(orderService2);

			break;
		case 4:
			OrderEntertainment orderEntertainment = new OrderEntertainment();
			orderEntertainment.setId(new Date().getTime() + "");
			orderEntertainment.setTable(position + "");
			orderEntertainment.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderEntertainment.add(orderEntertainment);
			OrderEntertainment orderEntertainment2 = new OrderEntertainment();
			orderEntertainment2.setId(new Date().getTime() + "");
			orderEntertainment2.setTable(position + "");
			orderEntertainment2.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderEntertainmentProductEntertainment.add(orderEntertainment2);
			break;
		case 5:
			OrderStore orderStore = new OrderStore();
			orderStore.setId(new Date().getTime() + "");
			orderStore.setTable(position + "");
			orderStore.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderStores.add(orderStore);
			OrderStore orderStore2 = new OrderStore();
			orderStore2.setId(new Date().getTime() + "");
			orderStore2.setTable(position + "");
			orderStore2.setOrderItemFoods(new ArrayList<>());
			AppConfig.localOrderStoresProductStore.add(orderStore2);
			// Appends an empty manual entry so this list grows together with the two store order
			// lists.
			AppConfig.localOrderStoresManual.add("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Matching is done on the label text, so only the "添加" tile starts the add flow. The
		// default offered is the list size: with [1, 2, 添加] the dialog proposes "3".
		if (AppConfig.tables.get(position).get("ItemText").toString().equals("添加")) {
			inputTable = AppConfig.tables.size() + "";
			InputTableDialog dialog = new InputTableDialog(this);
			InputTableDialog.OnSureClickListener listener = new InputTableDialog.OnSureClickListener() {
				// 记录桌号是否空闲
				boolean flag;
				@Override
				public void getText(String text) {
					if (text.equals("")) {
						Toast.makeText(TableActivity.this, "桌号不能为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						// 查询桌号是否空闲
						flag = AppUtils.isTableEmpty(text);
						if (flag) {
							inputTable = text;
							// 将倒数第二个元素设置为输入的数字
							AppConfig.tables.remove(AppConfig.tables.size() - 1);
							HashMap<String, Object> newTable = new HashMap<String, Object>();
							newTable.put("ItemImage", R.drawable.ic_table);
							newTable.put("ItemText", inputTable);
							AppConfig.tables.add(newTable);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("ItemImage", R.drawable.ic_action_new);
							map.put("ItemText", "添加");
							AppConfig.tables.add(map);
							adapter.notifyDataSetChanged();
							// 显示订单
							showOrder(AppConfig.tables.size() - 2);
							// 添加新订单
							addOrder(AppConfig.tables.size() - 2);
							dialog.dismiss();
							// 收起输入法框
							collapseSoftInputMethod(dialog.getEditText());
						} else {
							// Shown when AppUtils.isTableEmpty reports the number as taken. The
							// dialog stays open so another number can be tried.
							Toast.makeText(TableActivity.this, text + " 号桌已经有人",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			dialog.setmListener(listener);
			dialog.show();
			// A business whose true type is "饭店" is asked for a table number, and every other
			// business for an order number. The default number is filled in after show().
			if (AppConfig.loginStatus.getTrueType().equals("饭店")) {
				dialog.setTitle("请输入桌号");
			} else {
				dialog.setTitle("请输入单号");
			}
			dialog.setText(inputTable);
		} else {
			// 显示订单
			showOrder(position);
		}
	}

	/**
	 * 使输入法收回
	 */
	public void collapseSoftInputMethod(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 是否显示扫描按钮
	 */
	private void showScanButton() {
		// Only type 1 makes the scan button visible. For every other type the visibility from the
		// layout is kept.
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:
			buttonScan.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
