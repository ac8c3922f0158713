/*
 * Lets the user build a new order of service products for a table, or edit an existing one. A
 * category list picks which products fill the product list, and each product row's plus and minus
 * buttons change that product's quantity in the current order and adjust the running total. Chosen
 * products are also kept in productStorePopu, which backs a popup list opened from the bottom bar
 * and can be emptied in one step. Orders, the menu and per-table lists are shared through
 * AppConfig, and the finish button sends the items to an add or edit endpoint chosen by the "type"
 * extra.
 */
package com.galdavo.okcityb;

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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.bean.CategoryService;
import com.galdavo.okcityb.bean.OrderItemService;
import com.galdavo.okcityb.bean.OrderService;
import com.galdavo.okcityb.bean.ProductService;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderingServiceActivity extends ActionBarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RippleView buttonBack;

	/**
	 * Launch intent; its "type", "table" and "table_index" extras decide which order is loaded.
	 */
	private Intent intent;
	private Button buttonFinish;
	private TextView textViewTable;

	/**
	 * 商品点餐
	 */
	private ListView expandableListView;
	/**
	 * Shows the products of the category at selectedIndex.
	 */
	private ListView listViewContent;

	private HeadAdapter headAdapter;
	private ContentAdapter contentAdapter;
	/**
	 * Table label from the "table" extra; shown at the top and sent as table_num for new orders.
	 */
	private String table;
	/**
	 * Either "new" or "edit"; it selects both where orderStore comes from in onCreate and which
	 * request addOrder sends.
	 */
	private String type;
	private int tableIndex;
	/**
	 * Index of the chosen category; it starts at 0, so the first category is shown first, and
	 * HeadAdapter highlights this row.
	 */
	private int selectedIndex;
	/**
	 * Order whose item list the plus and minus buttons change: for "new" it comes from
	 * AppConfig.localOrderService at tableIndex, for "edit" from AppConfig.orderServiceSelected.
	 */
	private OrderService orderStore;
	private ProgressDialog dialog;
	LinearLayout llStoreBelow;
	private View customView;
	private ListView listViewPopuwindow;
	private PopupWindow popupwindow;
	private TextView t_clear;
	private LinearLayout llStore;
	private LinearLayout llLine;
	private LinearLayout ll;
	/**
	 * Running total; setPrice parses this text, so it must always hold a number.
	 */
	private TextView editTextMoney;
	/**
	 * The value -1.1 marks that setPrice has not yet stored a total; initBack checks for it before
	 * copying price into orderStore2.
	 */
	double price = -1.1;
	/**
	 * The from* values are the pressed plus button's screen position, and the to* values are the
	 * total's position, used by the flying-price animation.
	 */
	private float fromXDelta;
	private float toXDelta;
	private float fromYDelta;
	private float toYDelta;
	/**
	 * For "new" orders, the table's entry in AppConfig.localOrderServiceProductService; it seeds
	 * the popup list and the starting total.
	 */
	private OrderService orderStore2;
	private FrameLayout frameLayout;
	/**
	 * Products shown in the popup, with at most one entry per product id added by the plus button;
	 * when it is empty, every row shows a quantity of 0.
	 */
	List<ProductService> productStorePopu;
	ContentAdapter contentAdapterP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 竖屏
		 */
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Popup content is inflated first so that initmPopupWindowView can build the PopupWindow
		// around it.
		customView = getLayoutInflater().inflate(R.layout.popview, null, false);
		frameLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.activity_ordering_service, null);
		setContentView(frameLayout);
		frameLayout.setOnClickListener(this);

		productStorePopu = new ArrayList<ProductService>();
		// initComponent must run before initmPopupWindowView, because the popup's height is read
		// from llStore, llLine and ll, which initComponent looks up.
		initComponent();
		initmPopupWindowView();

		intent = getIntent();
		type = intent.getStringExtra("type");
		table = intent.getStringExtra("table");
		textViewTable.setText(table);

		// The caller must pass a "type" extra.
		if (type.equals("new")) {
			tableIndex = intent.getIntExtra("table_index", 0);
			// Only when the shared list has entries are orderStore and orderStore2 taken at
			// tableIndex; otherwise both stay null.
			if (!AppConfig.localOrderService.equals(null)
					&& AppConfig.localOrderService.size() != 0) {
				orderStore = AppConfig.localOrderService.get(tableIndex);

				orderStore2 = AppConfig.localOrderServiceProductService
						.get(tableIndex);
				// Seeds the popup list with each stored item's product, in item order.
				if (orderStore2.getOrderItemStores().size() != 0) {
					for (int i = 0; i < orderStore2.getOrderItemStores().size(); i++) {
						productStorePopu.add(AppConfig.localOrderServiceProductService
								.get(tableIndex).getOrderItemStores().get(i)
								.getProductStore());

					}
				}

			}

			if (null != orderStore2) {

				// Starting total is the stored discount amount, rounded to two places.
				editTextMoney
						.setText(""
								+ AppUtils.roundDouble(
										orderStore2.getDiscountAmount(), 2));
			}

		} else if (type.equals("edit")) {
			// tableIndex is still read for edits because toOrderTask passes it on.
			tableIndex = intent.getIntExtra("table_index", 0);
			orderStore = AppConfig.orderServiceSelected;

			editTextMoney.setText(""
					+ AppUtils.roundDouble(orderStore.getDiscountAmount(), 2));
			for (int i = 0; i < orderStore.getOrderItemStores().size(); i++) {
				productStorePopu.add(orderStore.getOrderItemStores().get(i)
						.getProductStore());
			}
		}

		// The location read here can be zero before layout; onWindowFocusChanged repeats the
		// calculation once the window is shown.
		initData();

		// The adapters are built only when the menu has a category list; the product list starts
		// with the category at selectedIndex.
		if (AppConfig.menuService.getCategoryServiceList() != null) {
			headAdapter = new HeadAdapter(OrderingServiceActivity.this);
			contentAdapter = new ContentAdapter(OrderingServiceActivity.this);
			contentAdapter.setProductServicesList(AppConfig.menuService
					.getCategoryServiceList().get(selectedIndex)
					.getProductServiceList());
			expandableListView.setAdapter(headAdapter);
			listViewContent.setAdapter(contentAdapter);
		}
		initSet();
	}

	private void initSet() {
		llStoreBelow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup opens only when at least one product has been chosen.
				if (productStorePopu.size() > 0) {
					oppenDraw();
				}

			}
		});
	}

	/**
	 * Builds a new PopupWindow and a new adapter over the same productStorePopu list; oppenDraw
	 * calls it again each time it opens the popup.
	 */
	public void initmPopupWindowView() {

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕和正文章的尺寸来设置PopupWindow的大小
		int w_screen = wm.getDefaultDisplay().getWidth();
		// Popup height is the sum of the three layouts' heights, and its width is the screen
		// width.
		int h = llStore.getHeight() + llLine.getHeight() + ll.getHeight();
		// 创建一个PopuWidow对象
		popupwindow = new PopupWindow(customView, w_screen, h);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// Any touch on the popup content dismisses it and clears the field; returning false leaves
		// the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (null != popupwindow && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		listViewPopuwindow = (ListView) customView
				.findViewById(R.id.listViewPopupwindow);

		contentAdapterP = new ContentAdapter(OrderingServiceActivity.this);
		contentAdapterP.setProductServicesList(productStorePopu);
		listViewPopuwindow.setAdapter(contentAdapterP);

		t_clear = (TextView) customView.findViewById(R.id.t_clear);
		t_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(OrderingServiceActivity.this)
						.setTitle("清除订单中全部商品")
						.setMessage("确定要清除订单中全部商品？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Confirming clears both the order's items and the popup
										// list, then redraws both lists; with the popup list
										// empty, every product row shows 0.
										orderStore.getOrderItemStores().clear();
										productStorePopu.clear();
										contentAdapterP.notifyDataSetChanged();
										popupwindow.dismiss();
										contentAdapter.notifyDataSetChanged();
										editTextMoney.setText("0.0");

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

	}

	/**
	 * Toggles the popup: it closes it if it is showing, otherwise it rebuilds it and drops it
	 * below the bottom bar.
	 */
	private void oppenDraw() {

		if (null != popupwindow && popupwindow.isShowing()) {
			popupwindow.dismiss();
		} else {
			initmPopupWindowView();
			popupwindow.showAsDropDown(llStoreBelow, 0, 0);
		}
	}

	/**
	 * Adds money to the number parsed from the total text and writes it back rounded to two
	 * places; for example, text 12.5 with a 3.0 product removed gives 9.5.
	 */
	private void setPrice(double money) {
		price = Double.parseDouble(editTextMoney.getText().toString());
		price += money;
		editTextMoney.setText("" + AppUtils.roundDouble(price, 2));

	}

	/**
	 * Target X is the total's left edge, and target Y is its top less half its height; for
	 * example, a top of 1800 with a height of 40 gives 1780.
	 */
	private void initData() {
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);
		toXDelta = location[0];
		toYDelta = location[1] - editTextMoney.getHeight() / 2;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);
		toXDelta = location[0];
		toYDelta = location[1] - editTextMoney.getHeight() / 2;
	}

	private void initComponent() {

		// A plain ListView holding categories; it is the only list given an item-click listener.
		expandableListView = (ListView) findViewById(R.id.listViewHeadStore);
		expandableListView.setOnItemClickListener(this);
		listViewContent = (ListView) findViewById(R.id.listViewContentStore);

		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonFinish = (Button) findViewById(R.id.buttonFinish);
		buttonFinish.setOnClickListener(this);
		textViewTable = (TextView) findViewById(R.id.textViewTableStore);

		editTextMoney = (TextView) findViewById(R.id.textViewMoneyStore);

		llStoreBelow = (LinearLayout) findViewById(R.id.llStoreBelow);

		llStore = (LinearLayout) findViewById(R.id.llStore);
		llLine = (LinearLayout) findViewById(R.id.llLine);
		ll = (LinearLayout) findViewById(R.id.ll);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only category clicks are handled: the product list is swapped for the chosen category,
		// and both lists are redrawn so the highlight moves.
		switch (parent.getId()) {
		case R.id.listViewHeadStore:

			selectedIndex = position;
			contentAdapter.setProductServicesList(AppConfig.menuService
					.getCategoryServiceList().get(selectedIndex)
					.getProductServiceList());
			headAdapter.notifyDataSetChanged();
			contentAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the popup but still goes on to the default handling, so the activity also
		// closes.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (null != popupwindow) {
				popupwindow.dismiss();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For new orders with chosen products, replaces orderStore2's items with one item per popup
	 * product, and sets its discount amount only if price has left its -1.1 marker.
	 */
	private void initBack() {
		if (type.equals("new")) {
			if (productStorePopu.size() != 0) {
				List<OrderItemService> orderItemStoreList = new ArrayList<OrderItemService>();
				for (int i = 0; i < productStorePopu.size(); i++) {
					OrderItemService orderItemStore = new OrderItemService();
					orderItemStore.setProductStore(productStorePopu.get(i));
					orderItemStoreList.add(orderItemStore);
				}
				orderStore2.setOrderItemFoods(orderItemStoreList);
				if (price != -1.1) {
					orderStore2.setDiscountAmount(price);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the popup, hides the keyboard and finishes; Finish closes the popup and
		// submits the order.
		case R.id.buttonBack:
			if (null != popupwindow) {
				popupwindow.dismiss();
			}
			hideInput();

			finish();
			break;
		case R.id.buttonFinish:
			if (null != popupwindow) {
				popupwindow.dismiss();
			}
			addOrder();

			break;
		default:
			break;
		}

	}

	public void initFinish() {
		finish();
	}

	/**
	 * Every request carries the logged-in id, and the login token is added to the URL; a type
	 * other than "new" or "edit" sends nothing.
	 */
	private void addOrder() {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("president_id", AppConfig.loginStatus.getId());

		if (type.equals("new")) {
			hashMap.put("table_num", table);
			// New orders send the items of AppConfig.localOrderService at tableIndex, which is the
			// object onCreate stored in orderStore.
			hashMap.put(
					"item_list",
					AppUtils.Order2JsonService(AppConfig.localOrderService.get(
							tableIndex).getOrderItemStores()));
			toOrderTask(
					"new",
					"http://api.orders.example:8080/President_v2/add_order?token="
							+ AppConfig.loginStatus.getToken(), hashMap);
		} else if (type.equals("edit")) {
			// Edits send the order number together with orderStore's current items.
			hashMap.put("order_num", orderStore.getNumber());
			hashMap.put("item_list",
					AppUtils.Order2JsonService(orderStore.getOrderItemStores()));
			toOrderTask(
					"edit",
					"http://api.orders.example:8080/President_v2/edit_order_save?token="
							+ AppConfig.loginStatus.getToken(), hashMap);
		}
	}

	private void toOrderTask(String type, String url,
			HashMap<String, String> hashMap) {
		// A new progress dialog is set up for each submit and handed with the activity and
		// tableIndex to AppUtils.toTask, tagged "Service".
		dialog = new ProgressDialog(OrderingServiceActivity.this);
		AppUtils.initDilog(dialog, "提示", "正在提交...");
		AppUtils.toTask(type, url, "Service", dialog, null,
				OrderingServiceActivity.this, tableIndex, hashMap);
	}

	/**
	 * Sets the quantity of the item whose product equals productStore to number, or appends a new
	 * item if there is none; number is the new total, not a step. For example, a product at 2
	 * clicked once is set to 3.
	 */
	private void plusOrder(ProductService productStore, int number) {
		OrderItemService orderItemStore = new OrderItemService(productStore,
				number);
		if (orderStore.getOrderItemStores().size() > 0) {
			boolean flag = false;
			for (OrderItemService item : orderStore.getOrderItemStores()) {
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
	 * Sets the matching item's quantity; an item that reaches 0 stays in the order's list.
	 */
	private void minusOrder(ProductService productStore, int number) {

		for (OrderItemService item : orderStore.getOrderItemStores()) {
			if (item.getProductStore().equals(productStore)) {
				item.setNumber(number);
				break;
			}
		}
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * 商品分类的适配器
	 */
	private class HeadAdapter extends BaseAdapter {

		Context context;

		public HeadAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reports no rows when the menu has no category list.
			return AppConfig.menuService.getCategoryServiceList() == null ? 0
					: AppConfig.menuService.getCategoryServiceList().size();
		}

		@Override
		public Object getItem(int position) {
			return AppConfig.menuService.getCategoryServiceList()
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are reused through the holder kept in each view's tag.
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

			groupHolder.textViewName.setText(AppConfig.menuService
					.getCategoryServiceList().get(position).getName());
			// The row at selectedIndex gets the touch colour, and every other row gets notouch.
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
	 * 商品的适配器
	 */
	private class ContentAdapter extends BaseAdapter {

		Context context;
		/**
		 * Must be set before the list is drawn, since getCount reads its size.
		 */
		List<ProductService> productServicesList;

		public void setProductServicesList(
				List<ProductService> productServicesList) {
			this.productServicesList = productServicesList;
		}

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			return productServicesList.size();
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

			final ProductService productStore = productServicesList
					.get(position);
			itemHolder.textViewName.setText(productStore.getName());
			// Glide loads the product image, cropped to fill, with a placeholder until it arrives.
			Glide.with(context).load(productStore.getAvatar()).centerCrop()
					.placeholder(R.drawable.img_merchandise_control)
					.into(itemHolder.productImg);

			itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
			itemHolder.textViewPrice.setText(productStore.getDiscountPrice()
					+ "");

			// The original price is shown struck through, next to the discount price.
			itemHolder.textViewTotalAmount.setText(productStore.getPrice()
					+ "");

			itemHolder.textViewTotalAmount.getPaint().setFlags(
					itemHolder.textViewTotalAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// Quantity starts at 0 and is replaced by the matching order item's number.
			itemHolder.textViewNumber.setText("0");
			if (null != orderStore && null != orderStore.getOrderItemStores()) {
				for (OrderItemService orderItemStore : orderStore
						.getOrderItemStores()) {
					if (orderItemStore.getProductStore().equals(productStore)) {
						itemHolder.textViewNumber.setText(orderItemStore
								.getNumber() + "");
						// While the popup list is empty, matching items are reset to 0, so a
						// cleared order also clears the stored quantities.
						if (productStorePopu.size() == 0) {
							orderItemStore.setNumber(0);
						}
					}
				}
			}
			if (productStorePopu.size() == 0) {
				itemHolder.textViewNumber.setText("0");
			}

			// The shown quantity is read back and given to new listeners on each redraw, so each
			// listener starts from the current count.
			final int number = Integer.parseInt(itemHolder.textViewNumber
					.getText().toString());
			itemHolder.imageButtonMinus
					.setOnClickListener(new onButtonMinusClick(productStore,
							number));
			itemHolder.imageButtonPlus
					.setOnClickListener(new onButtonPlusClick(productStore,
							number));

			// At a quantity of 0, the count and the minus button are hidden and only plus remains.
			if (number == 0) {
				itemHolder.textViewNumber.setVisibility(View.INVISIBLE);
				itemHolder.imageButtonMinus.setVisibility(View.INVISIBLE);
			} else {
				itemHolder.textViewNumber.setVisibility(View.VISIBLE);
				itemHolder.imageButtonMinus.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private class onButtonMinusClick implements View.OnClickListener {
			ProductService productStore;
			int number;

			public onButtonMinusClick(ProductService productStore, int number) {
				super();
				this.productStore = productStore;
				this.number = number;
			}

			@Override
			public void onClick(View v) {

				// Works only from 1 upward: it decrements, takes the discount price off the total
				// and updates the order item; minusOrder's redraw then builds fresh listeners.
				if (number >= 1) {
					number--;
					setPrice(-1.0 * productStore.getDiscountPrice());
					minusOrder(productStore, number);
					// At 0 the product leaves the popup list, and the popup closes once that list
					// is empty.
					if (number == 0) {
						productStorePopu.remove(productStore);
					}

					if (null != contentAdapterP) {
						contentAdapterP.notifyDataSetChanged();
					}
					if (productStorePopu.size() == 0 && null != popupwindow
							&& popupwindow.isShowing()) {
						popupwindow.dismiss();
					}
				}
			}

		}

		private class onButtonPlusClick implements View.OnClickListener {
			ProductService productStore;
			int number;

			public onButtonPlusClick(ProductService productStore, int number) {
				super();
				this.productStore = productStore;
				this.number = number;
			}

			@Override
			public void onClick(View v) {

				// The flying price starts at this button's screen position and moves to the total
				// over one second, in a TextView added to the root layout and hidden when it ends.
				int[] location = new int[2];

				v.getLocationOnScreen(location);

				fromXDelta = location[0];
				fromYDelta = location[1];
				TranslateAnimation translateAnimation = new TranslateAnimation(
						fromXDelta, toXDelta, fromYDelta, toYDelta);
				translateAnimation.setDuration(1000);

				final TextView textView = new TextView(
						OrderingServiceActivity.this);
				frameLayout.addView(textView);
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {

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
				textView.startAnimation(translateAnimation);

				// Raises the quantity, records it in the order and adds the discount price to the
				// total.
				number++;
				plusOrder(productStore, number);
				setPrice(productStore.getDiscountPrice());
				// Any popup entry with the same id is also passed to plusOrder; n counts these,
				// and only when none is found is the product added, so a product seeded from a
				// stored order is not listed twice.
				int n = 0;
				for (int i = 0; i < productStorePopu.size(); i++) {
					if (productStore.getId().equals(
							productStorePopu.get(i).getId())) {
						plusOrder(productStorePopu.get(i), number);
						n++;
					}
				}
				if (n == 0) {
					productStorePopu.add(productStore);
				}

				if (null != contentAdapterP) {
					contentAdapterP.notifyDataSetChanged();
				}
			}

		}

		class ItemHolder {

			public TextView textViewName;
			public TextView textViewPrice;
			public ImageButton imageButtonMinus;
			public ImageButton imageButtonPlus;
			public TextView textViewNumber;
			public ImageView productImg;
			public TextView textViewTotalAmount;

		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideInput() {
		InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		if (imm != null) {
			// Hides the soft keyboard through the decor view's window token, if the input manager
			// is available.
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}

	}
}
