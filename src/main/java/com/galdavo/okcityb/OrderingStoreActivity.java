/*
 * Runs the quick-order screen for one table, either building a new order or editing an existing
 * one, chosen by the intent's "type" extra. Categories from AppConfig.menuStore fill the left
 * list, and the selected category's products fill the right list, each with plus and minus
 * buttons. Taps update the item counts in orderStore, the running total in editTextMoney and the
 * chosen-product list productStorePopu, which the bottom bar shows in a popup. Checking the box
 * switches to a typed manual amount and disables the buttons. Back writes a new order into
 * AppConfig's per-table lists, and the finish button submits the order through AppUtils.toTask.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.bean.OrderItemStore;
import com.galdavo.okcityb.bean.OrderStore;
import com.galdavo.okcityb.bean.ProductBase;
import com.galdavo.okcityb.bean.ProductStore;
import com.galdavo.okcityb.task.GetDeleteInfoTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.RippleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 快捷点餐页
 */
public class OrderingStoreActivity extends ActionBarActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Plain ListView holding the category names (listViewHeadStore); a tap selects the category
	 * whose products the content list shows.
	 */
	private ListView expandableListView;
	private ListView listViewContent;
	private ListView listViewPopuwindow;
	private HeadAdapter headAdapter;
	private ContentAdapter contentAdapter;
	/**
	 * Adapter for the popup's list, rebuilt each time the popup opens; null until the popup is
	 * first opened, so callers check it before refreshing.
	 */
	ContentAdapter contentAdapterP;

	private LinearLayout llStore;
	private LinearLayout llStoreChexkBox;
	private LinearLayout llLine;
	private LinearLayout ll;
	LinearLayout llStoreBelow;
	/**
	 * Shows the running total; setPrice parses this text back to a number, so it must always hold
	 * a plain decimal value.
	 */
	private TextView editTextMoney;
	private EditText editText;
	private CheckBox checkBox;
	private View customView;
	private PopupWindow popupwindow;
	private FrameLayout frameLayout;
	private ProgressDialog dialog;
	
	private TextView textViewTable;
	private TextView t_clear;
	
	private RippleView buttonBack;
	private RippleView buttonCancle;
	private Button buttonFinish;
	
	/**
	 * Read from the intent in onCreate; every branch compares it with equals, so the extra must be
	 * present.
	 */
	private String type;// new || edit
	private Intent intent;
	private String table;
	/**
	 * Shared index into AppConfig's parallel per-table lists (tables, localOrderStores,
	 * localOrderStoresManual, localOrderStoresProductStore); the delete path removes the same
	 * index from all four so they stay aligned.
	 */
	private int tableIndex;
	/**
	 * Order whose items hold the per-product counts the content list shows; plusOrder and
	 * minusOrder change it, and it is null in manual mode after the box is checked.
	 */
	private OrderStore orderStore;
	/**
	 * For new orders, this table's entry in localOrderStoresProductStore; initBack rewrites its
	 * items and discount amount from productStorePopu and price.
	 */
	private OrderStore orderStore2;
	
	/**
	 * True in manual-amount mode; ContentAdapter disables the plus and minus buttons while it is
	 * set.
	 */
	private boolean flagCheckBox;
	/**
	 * Amount text for manual mode; empty means nothing entered, which addOrder refuses while
	 * flagCheckBox is set.
	 */
	private String money = "";
	/**
	 * Products the user has chosen, one entry per product id, since the plus handler only appends
	 * when no entry shares the id; backs the popup list.
	 */
	List<ProductStore> productStorePopu;
	/**
	 * Index of the category shown in the content list; HeadAdapter tints the row at this index.
	 */
	private int selectedIndex;
	DecimalFormat df;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Kept as a field so the plus handler can add its flying price labels to this root layout.
		frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_ordering_store, null);
		setContentView(frameLayout);
		
		// Inflated once and reused as the content of every popup built by initmPopupWindowView.
		customView = getLayoutInflater().inflate(R.layout.popview, null, false);
		frameLayout.setOnClickListener(this);
		
		productStorePopu = new ArrayList<ProductStore>();
		initComponent();
		intent = getIntent();
		// A missing "type" extra leaves this null, and the equals call below then throws.
		type = intent.getStringExtra("type");
		table = intent.getStringExtra("table");
		textViewTable.setText(table);

		tableIndex = intent.getIntExtra("table_index", 0);

		// New order: loads this table's order and product lists at tableIndex and rebuilds the
		// chosen list from the product of each stored item.
		if (type.equals("new")) {
			if (!AppConfig.localOrderStores.equals(null) && AppConfig.localOrderStores.size() != 0) {
				orderStore = AppConfig.localOrderStores.get(tableIndex);
				orderStore2 = AppConfig.localOrderStoresProductStore.get(tableIndex);
				if (orderStore2.getOrderItemStores().size() != 0) {
					for (int i = 0; i < orderStore2.getOrderItemStores().size(); i++) {
						productStorePopu.add(AppConfig.localOrderStoresProductStore.get(tableIndex).getOrderItemStores()
								.get(i).getProductStore());
					}
				}
			}
			if (orderStore2 != null) {
				// The displayed total starts from the stored discount amount, rounded to two
				// places.
				editTextMoney.setText(AppUtils.roundDouble(orderStore2.getDiscountAmount(), 2) + "");
			}
		} else if (type.equals("edit")) {
			// Edit: works on the order selected elsewhere; a manual order restores manual mode
			// with its amount, otherwise its products become the chosen list.
			orderStore = AppConfig.orderStoreSelected;
			if (orderStore.isManual()) {
				editText.setEnabled(true);
				checkBox.setChecked(true);

				flagCheckBox = true;
				editTextMoney.setText(AppUtils.roundDouble(orderStore.getDiscountAmount(), 2) + "");
				// Keeps the unrounded amount, while the display above shows the rounded one.
				money = orderStore.getDiscountAmount() + "";
			} else {
				for (int i = 0; i < orderStore.getOrderItemStores().size(); i++) {
					productStorePopu.add(orderStore.getOrderItemStores().get(i).getProductStore());
				}
			}
			if (orderStore != null) {
				editTextMoney.setText(AppUtils.roundDouble(orderStore.getDiscountAmount(), 2) + "");
			}
			// Manual or item mode cannot be switched while editing.
			checkBox.setEnabled(false);
		}
		// Runs after the type branch because, for new orders, a stored manual amount can turn
		// manual mode back on.
		initData();

		// Without categories no adapters are set and contentAdapter stays null.
		if (AppConfig.menuStore.getCategoryStoreList() != null) {

			headAdapter = new HeadAdapter(this);
			contentAdapter = new ContentAdapter(this);
			// Starts on category selectedIndex, which is 0 on first creation.
			contentAdapter.setProductStore(AppConfig.menuStore.getCategoryStoreList().get(selectedIndex)
					.getProductStoreList());

			expandableListView.setAdapter(headAdapter);
			listViewContent.setAdapter(contentAdapter);
		}
		
		initSet();

	}

	private void initSet() {
		
		// The bottom bar toggles the popup only when at least one product has been chosen.
		llStoreBelow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (productStorePopu.size() > 0) {
					
					oppenDraw();
				}
			}
		});
		
		checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Entering manual mode discards this table's item order and chosen products and
				// zeroes the total; refreshing the list disables the buttons.
				if (checkBox.isChecked()) {
					editText.setEnabled(true);
					flagCheckBox = true;
					AppConfig.localOrderStores.set(tableIndex, null);
					
					orderStore = null;
					productStorePopu.clear();
					editTextMoney.setText("0.0");
					contentAdapter.notifyDataSetChanged();
				}

				// Leaving manual mode clears the stored amount text and installs a fresh empty
				// order whose id is the current time in milliseconds and whose table is the index
				// as text.
				if (!checkBox.isChecked()) {
					editText.setEnabled(false);
					flagCheckBox = false;
					AppConfig.localOrderStoresManual.set(tableIndex, "");
					editText.setText(AppConfig.localOrderStoresManual.get(tableIndex));
					
					editTextMoney.setText("0.0");
					contentAdapter.notifyDataSetChanged();
					
					orderStore = new OrderStore();
					orderStore.setId(new Date().getTime() + "");
					orderStore.setTable(tableIndex + "");
					orderStore.setOrderItemFoods(new ArrayList<OrderItemStore>());
					AppConfig.localOrderStores.set(tableIndex, orderStore);
				}

			}
		});

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Empty text is ignored, so the total keeps its last value when the field is
				// cleared.
				if (s == null || s.toString().equals("")) {
					return;
				}
				
				// Text that is not a number makes parseDouble throw; AppUtils.setPricePoint is
				// applied to this field in initComponent.
				Double roundDouble = AppUtils.roundDoubleTwo(Double.parseDouble(s.toString()), 2);
				
				editTextMoney.setText("" + roundDouble);

				// Outside manual mode the rounded value is kept; in manual mode the raw typed text
				// is kept.
				if (!flagCheckBox) {
					money = roundDouble + "";
				} else {
					money = s + "";
				}
			}
		});
	}
	
	public void initmPopupWindowView() {
		// 创建PopupWindow实例,宽度为屏幕宽度
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The popup spans the full screen width.
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		
		// Its height is the summed heights of four layouts, read here when the popup is opened
		// from a click.
		popupwindow = new PopupWindow(customView, width, llStoreChexkBox.getHeight() + llStore.getHeight() + llLine.getHeight() + ll.getHeight());
	
		// 设置动画效果
		popupwindow.setAnimationStyle(R.style.AnimationFade);

		// 触摸弹出窗口时关闭
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch inside the popup closes it; returning false lets the list still
				// receive the event.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		listViewPopuwindow = (ListView)customView.findViewById(R.id.listViewPopupwindow);

		contentAdapterP = new ContentAdapter(this);
		// Backed by productStorePopu itself, so removals and additions show after
		// notifyDataSetChanged.
		contentAdapterP.setProductStore(productStorePopu);
		listViewPopuwindow.setAdapter(contentAdapterP);
		
		t_clear = (TextView)customView.findViewById(R.id.t_clear);
		t_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(OrderingStoreActivity.this).setTitle("清除订单中全部商品").setMessage("确定要清除订单中全部商品？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Empties both the order's items and the chosen list, then closes the
						// popup, refreshes the menu list and zeroes the total.
						orderStore.getOrderItemStores().clear();
						productStorePopu.clear();
						contentAdapterP.notifyDataSetChanged();
						popupwindow.dismiss();
						contentAdapter.notifyDataSetChanged();
						editTextMoney.setText("0.0");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});
	}

	/**
	 * Toggles the popup: closes it if showing, otherwise builds a new one and shows it below the
	 * bottom bar.
	 */
	private void oppenDraw() {
		// 如果窗口正在显示，则关闭
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		} else {
			// 创建
			initmPopupWindowView();
			// 显示的区域
			popupwindow.showAsDropDown(llStoreBelow, 0, 0);
		}
	}
	
	/**
	 * -1.1 marks that setPrice has not run yet; initBack only stores price once it differs from
	 * this value.
	 */
	double price = -1.1;;
	/**
	 * Adds a signed amount to the displayed total and redisplays it rounded to two places; for
	 * example, a shown 20.0 plus -5.5 gives 14.5.
	 */
	private void setPrice(double money) {
		price = Double.parseDouble(editTextMoney.getText().toString());
		price = price + money;
		editTextMoney.setText(AppUtils.roundDouble(price, 2) + "");
	}

	private void initData() {
		// For new orders, a non-empty stored amount text restores manual mode and shows that text
		// as the total.
		if (type.equals("new") && !AppConfig.localOrderStoresManual.equals(null)
				&& AppConfig.localOrderStoresManual.size() != 0) {

			if (!AppConfig.localOrderStoresManual.get(tableIndex).equals("")) {
				checkBox.setChecked(true);
				editText.setEnabled(true);

				flagCheckBox = true;
				editTextMoney.setText(AppConfig.localOrderStoresManual.get(tableIndex));
				money = editTextMoney.getText().toString().trim();
			} else if (AppConfig.localOrderStoresManual.get(tableIndex).equals("")) {
				checkBox.setChecked(false);
			}
		}
		// Target for the flying price label: the total's screen position, raised by half its
		// height; onWindowFocusChanged recomputes it once the window has focus.
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);
		toXDelta = location[0];
		toYDelta = location[1];
		toYDelta -= editTextMoney.getHeight()/2;
	}
	
	/**
	 * Start and end points of the price animation; the label is added at frameLayout's origin, so
	 * these screen coordinates serve as offsets from that origin.
	 */
	private float fromXDelta;

	private float fromYDelta;

	private float toXDelta;

	private float toYDelta;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);
		toXDelta = location[0];
		toYDelta = location[1];
		toYDelta -= editTextMoney.getHeight()/2;
	}

	/*
	 * 绑定相关控件
	 */
	private void initComponent() {

		expandableListView = (ListView) findViewById(R.id.listViewHeadStore);
		expandableListView.setOnItemClickListener(this);

		listViewContent = (ListView) findViewById(R.id.listViewContentStore);

		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonCancle = (RippleView) findViewById(R.id.buttonCancle);
		buttonCancle.setOnClickListener(this);

		buttonFinish = (Button) findViewById(R.id.buttonFinish);
		buttonFinish.setOnClickListener(this);

		textViewTable = (TextView) findViewById(R.id.textViewTableStore);

		editTextMoney = (TextView) findViewById(R.id.textViewMoneyStore);
		editText = (EditText) findViewById(R.id.textViewMoneyStoreOne);
		// The manual amount field stays disabled until manual mode is turned on.
		AppUtils.setPricePoint(editText);
		editText.setEnabled(false);
		checkBox = (CheckBox) findViewById(R.id.checkBoxPrintStoreOne);

		llStoreBelow = (LinearLayout)findViewById(R.id.llStoreBelow);
		llStoreChexkBox = (LinearLayout)findViewById(R.id.llStoreChexkBox);
		llStore = (LinearLayout)findViewById(R.id.llStore);
		llLine = (LinearLayout)findViewById(R.id.llLine);
		ll = (LinearLayout)findViewById(R.id.ll);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
		// A category tap swaps the content list to that category's products; refreshing the head
		// list moves the highlight.
		case R.id.listViewHeadStore:
			selectedIndex = position;
			contentAdapter.setProductStore(AppConfig.menuStore.getCategoryStoreList().get(selectedIndex)
					.getProductStoreList());
			headAdapter.notifyDataSetChanged();
			contentAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the local state first, then default handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			initBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only new orders are kept locally; edited orders are not written back here.
	 */
	private void initBack() {
		if (type.equals("new")) {
			// Stores the amount text that initData reads back to restore manual mode.
			if (!money.equals("")) {
				AppConfig.localOrderStoresManual.set(tableIndex, money);		
			} 
			if (orderStore2 != null) {
				// Rebuilds the stored order's items with one item per chosen product, setting only
				// its product.
				List<OrderItemStore> orderItemStoreList = new ArrayList<OrderItemStore>();
				for (int i = 0; i < productStorePopu.size(); i++) {
					OrderItemStore orderItemStore = new OrderItemStore();
					orderItemStore.setProductStore(productStorePopu.get(i));
					orderItemStoreList.add(orderItemStore);
				}
				orderStore2.setOrderItemFoods(orderItemStoreList );
				// No chosen products stores a zero amount; otherwise the running total is stored
				// only if setPrice has run.
				if (productStorePopu.size() == 0) {
					orderStore2.setDiscountAmount(0);
				} else if (price != -1.1) {
					orderStore2.setDiscountAmount(price);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.buttonBack:
			// Saves the local state, then closes the screen.
			initBack();
			OrderingStoreActivity.this.finish();
			break;
		case R.id.buttonFinish:
			addOrder();
			break;

		case R.id.buttonCancle:
			
			new AlertDialog.Builder(OrderingStoreActivity.this).setTitle("(订单不保留)确认删除？").setIcon(R.drawable.ic_alert_warning)
			.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A new order exists only locally, so it is dropped by removing the same index
					// from all four per-table lists.
					if (type.equals("new")) {
						AppConfig.tables.remove(tableIndex);
						AppConfig.localOrderStores.remove(tableIndex);
						AppConfig.localOrderStoresManual.remove(tableIndex);
						AppConfig.localOrderStoresProductStore.remove(tableIndex);
						OrderingStoreActivity.this.finish();
					} else if (type.equals("edit")) {
						
						// For an edit, the order at tableIndex in orderBaseListIng supplies the
						// ids that are put into the delete URL.
						String president_id = AppConfig.orderBaseListIng.get(tableIndex).getPid();
						String order_num = AppConfig.orderBaseListIng.get(tableIndex).getNumber();
						
						AppConfig.DELETE_ING_ORDER_PATH = "";
						AppConfig.DELETE_ING_ORDER_PATH = AppConfig.DELETE_ING_ORDER_URL + "president_id=" + president_id + "&order_num=" + order_num;
						
						GetDeleteInfoTask getDeleteInfoTask = new GetDeleteInfoTask(OrderingStoreActivity.this
								, "store");
						getDeleteInfoTask.setPosition(tableIndex);
						getDeleteInfoTask.execute();
						// The screen closes right away without waiting for the delete task to
						// finish.
						initFinish();
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			
			break;
		default:
			break;
		}

	}
	
	public void initFinish() {
		this.finish();
	}

	private void addOrder() {
		// Manual mode needs an amount before anything is sent.
		if (flagCheckBox && money.equals("")) {
			Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Every request carries the logged-in id; new orders add the table number, and edits add
		// the order number.
		hashMap.put("president_id", AppConfig.loginStatus.getId());

		if (type.equals("new")) {
			hashMap.put("table_num", table);

			if (!flagCheckBox) {
				// Item mode sends this table's stored order items as JSON; manual mode sends the
				// amount text as "manual" instead.
				hashMap.put("item_list", AppUtils.Order2JsonStore(AppConfig.localOrderStores.get(tableIndex)
						.getOrderItemStores()));
			}

			if (flagCheckBox) {
				hashMap.put("manual", money);
				List<ProductBase> productBaseList = new ArrayList<ProductBase>();
				ProductBase productBase = new ProductBase();
				productBase.setName("总价");
				productBase
						.setPrice(Double.parseDouble(money));
				productBase.setDiscountPrice(Double.parseDouble(money));
				productBase.setAmount(1);
				productBaseList.add(productBase);
			}
			// The login token goes in the query string; the request itself is handed to
			// toOrderTask.
			String url = "http://api.shop.example:8080/President_v2/add_order?token=" + AppConfig.loginStatus.getToken();
			toOrderTask("new", url, hashMap);
		} else if (type.equals("edit")) {
			hashMap.put("order_num", orderStore.getNumber());
			if (!flagCheckBox ) {
				hashMap.put("item_list", AppUtils.Order2JsonStore(orderStore.getOrderItemStores()));
			}

			if (flagCheckBox ) {
				hashMap.put("manual", money);
				List<ProductBase> productBaseList = new ArrayList<ProductBase>();
				ProductBase productBase = new ProductBase();
				productBase.setName("总价");
				productBase
						.setPrice(Double.parseDouble(money));
				productBase.setDiscountPrice(Double.parseDouble(money));
				productBase.setAmount(1);
				productBaseList.add(productBase);
			}
			String url = "http://api.shop.example:8080/President_v2/edit_order_save?token=" + AppConfig.loginStatus.getToken();
			toOrderTask("edit", url, hashMap);
		}
	}

	/**
	 * Sets up a progress dialog and passes it, the order type, URL, table index and parameters to
	 * AppUtils.toTask, which performs the submission.
	 */
	private void toOrderTask(String type, String url, HashMap<String, String> hashMap) {

		dialog = new ProgressDialog(this);
		AppUtils.initDilog(dialog, "提示", "正在提交...");
		AppUtils.toTask(type, url, "Store", dialog, null, this, tableIndex, hashMap);
	}



	/**
	 * Sets the count for the item whose product equals the given one, or appends a new item when
	 * none matches; for example, a second tap on product A sets its item to 2.
	 */
	private void plusOrder(ProductStore productStore, int number) {

		OrderItemStore orderItemStore = new OrderItemStore(productStore, number);

		if (orderStore.getOrderItemStores().size() > 0) {
			boolean flag = false;
			for (OrderItemStore item : orderStore.getOrderItemStores()) {
				if (item.getProductStore().equals(productStore)) {
					item.setNumber(number);
					flag = true;
					break;
				}
			}
			if (!flag) {
				orderStore.getOrderItemStores().add(orderItemStore);
			}
		} else {
			orderStore.getOrderItemStores().add(orderItemStore);
		}
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the count on the matching item; items that reach 0 stay in the order, and a product
	 * with no item changes nothing.
	 */
	private void minusOrder(ProductStore productStore, int number) {

		for (OrderItemStore item : orderStore.getOrderItemStores()) {
			if (item.getProductStore().equals(productStore)) {
				item.setNumber(number);
				break;
			}
		}
		contentAdapter.notifyDataSetChanged();
	}

	private class HeadAdapter extends BaseAdapter {

		Context context;

		public HeadAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null category list gives an empty list.
			return AppConfig.menuStore.getCategoryStoreList() == null ? 0 : AppConfig.menuStore.getCategoryStoreList()
					.size();
		}

		@Override
		public Object getItem(int position) {
			return AppConfig.menuStore.getCategoryStoreList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GroupHolder groupHolder;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category_store, null);
				groupHolder = new GroupHolder();
				groupHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewCategory);
				convertView.setTag(groupHolder);

			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			groupHolder.textViewName.setText(AppConfig.menuStore.getCategoryStoreList().get(position).getName());

			// The selected row gets a light translucent dark tint, and other rows a near-white
			// background.
			if (selectedIndex != position) {
				convertView.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFD, 0xFD));
			} else {
				convertView.setBackgroundColor(Color.argb(0x10, 00, 00, 00));
			}

			return convertView;
		}

		class GroupHolder {
			public TextView textViewName;
		}

	}

	private class ContentAdapter extends BaseAdapter {
		Context context;
		List<ProductStore> productStoreList;

		public void setProductStore(List<ProductStore> productStoreList) {
			this.productStoreList = productStoreList;
		}

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// setProductStore must be called before the list asks for its size.
			return productStoreList.size();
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

				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_ordering_store, null);
				itemHolder = new ItemHolder();

				itemHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewProductNameStore);
				itemHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewProductPriceStore);

				itemHolder.imageButtonMinus = (ImageButton) convertView.findViewById(R.id.imageViewMinusStore);
				itemHolder.textViewNumber = (TextView) convertView.findViewById(R.id.textViewNumberStore);
				itemHolder.imageButtonPlus = (ImageButton) convertView.findViewById(R.id.imageButtonPlusStore);

				convertView.setTag(itemHolder);

			} else {
				itemHolder = (ItemHolder) convertView.getTag();

			}
			// Both states are set explicitly because row views are reused.
			if (flagCheckBox) {
				itemHolder.imageButtonMinus.setEnabled(false);
				itemHolder.imageButtonPlus.setEnabled(false);
			}

			if (!flagCheckBox) {
				itemHolder.imageButtonMinus.setEnabled(true);
				itemHolder.imageButtonPlus.setEnabled(true);
			}
			final ProductStore productStore = productStoreList.get(position);
			itemHolder.textViewName.setText(productStore.getName());
			// A discounted product shows its discount price in orange-red; otherwise the normal
			// price in black.
			if (productStore.getPrice() == productStore.getDiscountPrice()) {
				itemHolder.textViewPrice.setTextColor(Color.rgb(0, 0, 0));
				itemHolder.textViewPrice.setText(productStore.getPrice() + "元/份");
			} else {
				itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				itemHolder.textViewPrice.setText(productStore.getDiscountPrice() + "元/份");
			}

			OrderItemStore orderItemStore = new OrderItemStore();

			// Count starts at 0 and, in item mode, takes the number of the order item whose
			// product equals this row's product.
			itemHolder.textViewNumber.setText("0");
			if (!flagCheckBox) {

				if (orderStore != null && orderStore.getOrderItemStores() != null) {
					for (OrderItemStore item : orderStore.getOrderItemStores()) {

						if (item.getProductStore().equals(productStore)) {
							orderItemStore = item;
							itemHolder.textViewNumber.setText("" + orderItemStore.getNumber());
							// With no chosen products, the stored count is reset to 0 so counts
							// left behind after clearing do not reappear.
							if (productStorePopu.size() == 0) {
								
								orderItemStore.setNumber(0);
							}
						}
					}
				}
			}
			
			if (productStorePopu.size() == 0) {
				itemHolder.textViewNumber.setText("0");
			}
			// The shown count is parsed back and captured by fresh listeners on each bind, so each
			// tap starts from the displayed count.
			final int number = Integer.parseInt(itemHolder.textViewNumber.getText().toString());
			itemHolder.imageButtonMinus.setOnClickListener(new onButtonMinusClick(productStore, number));
			itemHolder.imageButtonPlus.setOnClickListener(new onButtonPlusClick(productStore, number));

			// A zero count hides both the number and the minus button.
			if (number == 0) {
				itemHolder.textViewNumber.setVisibility(View.INVISIBLE);
				itemHolder.imageButtonMinus.setVisibility(View.INVISIBLE);
			} else {
				itemHolder.textViewNumber.setVisibility(View.VISIBLE);
				itemHolder.imageButtonMinus.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ItemHolder {
			public TextView textViewName;
			public TextView textViewPrice;

			public ImageButton imageButtonMinus;
			public TextView textViewNumber;
			public ImageButton imageButtonPlus;

		}

		public class onButtonMinusClick implements View.OnClickListener {
			ProductStore productStore;
			int number;
			public onButtonMinusClick(ProductStore productStore, int number) {
				this.productStore = productStore;
				this.number = number;
			}

			@Override
			public void onClick(View v) {
				
				
					// Only acts at a count of 1 or more: decrements, subtracts the discount price
					// from the total and updates the item; for example, a count of 1 at price 8
					// becomes 0, the total drops by 8, and the product leaves the chosen list.
					if (number >= 1) {
						number--;
						setPrice(-1 * productStore.getDiscountPrice());

						minusOrder(productStore, number);
						if (number == 0) {
							productStorePopu.remove(productStore);
						}

						if (contentAdapterP != null) {
							contentAdapterP.notifyDataSetChanged();
						}
						// The popup closes once nothing is chosen.
						if (productStorePopu.size() == 0) {
							if (popupwindow != null && popupwindow.isShowing()) {
								popupwindow.dismiss();
							}
						}
				}
			}

		}

		private class onButtonPlusClick implements View.OnClickListener {
			ProductStore productStore;
			int number;
			
			public onButtonPlusClick(ProductStore productStore, int number) {
				this.productStore = productStore;
				this.number = number;
			}
			
			@Override
			public void onClick(final View v) {

				// A red label with the discount price, added to frameLayout, flies for one second
				// from the button to the total and is hidden when the animation ends.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				fromXDelta = location[0];
				fromYDelta = location[1];
				// 价格从按钮飞向总价位置
				Animation a = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);

				a.setDuration(1000);
				final TextView textView = new TextView(OrderingStoreActivity.this);
				frameLayout.addView(textView);
				a.setAnimationListener(new AnimationListener() {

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
				textView.setText(productStore.getDiscountPrice() + "");
				textView.setTextColor(Color.RED);
				textView.startAnimation(a);
				// Increments the count, updates the order and adds the discount price to the
				// total.
				number++;
				plusOrder(productStore, number);

				setPrice(productStore.getDiscountPrice());

				int n = 0;
				// Each chosen product with the same id also has its order item set to the new
				// count; when none matches, the product is appended, so a first tap adds it to the
				// chosen list.
				for (int i = 0; i < productStorePopu.size(); i++) {
					if (productStore.getId().equals(productStorePopu.get(i).getId())) {
						
						plusOrder(productStorePopu.get(i), number);
						n++;
					}
				}
				if (n == 0) {
					productStorePopu.add(productStore);
				}
				if (contentAdapterP != null) {
					contentAdapterP.notifyDataSetChanged();
				}
			}
		}
	}
}
