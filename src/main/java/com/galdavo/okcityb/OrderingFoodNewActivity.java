/*
 * Runs a table's food-ordering screen, with menu categories on the left, their dishes on the right
 * with plus and minus buttons, and a pop-up list of the dishes chosen so far. onCreate reads the
 * "type" and "table" extras and takes the working order either from AppConfig.localOrderFoods at
 * the table index ("new") or from AppConfig.orderFoodSelected ("edit"). Plus and minus clicks
 * update that order through plusOrder/minusOrder, update the running total through setPrice, and
 * keep productFoodPopu in step, which the pop-up adapter reads directly. The total lives only as
 * the text of editTextMoney, and AppConfig.moneyFood mirrors it. The finish button posts the order
 * through toOrderTask to the add or edit endpoint.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.bean.CategoryFood;
import com.galdavo.okcityb.bean.OrderFood;
import com.galdavo.okcityb.bean.OrderItemFood;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.InputFoodRemarkDialog;
import com.galdavo.okcityb.view.OrderFoodMoreDialog;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles the back, finish and remark buttons through onClick, and category selection through
 * onItemClick.
 */
public class OrderingFoodNewActivity extends ActionBarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * expandableListView holds the categories, listViewContent holds the dishes of the selected
	 * category, and listViewPopuwindow holds the chosen dishes inside the pop-up.
	 */
	private ListView expandableListView, listViewContent, listViewPopuwindow;
	private HeadAdapter headAdapter;
	private ContentAdapter contentAdapter;
	/**
	 * Pop-up adapter; its list is the same object as productFoodPopu, so changing that list and
	 * calling notifyDataSetChanged refreshes the pop-up.
	 */
	ContentAdapter contentAdapterP;
	private TextView textViewTable;
	private Button buttonFinish;
	private RippleView buttonBack;
	/**
	 * selectedIndex is the highlighted category position and starts at 0. tableIndex picks this
	 * table's entry in the AppConfig order lists.
	 */
	private int selectedIndex, tableIndex;
	private LinearLayout ll, llLine, llStore, clear;
	private RelativeLayout rePop;
	private PopupWindow popupwindow;
	private TextView editTextMoney;
	/**
	 * Holds -1.1 until setPrice first runs; initBack treats any other value as a computed total.
	 */
	double price = -1.1;
	private String table, type;
	/**
	 * The order edited by plus and minus clicks; its items and amounts are what addOrder sends.
	 */
	private OrderFood orderStore;
	/**
	 * Set only in "new" mode, from AppConfig.localOrderFoodProductFood; initBack rebuilds its
	 * items from productFoodPopu.
	 */
	private OrderFood orderStore2;
	private Intent intent;
	private CheckBox checkBoxPrint;
	private FrameLayout frameLayout;
	private ProgressDialog dialog;
	/**
	 * Screen coordinates for the fly-to-total animation: the from values come from the tapped plus
	 * button, the to values from editTextMoney.
	 */
	private float fromXDelta;
	private float toXDelta;
	private float fromYDelta;
	private float toYDelta;
	private TextView t_clear;
	private View customView;
	private RippleView buttonRemark;
	/**
	 * Set only by the remark dialog in addRemark; the request reads AppConfig.remark instead.
	 */
	private String description = "";
	LinearLayout llStoreBelow;

	/**
	 * Order matters here: productFoodPopu must exist before initmPopupWindowView binds the pop-up
	 * adapter to it, and initComponent must run first so the layouts it measures are found.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Inflated without a parent, because it becomes the content view of a PopupWindow.
		customView = getLayoutInflater().inflate(R.layout.popview, null, false);
		frameLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.activity_ordering_newfood, null);
		// frameLayout is also the parent for the flying price labels added in onButtonPlusClick.
		setContentView(frameLayout);
		frameLayout.setOnClickListener(this);
		productFoodPopu = new ArrayList<ProductFood>();
		initComponent();// 初始化UI
		initmPopupWindowView();
		intent = getIntent();// 获取传过来的页面Intent
		type = intent.getStringExtra("type");// 获取order界面点击事件传过来的类型区分点餐还是编辑点餐
		table = intent.getStringExtra("table");// 获取点餐的桌号
		textViewTable.setText(table);
		// 根据点餐还是编辑点餐对orderStore、orderStore2进行不同的赋值
		if (type.equals("new")) {
			tableIndex = intent.getIntExtra("table_index", 0);// 获取点餐的桌号在AppConfig中存储的对应的index
			if (AppConfig.localOrderFoods.equals(null)
					|| AppConfig.localOrderFoods.size() == 0) {
			} else {
				// In "new" mode, orderStore and orderStore2 are the entries at the same tableIndex
				// in two parallel AppConfig lists. The amounts orderStore keeps are updated by
				// plusOrder and minusOrder.
				orderStore = AppConfig.localOrderFoods.get(tableIndex);// 该orderStore对应选中的桌号（tableIndex）的order类，穿的值是原价Amount
				orderStore2 = AppConfig.localOrderFoodProductFood
						.get(tableIndex);// 该orderStore2是AppConfig中localOrderFoodProductFood，穿的是打折后的价格discountPrice
				// Seeds the chosen-dish list with one product per existing item of orderStore2, so
				// reopening a table shows what was already picked.
				if (orderStore2.getOrderItemFoods().size() != 0) {
					for (int i = 0; i < orderStore2.getOrderItemFoods().size(); i++) {
						productFoodPopu.add(AppConfig.localOrderFoodProductFood
								.get(tableIndex).getOrderItemFoods().get(i)
								.getProductFood());
					}
				}
			}
			// Stays empty when the local lists were empty, since orderStore2 is then never
			// assigned; the total text then keeps its layout default.
			if (orderStore2 != null) {
				// 获取orderStore2的打折后的总价进行显示
				editTextMoney.setText(""
						+ AppUtils
								.roundDouble(orderStore2.getDiscountAmount(), 2));// 价格要注意：原价和折扣价
			}

		} else if (type.equals("edit")) {
			tableIndex = intent.getIntExtra("table_index", 0);// 获取点餐的桌号在AppConfig中存储的对应的index
			// In "edit" mode the selected order object itself is edited in place.
			orderStore = AppConfig.orderFoodSelected;// orderFoodSelected：选中后的order
			// Copies the order's remark and people count into the globals that addOrder sends;
			// onDestroy clears them again.
			AppConfig.remark = AppConfig.orderFoodSelected.getDescription();
			AppConfig.renshuRemard = AppConfig.orderFoodSelected.getPeople();
			// Shows the saved discounted total, rounded to two decimals, as the base that setPrice
			// later adds to or subtracts from.
			editTextMoney.setText(""
					+ AppUtils.roundDouble(orderStore.getDiscountAmount(), 2));// orderStore编辑的时候只是原价
			// productFoodPopu的编辑
			for (int i = 0; i < orderStore.getOrderItemFoods().size(); i++) {
				productFoodPopu.add(orderStore.getOrderItemFoods().get(i)
						.getProductFood());
			}
		}
		// First guess at the animation target; onWindowFocusChanged recomputes it once the window
		// has focus.
		initData();// 计算textViewMoney的位置
		// Builds both lists only when categories exist; the right list starts with the products of
		// category 0.
		if (AppConfig.menuFood.getCategories() != null) {
			headAdapter = new HeadAdapter(this);
			contentAdapter = new ContentAdapter(this);
			contentAdapter.setProductFoodList(AppConfig.menuFood.getCategories()
					.get(selectedIndex).getProductFoods());
			expandableListView.setAdapter(headAdapter);
			listViewContent.setAdapter(contentAdapter);
		}
		// Tapping the bottom bar opens or closes the pop-up, but only when at least one dish is
		// chosen.
		initSet();
	}

	private void initSet() {
		rePop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (productFoodPopu.size() > 0) {
					oppenDraw();
				}
			}
		});
	}

	/**
	 * Rebuilds the PopupWindow and its contents each time it is called. It is full screen width,
	 * and its height is the sum of the current heights of llStore, llLine and ll. oppenDraw calls
	 * it again on every open, so the sizes are read again each time.
	 */
	public void initmPopupWindowView() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕和PopupWindow的width和height
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		int height = llStore.getHeight() + llLine.getHeight() + ll.getHeight();
		// The display height read just above is not used; the pop-up height comes only from the
		// three bars.
		popupwindow = new PopupWindow(customView, width, height);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// Any touch on the pop-up body closes it and clears the field, so the next open goes
		// through initmPopupWindowView again. Returning false lets the touch reach the list rows.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		listViewPopuwindow = (ListView) customView
				.findViewById(R.id.listViewPopupwindow);
		contentAdapterP = new ContentAdapter(this);
		// Shares the activity's list rather than a copy.
		contentAdapterP.setProductFoodList(productFoodPopu);
		listViewPopuwindow.setAdapter(contentAdapterP);
		// PopupWindow清除功能
		t_clear = (TextView) customView.findViewById(R.id.t_clear);
		clear = (LinearLayout) customView.findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation before emptying the whole order.
				new AlertDialog.Builder(OrderingFoodNewActivity.this)
						.setTitle("清除订单中全部商品")
						.setIcon(R.drawable.ic_alert_warning)
						.setMessage("确定要清除订单中全部商品?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@SuppressWarnings("deprecation")
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Empties the items and zeroes both the original and the
										// discounted amount, then clears the chosen list. With
										// that list empty, ContentAdapter.getView shows 0 for
										// every dish and resets any matching item count.
										orderStore.getOrderItemFoods().clear();
										orderStore.setAmount(0.0);
										orderStore.setDiscountAmount(0.0);
										productFoodPopu.clear();
										contentAdapterP.notifyDataSetChanged();
										popupwindow.dismiss();
										contentAdapter.notifyDataSetChanged();
										// 对价格进行清0操作
										editTextMoney.setText("0.0");
										editTextMoney.setText("0.0");
										AppConfig.moneyFood = editTextMoney
												.getText().toString().trim();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		});
		// Press feedback: recolours the label on ACTION_DOWN and restores it on UP or CANCEL.
		// Returning false keeps the click listener working.
		clear.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					t_clear.setTextColor(getResources().getColor(R.color.d8));
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					t_clear.setTextColor(getResources().getColor(
							R.color.action_bar));
				return false;
			}
		});
	}

	/**
	 * Toggles the pop-up. Opening rebuilds it and drops it just below rePop with no offset.
	 */
	private void oppenDraw() {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		} else {
			// 获取屏幕和PopupWindow的width和height
			initmPopupWindowView();
			popupwindow.showAsDropDown(rePop, 0, 0);
		}
	}

	/**
	 * 用于商品加和减时对总价进行改变
	 * 
	 * @param money
	 */
	private void setPrice(double money) {
		// Gets the total from the displayed text rather than from the field, so the rounded value
		// shown is the base. Example: "12.5" plus 3.0 gives 15.5, shown as "15.5" and copied to
		// AppConfig.moneyFood. The text must stay a number for Double.parseDouble to succeed.
		price = Double.parseDouble(editTextMoney.getText().toString());
		price += money;
		editTextMoney.setText("" + AppUtils.roundDouble(price, 2));
		AppConfig.moneyFood = editTextMoney.getText().toString().trim();
	}

	/**
	 * 对动画的终点进行赋值
	 */
	private void initData() {
		// The target is the left edge of the total view and half its height above its top.
		// Example: location (600, 1800) and height 40 give toX 600 and toY 1780.
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);
		toXDelta = location[0];
		toYDelta = location[1] - editTextMoney.getHeight() / 2;
	}

	/**
	 * 窗口焦点变化时重新计算加入菜品动画的终点
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Layout positions are settled by the time the window gains focus, so the target set by
		// initData is refreshed here. It repeats on every focus change, for example when a dialog
		// closes.
		super.onWindowFocusChanged(hasFocus);
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);
		toXDelta = location[0];
		toYDelta = location[1] - editTextMoney.getHeight() / 2;
	}

	/**
	 * 初始化UI
	 */
	private void initComponent() {
		// 导航菜单
		expandableListView = (ListView) findViewById(R.id.listViewHeadStore);
		// Only the category list registers for item clicks; dish rows use per-button listeners
		// instead.
		expandableListView.setOnItemClickListener(this);
		// 菜品单
		listViewContent = (ListView) findViewById(R.id.listViewContentStore);
		// 返回按钮
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		// 是否打印单复选框
		checkBoxPrint = (CheckBox) findViewById(R.id.checkBoxPrint);
		// Ticks the box before the listener exists, so this initial state causes no
		// printer-warning dialog.
		setIsCheck();
		checkPrint();
		// 完成点餐按钮
		buttonFinish = (Button) findViewById(R.id.buttonFinish);
		buttonFinish.setOnClickListener(this);
		// 当前点餐桌号
		textViewTable = (TextView) findViewById(R.id.textViewTableStore);
		// 当前点餐总金额
		editTextMoney = (TextView) findViewById(R.id.textViewMoneyStore);
		// 包含PopupWindow
		llStoreBelow = (LinearLayout) findViewById(R.id.llStoreBelow);
		llStore = (LinearLayout) findViewById(R.id.llStore);
		llLine = (LinearLayout) findViewById(R.id.llLine);
		ll = (LinearLayout) findViewById(R.id.ll);
		rePop = (RelativeLayout) findViewById(R.id.rePop);
		// 备注
		buttonRemark = (RippleView) findViewById(R.id.buttonRemark);
		buttonRemark.setOnClickListener(this);

	}

	/**
	 * 勾选打印
	 */
	public void checkPrint() {
		// When the box is ticked and there is no connected printer socket, warns and unticks it.
		// The untick calls the listener again with false, which does nothing.
		checkBoxPrint
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							if (AppConfig.socket == null
									|| !AppConfig.socket.isConnected()) {
								new AlertDialog.Builder(
										OrderingFoodNewActivity.this)
										.setTitle("打印机未连接")
										.setIcon(
												R.drawable.ic_alert_warning)
										.setMessage(
												"请去\"Dinepoint商家版\"-\"我的\"-\"打印机设置\"中连接打印机")
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												}).show();
								checkBoxPrint.setChecked(false);
							}
						}
					}
				});
	}

	/**
	 * 判断是否有连接
	 */
	public void setIsCheck() {
		// Print defaults to on only while AppConfig.socket is connected; otherwise the box keeps
		// its layout default.
		if (AppConfig.socket != null && AppConfig.socket.isConnected()) {
			checkBoxPrint.setChecked(true);
		}
	}

	/**
	 * 左右listView按钮点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Switches on the parent id; only the category list is handled.
		switch (parent.getId()) {
		case R.id.listViewHeadStore:
			// Swaps the dish list to the tapped category. Both adapters are refreshed so the
			// highlight moves and the right list redraws.
			selectedIndex = position;
			contentAdapter.setProductFoodList(AppConfig.menuFood
					.getCategories().get(selectedIndex).getProductFoods());
			headAdapter.notifyDataSetChanged();
			contentAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	// 按返回键时关闭PopupWindow
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the pop-up on back press, then the default handling finishes the activity. The
		// field is not set to null here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (popupwindow != null) {
				popupwindow.dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * In "new" mode with dishes chosen, replaces orderStore2's items with one new item per chosen
	 * product, giving each only its product. The discounted amount is copied over only if setPrice
	 * has moved price off its -1.1 start value.
	 */
	private void initBack() {
		if (type.equals("new")) {
			if (productFoodPopu.size() != 0) {
				List<OrderItemFood> orderItemFoodList = new ArrayList<OrderItemFood>();
				for (int i = 0; i < productFoodPopu.size(); i++) {
					OrderItemFood orderItemStore = new OrderItemFood();
					orderItemStore.setProductFood(productFoodPopu.get(i));
					orderItemFoodList.add(orderItemStore);
				}
				orderStore2.setOrderItemFoods(orderItemFoodList);
				if (price != -1.1) {
					orderStore2.setDiscountAmount(price);
				}
			}

		}

	}

	/**
	 * Back and finish both close the pop-up first so it does not stay on screen over the next
	 * step.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			if (popupwindow != null) {
				popupwindow.dismiss();
			}
			// Hides the soft keyboard before leaving.
			hideInput();
			finish();
			break;
		case R.id.buttonFinish:
			if (popupwindow != null) {
				popupwindow.dismiss();
			}
			// Submits the order; the activity stays open here.
			addOrder();
			break;
		case R.id.buttonRemark:
			// The remark and extra-info form is started as an activity.
			startActivity(new Intent(this, OrderFoodMoreDialog.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a non-cancelable remark dialog. Confirming stores the text both locally and in
	 * AppConfig.remark, which addOrder sends as "description".
	 */
	@SuppressWarnings("unused")
	private void addRemark() {
		final InputFoodRemarkDialog dialog = new InputFoodRemarkDialog(
				OrderingFoodNewActivity.this);
		dialog.setTitle("备注信息");
		dialog.setCancelable(false);
		InputFoodRemarkDialog.OnSureClickListener listener = new InputFoodRemarkDialog.OnSureClickListener() {

			@Override
			public void getText(String string) {
				description = string;
				AppConfig.remark = string;
				dialog.dismiss();
			}
		};
		dialog.setmListener(listener);
		dialog.show();
	}

	/**
	 * 提交订单
	 */
	private void addOrder() {
		// Every request carries president_id, description and people. The last two come from the
		// AppConfig globals filled in onCreate (edit mode) or by the remark screens.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("president_id", AppConfig.loginStatus.getId());
		hashMap.put("description", AppConfig.remark);
		hashMap.put("people", AppConfig.renshuRemard);
		// 点餐
		if (type.equals("new")) {
			hashMap.put("table_num", table);// 桌号
			// In "new" mode this list entry is the same object as orderStore, so the plus and
			// minus edits are what gets serialized.
			hashMap.put("item_list", AppUtils.Order2Json(AppConfig.localOrderFoods
					.get(tableIndex).getOrderItemFoods()));// 订单中每个菜的信息json格式
			// The login token travels as a query parameter; the other fields go in the map. If
			// type is neither "new" nor "edit", nothing is sent.
			toOrderTask(
					"new",
					"http://api.shop-service.example:8080/President_v2/add_order?token="
							+ AppConfig.loginStatus.getToken(), hashMap);
			// 编辑
		} else if (type.equals("edit")) {
			// An edit sends the existing order number and the in-place-edited item list.
			hashMap.put("order_num", orderStore.getNumber());
			hashMap.put("item_list",
					AppUtils.Order2Json(orderStore.getOrderItemFoods()));
			toOrderTask(
					"edit",
					"http://api.shop-service.example:8080/President_v2/edit_order_save?token="
							+ AppConfig.loginStatus.getToken(), hashMap);
		}
	}

	/**
	 * 提交订单 type:点餐类型（点新的点餐还是对点餐订单进行编辑点餐）
	 */
	private void toOrderTask(String type, String url,
			HashMap<String, String> hashMap) {
		// A fresh ProgressDialog is created per submit and handed to AppUtils.toTask, together
		// with the print checkbox, the table index and the "Food" kind.
		dialog = new ProgressDialog(this);
		AppUtils.initDilog(dialog, "提示", "正在提交...");
		AppUtils.toTask(type, url, "Food", dialog, checkBoxPrint, this,
				tableIndex, hashMap);
	}

	/**
	 * 加商品
	 * 
	 * @param productStore
	 *            商品
	 * @param number
	 *            加后的数量
	 */
	private void plusOrder(ProductFood productStore, int number) {

		// If an item with an equal product already exists it gets the new count; otherwise a new
		// item is appended. The count passed in is already the value after the increment.
		OrderItemFood orderItemStore = new OrderItemFood(productStore, number);
		if (orderStore.getOrderItemFoods().size() > 0) {
			boolean flag = false;
			for (OrderItemFood item : orderStore.getOrderItemFoods()) {
				if (item.getProductFood().equals(productStore)) {
					item.setNumber(number);
					flag = true;
					break;
				}
			}
			if (!flag) {
				orderStore.getOrderItemFoods().add(orderItemStore);
			}
		} else {
			orderStore.getOrderItemFoods().add(orderItemStore);
		}
		// Each call adds exactly one unit of the original and the discounted price, whatever the
		// count. Example: price "20", discount "16", amounts 40/32 become 60/48.
		orderStore.setAmount(orderStore.getAmount()
				+ Double.parseDouble(productStore.getPrice()));// orderStore传的是原价
		orderStore.setDiscountAmount(orderStore.getDiscountAmount()
				+ Double.parseDouble(productStore.getDiscountPrice()));// orderStore传的是打折后的价格
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * 减商品
	 * 
	 * @param productStore
	 *            商品
	 * @param number
	 *            减后的数量
	 */
	private void minusOrder(ProductFood productStore, int number) {

		// Sets the new count on the matching item and removes the item when the count reaches 0.
		// The break straight after the removal leaves the for-each loop before its iterator
		// advances again.
		for (OrderItemFood item : orderStore.getOrderItemFoods()) {
			if (item.getProductFood().equals(productStore)) {
				item.setNumber(number);
				if (number == 0) {
					orderStore.getOrderItemFoods().remove(item);
				}
				break;
			}
		}
		// Subtracts one unit of both prices, mirroring plusOrder.
		orderStore.setAmount(orderStore.getAmount()
				- Double.parseDouble(productStore.getPrice()));
		orderStore.setDiscountAmount(orderStore.getDiscountAmount()
				- Double.parseDouble(productStore.getDiscountPrice()));
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInput() {
		// Uses the decor view's window token, so it works whichever view has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(
					getWindow().getDecorView().getWindowToken(), 0);

		}
	}

	/**
	 * Category list adapter; it reads AppConfig.menuFood directly and keeps no copy.
	 */
	private class HeadAdapter extends BaseAdapter {

		Context context;

		public HeadAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns 0 rows when the menu has no categories.
			return AppConfig.menuFood.getCategories() == null ? 0
					: AppConfig.menuFood.getCategories().size();
		}

		@Override
		public Object getItem(int position) {
			return AppConfig.menuFood.getCategories().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GroupHolder groupHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_category_store, null);
				groupHolder = new GroupHolder();
				groupHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewCategory);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.textViewName
					.setText((AppConfig.menuFood.getCategories().get(position))
							.getName());
			// The row at selectedIndex uses the "touch" colour and every other row uses "notouch".
			// Recycled views are always recoloured.
			if (selectedIndex != position) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.notouch));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.touch));
			}
			return convertView;
		}

		class GroupHolder {
			public TextView textViewName;
		}
	}

	/**
	 * Dish-row adapter used for both the category dishes and the pop-up list. setProductFoodList
	 * must be called before the list asks for a count.
	 */
	private class ContentAdapter extends BaseAdapter {

		Context context;
		/**
		 * Holds a reference to the caller's list, not a copy.
		 */
		List<ProductFood> ProductFoodList;

		public void setProductFoodList(List<ProductFood> ProductFoodList) {
			this.ProductFoodList = ProductFoodList;
		}

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return ProductFoodList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemHolder itemHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_ordering_store, null);
				itemHolder = new ItemHolder();
				itemHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewProductNameStore);
				itemHolder.textViewPrice = (TextView) convertView
						.findViewById(R.id.textViewProductPriceStore);
				itemHolder.imageButtonMinus = (ImageButton) convertView
						.findViewById(R.id.imageViewMinusStore);
				itemHolder.textViewNumber = (TextView) convertView
						.findViewById(R.id.textViewNumberStore);
				itemHolder.imageButtonPlus = (ImageButton) convertView
						.findViewById(R.id.imageButtonPlusStore);
				itemHolder.textViewTotalAmount = (TextView) convertView
						.findViewById(R.id.textViewTotalAmount);
				itemHolder.productImg = (ImageView) convertView
						.findViewById(R.id.productImg);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}

			// Fills the row with name, image (through Glide with a placeholder), discounted price
			// in orange-red, and original price with a strikethrough.
			final ProductFood productStore = ProductFoodList.get(position);
			itemHolder.textViewName.setText(productStore.getName());
			Glide.with(getApplicationContext()).load(productStore.getAvatar())
					.centerCrop().placeholder(R.drawable.img_merchandise_control)
					.into(itemHolder.productImg);
			itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
			itemHolder.textViewPrice.setText("" + productStore.getDiscountPrice());// 折扣价
			itemHolder.textViewTotalAmount.setText(""
					+ productStore.getPrice());// 原价

			// 中間画短横线
			itemHolder.textViewTotalAmount.getPaint().setFlags(
					itemHolder.textViewTotalAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// 默认数量为0
			itemHolder.textViewNumber.setText("0");
			// The count shown comes from the orderStore item whose product equals this one; it
			// stays "0" when there is none.
			if (orderStore != null && orderStore.getOrderItemFoods() != null) {
				for (OrderItemFood orderItemStore : orderStore
						.getOrderItemFoods()) {
					if (orderItemStore.getProductFood().equals(productStore)) {
						itemHolder.textViewNumber.setText(""
								+ orderItemStore.getNumber());
						// 已选列表为空时将该菜品数量清零
						if (productFoodPopu.size() == 0) {
							// When the chosen list is empty, as after a clear, the item's stored
							// count is reset too, so later clicks start from 0.
							orderItemStore.setNumber(0);
						}
					}
				}
			}
			// 已选列表为空时显示数量强制为0
			if (productFoodPopu.size() == 0) {
				// Forces the shown count to 0 whenever nothing is chosen, even if orderStore still
				// holds items.
				itemHolder.textViewNumber.setText("0");
			}
			// The count is read back from the text and captured by both click listeners. Each
			// refresh rebinds the row with the updated count.
			final int number = Integer.parseInt(itemHolder.textViewNumber
					.getText().toString());
			// New listeners are created on every bind, so a recycled view never keeps a previous
			// dish's product or count.
			itemHolder.imageButtonMinus.setOnClickListener(new onButtonMinusClick(
					productStore, number));
			itemHolder.imageButtonPlus.setOnClickListener(new onButtonPlusClick(
					productStore, number));
			// A zero count hides both the number and the minus button; only plus stays visible.
			if (number == 0) {
				itemHolder.textViewNumber.setVisibility(View.INVISIBLE);
				itemHolder.imageButtonMinus.setVisibility(View.INVISIBLE);
			} else {
				itemHolder.textViewNumber.setVisibility(View.VISIBLE);
				itemHolder.imageButtonMinus.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Plus handler: animates a price label toward the total, then adds one unit to the order,
		 * the total and the chosen list.
		 */
		private class onButtonPlusClick implements View.OnClickListener {
			ProductFood productStore;
			int number;

			public onButtonPlusClick(ProductFood productStore, int number) {
				this.productStore = productStore;
				this.number = number;
			}

			@Override
			public void onClick(View v) {
				// The animation starts at the tapped button's screen position and ends at the
				// target set by initData or onWindowFocusChanged, over 1000 ms.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				fromXDelta = location[0];
				fromYDelta = location[1];
				Animation animation = new TranslateAnimation(fromXDelta,
						toXDelta, fromYDelta, toYDelta);
				animation.setDuration(1000);
				final TextView textView = new TextView(
						OrderingFoodNewActivity.this);
				// A new label is added to the root layout on each tap; at the end of the animation
				// it is set to GONE.
				frameLayout.addView(textView);

				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						textView.setVisibility(View.GONE);
					}
				});

				textView.setText("" + productStore.getDiscountPrice());
				textView.setTextColor(Color.RED);
				textView.startAnimation(animation);
				// 获取选中数字后加一
				number = number + 1;
				// number is incremented first, so plusOrder receives the count after the
				// increment. Example: a count of 2 becomes 3.
				plusOrder(productStore, number);
				// Adds one discounted unit to the displayed total.
				setPrice(Double.parseDouble(productStore.getDiscountPrice()));
				// 判断productFoodPopu中是否已经存有此productStore这件商品,这里加一个标志
				int n = 0;
				// Counts chosen entries with the same product id; the product is added only when
				// there are none, keeping one entry per dish.
				for (int i = 0; i < productFoodPopu.size(); i++) {
					if (productStore.getId().equals(
							productFoodPopu.get(i).getId())) {
						n++;
					}
				}
				if (n == 0) {
					productFoodPopu.add(productStore);
				}
				// The check covers the window before the pop-up adapter exists.
				if (contentAdapterP != null)
					contentAdapterP.notifyDataSetChanged();
			}

		}

		class ItemHolder {
			public TextView textViewName, textViewPrice, textViewNumber,
					textViewTotalAmount;
			public ImageButton imageButtonMinus, imageButtonPlus;
			public ImageView productImg;
		}

		/**
		 * Minus handler; it does nothing when the captured count is already 0.
		 */
		private class onButtonMinusClick implements View.OnClickListener {
			ProductFood productStore;
			int number;

			public onButtonMinusClick(ProductFood productStore, int number) {
				this.productStore = productStore;
				this.number = number;
			}

			@Override
			public void onClick(View v) {
				if (number >= 1) {
					// 获取选中数字后减一
					number = number - 1;
					// Subtracts one discounted unit from the total before updating the order.
					// Example: a count of 1 becomes 0, the discounted price is subtracted, and the
					// item is removed by minusOrder.
					setPrice(-1
							* Double.parseDouble(productStore
									.getDiscountPrice()));
					minusOrder(productStore, number);
					if (number == 0) {
						// At zero the dish leaves the chosen list; remove matches by equals on the
						// product.
						productFoodPopu.remove(productStore);
					}
					if (contentAdapterP != null) {
						contentAdapterP.notifyDataSetChanged();
					}
					// Closes the pop-up once the last chosen dish is removed, since an empty
					// pop-up cannot be reopened from rePop.
					if (productFoodPopu.size() == 0 && popupwindow != null
							&& popupwindow.isShowing()) {
						popupwindow.dismiss();
					}
				}
			}
		}

	}

	/**
	 * Adapter over a ProductFood list with the layout_item_ordering_food row.
	 */
	private class PopAdapter extends BaseAdapter {

		Context context;
		List<ProductFood> ProductFoodList;
		private String name;

		public void setProductFoodList(List<ProductFood> ProductFoodList) {
			this.ProductFoodList = ProductFoodList;
		}

		public PopAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return ProductFoodList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// On first use inflates the row and stores its five child views in a ViewHolder tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_ordering_food, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.textViewProductName = (TextView) convertView
						.findViewById(R.id.textViewProductName);
				viewHolder.textViewProductPrice = (TextView) convertView
						.findViewById(R.id.textViewProductPrice);
				viewHolder.imageViewMinus = (ImageButton) convertView
						.findViewById(R.id.imageViewMinus);
				viewHolder.imageButtonPlus = (ImageButton) convertView
						.findViewById(R.id.imageButtonPlus);
				viewHolder.textViewNumber = (TextView) convertView
						.findViewById(R.id.textViewNumber);
				convertView.setTag(viewHolder);
			} else {
				ViewHolder tag = (ViewHolder) convertView.getTag();
			}

			return null;
		}

		public class ViewHolder {
			private TextView textViewProductName;
			private TextView textViewProductPrice;
			private ImageButton imageViewMinus;
			private TextView textViewNumber;
			private ImageButton imageButtonPlus;
		}

	}

	/**
	 * Dishes currently chosen, one entry per product. It is shared by reference with
	 * contentAdapterP and changed by the plus, minus and clear handlers.
	 */
	List<ProductFood> productFoodPopu;

	/**
	 * Clears the remark and people globals so the next order screen does not send this order's
	 * values.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfig.remark = "";
		AppConfig.renshuRemard = "";
	}

}
