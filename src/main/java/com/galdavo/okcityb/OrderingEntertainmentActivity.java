/*
 * An ordering screen for one table's entertainment order: a category list on the left switches the
 * product list on the right, and each product row's plus and minus buttons change that product's
 * count in the order and the total shown on screen. In "new" mode the order and a parallel
 * per-table copy come from caches in AppConfig at the table index; in "edit" mode the order is the
 * one already selected in AppConfig. A popup lists the products currently in the cart and can
 * clear them all. Leaving with back writes the cart into the cached copy; finishing submits the
 * order to the server; cancelling deletes it locally or on the server.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavo.okcityb.bean.CategoryEntertainment;
import com.galdavo.okcityb.bean.OrderEntertainment;
import com.galdavo.okcityb.bean.OrderItemEntertainment;
import com.galdavo.okcityb.bean.ProductEntertainment;
import com.galdavo.okcityb.task.GetDeleteInfoTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//此为点菜界面活动
public class OrderingEntertainmentActivity extends ActionBarActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Holds the categories of AppConfig.menuEntertainment; clicking a row changes selectedIndex
	 * and the product list.
	 */
	private ListView expandableListView;
	private ListView listViewContent;
	private HeadAdapter headAdapter;
	private ContentAdapter contentAdapter;
	private RippleView buttonBack,buttonCancle;
	private Button buttonFinish;
	/**
	 * Index into the category list; it starts at 0, so the first category is shown and highlighted
	 * first.
	 */
	private int selectedIndex;
	private TextView textViewTable,editTextMoney;
	private Intent intent;
	private String table, type;
	private int tableIndex = 0;
	/**
	 * orderStore holds the counts the rows show and plus/minus edit; orderStore2 is set only in
	 * "new" mode and is what initBack writes the cart back into.
	 */
	private OrderEntertainment orderStore,orderStore2;
	private ProgressDialog dialog;
	private LinearLayout ll, llLine;
	LinearLayout llStoreBelow;
	private LinearLayout llStore;
	private ListView listViewPopuwindow;
	ContentAdapter contentAdapterP;
	/**
	 * Products currently in the cart popup; the popup opener, getView and initBack all treat an
	 * empty list as nothing ordered.
	 */
	List<ProductEntertainment> productStorePopu;
	private FrameLayout frameLayout;
	private PopupWindow popupwindow;
	private View customView; // PopopWindow的View
	private TextView t_clear; // 清除按钮
	/**
	 * -1.1 marks that no plus or minus has changed the total yet; initBack stores the price only
	 * once it differs from this.
	 */
	double price=-1.1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Inflated once here and reused by every popup that initmPopupWindowView builds.
		customView = getLayoutInflater().inflate(R.layout.popview,
				null, false);
		frameLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.activity_ordering_entertainment, null);
		setContentView(frameLayout);
		// The root layout also serves as the parent for the flying price labels added in
		// onButtonPlusClick.
		frameLayout.setOnClickListener(this);
		productStorePopu = new ArrayList<ProductEntertainment>();
		initComponent();
		intent = getIntent();
		type = intent.getStringExtra("type");
		table = intent.getStringExtra("table");

		textViewTable.setText(table);
		// 数据逻辑模块
		if (type.equals("new")) {
			// Both orders come from parallel caches at the same table index; the popup is
			// prefilled with the product of each item in orderStore2, and the total shown is its
			// discount amount rounded to 2 places.
			tableIndex = intent.getIntExtra("table_index", 0);
			// 从缓存取出对应桌id表
			if (!AppConfig.localOrderEntertainment.equals(null)
					&& AppConfig.localOrderEntertainment.size() != 0) {
				orderStore = AppConfig.localOrderEntertainment.get(tableIndex);
				orderStore2=AppConfig.localOrderEntertainmentProductEntertainment
						.get(tableIndex);
				// 填充popWindow
				if (orderStore2.getOrderItemStores().size()!=0) {
					for (int i = 0; i < orderStore2.getOrderItemStores()
							.size(); i++) {
						productStorePopu.add(
								AppConfig.localOrderEntertainmentProductEntertainment
										.get(tableIndex).getOrderItemStores()
										.get(i).getProductStore());
					}
				}
			}
			if (orderStore2!=null) {
				editTextMoney.setText(AppUtils.roundDouble(orderStore2.getDiscountAmount(), 2)+"");
			}
		} else if (type.equals("edit")) {
			tableIndex = intent.getIntExtra("table_index", 0);
			// The order comes straight from AppConfig, and orderStore2 stays null, so initBack
			// does nothing in this mode.
			orderStore = AppConfig.orderEntertainmentSelected;
			editTextMoney.setText(AppUtils.roundDouble(orderStore.getDiscountAmount(), 2) + "");
			for (int i = 0; i < orderStore.getOrderItemStores().size(); i++) {
				productStorePopu.add(orderStore.getOrderItemStores().get(i)
						.getProductStore());
			}
		}
		// The total view is not laid out yet during onCreate, so this target may be stale;
		// onWindowFocusChanged computes it again.
		initData();

		// 逻辑判断
		if (AppConfig.menuEntertainment.getCategoryEntertainmentList() != null
				&& AppConfig.menuEntertainment.getCategoryEntertainmentList()
						.size() > 0) {
			// Adapters are created only when the menu has at least one category; the product list
			// starts on the category at selectedIndex.
			headAdapter = new HeadAdapter(this);
			contentAdapter = new ContentAdapter(this);
			contentAdapter.setProductEntertainmentList(AppConfig.menuEntertainment
					.getCategoryEntertainmentList().get(selectedIndex)
					.getProductEntertainmentList());
			expandableListView.setAdapter(headAdapter);
			listViewContent.setAdapter(contentAdapter);
		}
		initSet();
	}

	private void initSet() {
		llStoreBelow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup only opens while the cart holds at least one product.
				if (productStorePopu.size() > 0) {
					oppenDraw();
				}
			}
		});
	}

	/**
	 * Builds a new popup each time it is opened, sized to the screen width and to the summed
	 * heights of llStore, ll and llLine.
	 */
	public void initmPopupWindowView() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		// 创建PopupWindow实例,宽度为屏幕宽度,高度为上方各布局高度之和
		popupwindow = new PopupWindow(customView, width, llStore.getHeight()
				+ ll.getHeight() + llLine.getHeight());

		// 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
		popupwindow.setAnimationStyle(R.style.AnimationFade);

		// 自定义view添加触摸事件
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content dismisses it and drops the reference, so the next
				// oppenDraw builds a fresh one; returning false lets the touch still reach the
				// child views.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		listViewPopuwindow = (ListView) customView
				.findViewById(R.id.listViewPopupwindow);
		// A second ContentAdapter over the cart list, so popup rows get the same plus/minus
		// controls and read their counts from the same orderStore.
		contentAdapterP = new ContentAdapter(this);
		contentAdapterP.setProductEntertainmentList(productStorePopu);
		listViewPopuwindow.setAdapter(contentAdapterP);

		t_clear = (TextView) customView.findViewById(R.id.t_clear);
		t_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(OrderingEntertainmentActivity.this)
						.setTitle("清除订单中全部商品")
						.setMessage("确定要清除订单中全部商品？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// After confirmation, the order items and the cart list
										// are both emptied, both lists are redrawn and the shown
										// total is reset to "0.0".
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
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		});

	}

	/**
	 * Acts as a toggle: closes a popup that is showing, otherwise builds one and drops it down
	 * below llStoreBelow.
	 */
	private void oppenDraw() {
		if (popupwindow != null && popupwindow.isShowing()) {

			popupwindow.dismiss();
		} else {
			initmPopupWindowView();
			// 以下拉方式显示popupwindow
			popupwindow.showAsDropDown(llStoreBelow, 0, 0);
		}
	}

	private void setPrice(double money) {
		// Reads the current total back from the screen text, so the text must stay numeric; for
		// example "12.5" plus 3.0 shows 15.5, and minus 3.0 passed as -3.0 shows 9.5.
		price=Double.parseDouble(editTextMoney.getText().toString());
		price += money;
		editTextMoney.setText(AppUtils.roundDouble(price, 2) + "");
	}

	private float fromXDelta;
	private float fromYDelta;
	private float toXDelta;
	private float toYDelta;

	/**
	 * Sets the end point of the flying-price animation to the total's screen position.
	 */
	private void initData() {
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);

		toXDelta = location[0];
		// Shifted up by half the view height; a view at y=800 with height 40 gives a target of
		// 780.
		toYDelta = location[1] - (editTextMoney.getHeight() / 2);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Recomputes the animation target after layout; this runs on every gain or loss of focus.
		super.onWindowFocusChanged(hasFocus);
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);
		toXDelta = location[0];
		toYDelta = location[1] - (editTextMoney.getHeight() / 2);
	}

	private void initComponent() {
		expandableListView = (ListView) findViewById(R.id.listViewHeadStore);
		expandableListView.setOnItemClickListener(this);
		listViewContent = (ListView) findViewById(R.id.listViewContentStore);

		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonCancle=(RippleView) findViewById(R.id.buttonCancle);
		buttonCancle.setOnClickListener(this);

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
		// Only the category list registers this listener; switching categories swaps the product
		// list and redraws both lists so the highlight moves.
		switch (parent.getId()) {
		case R.id.listViewHeadStore:
			selectedIndex = position;
			contentAdapter.setProductEntertainmentList(AppConfig.menuEntertainment
					.getCategoryEntertainmentList().get(selectedIndex)
					.getProductEntertainmentList());
			headAdapter.notifyDataSetChanged();
			contentAdapter.notifyDataSetChanged();
			break;
		}
	}

	// 页面点击返回按钮做相应事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The cart is written back before the default back handling runs.
			initBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initBack() {
		// Rebuilds orderStore2's items from the cart list, giving each new item only its product;
		// the discount amount becomes 0 for an empty cart, else the running price if plus or minus
		// was used.
		if (type.equals("new") && orderStore2 != null) {
			List<OrderItemEntertainment> orderItemStoreList = new ArrayList<OrderItemEntertainment>();
			for (int i = 0; i < productStorePopu.size(); i++) {
				OrderItemEntertainment orderItemStore = new OrderItemEntertainment();
				orderItemStore.setProductStore(productStorePopu.get(i));
				orderItemStoreList.add(orderItemStore);
			}
			orderStore2.setOrderItemFoods(orderItemStoreList);
			if (productStorePopu.size() == 0) {
				orderStore2.setDiscountAmount(0);
			} else if (price!=-1.1) {
				orderStore2.setDiscountAmount(price);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			// The back button saves the cart the same way the back key does, then closes.
			initBack();
			finish();
			break;
		case R.id.buttonFinish:
			addOrder();
			break;
		case R.id.buttonCancle:
			new AlertDialog.Builder(OrderingEntertainmentActivity.this)
			.setTitle("(订单不保留)确认删除？")
			.setIcon(R.drawable.ic_alert_warning)
			.setPositiveButton("删除",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
				if (type.equals("new")) {
					// Removes the table from all three AppConfig lists at the same index, so they
					// stay aligned.
					AppConfig.tables.remove(tableIndex);
					AppConfig.localOrderEntertainment
							.remove(tableIndex);
					AppConfig.localOrderEntertainmentProductEntertainment
							.remove(tableIndex);
					finish();
				} else if (type.equals("edit")) {
					
					String president_id = AppConfig.orderBaseListIng
							.get(tableIndex).getPid();
					String order_num = AppConfig.orderBaseListIng
							.get(tableIndex).getNumber();
					// The delete endpoint is a query string built from the order's pid and number
					// at tableIndex, kept in a shared AppConfig field.
					AppConfig.DELETE_ING_ORDER_PATH = "";
					AppConfig.DELETE_ING_ORDER_PATH = AppConfig.DELETE_ING_ORDER_URL
							+ "president_id="
							+ president_id
							+ "&order_num="
							+ order_num;
					GetDeleteInfoTask getDeleteInfoTask = new GetDeleteInfoTask(
							OrderingEntertainmentActivity.this, "entertainment");
					getDeleteInfoTask
							.setPosition(tableIndex);
					getDeleteInfoTask.execute();
					
					// The activity closes right after the task is started, without waiting for its
					// result.
					initFinish();
					
				}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.show();
			break;
		default:
			break;
		}
	}
	
public void initFinish(){
	
	finish();
}
	/**
	 * Collects the request fields: "new" sends the table name and the cached items at tableIndex,
	 * "edit" sends the order number and orderStore's items, both as JSON in item_list.
	 */
	private void addOrder() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("president_id", AppConfig.loginStatus.getId());
		if (type.equals("new")) {
			hashMap.put("table_num", table);
			hashMap.put("item_list", AppUtils
					.Order2JsonEntertainment(AppConfig.localOrderEntertainment
							.get(tableIndex).getOrderItemStores()));
			toOrderTask(
					"new",
					"http://api.orders.example:8080/President_v2/add_order?token="
							+ AppConfig.loginStatus.getToken(), hashMap);
		} else if (type.equals("edit")) {
			hashMap.put("order_num", orderStore.getNumber());
			hashMap.put("item_list",
					AppUtils.Order2JsonEntertainment(orderStore
							.getOrderItemStores()));
			toOrderTask(
					"edit",
					"http://api.orders.example:8080/President_v2/edit_order_save?token="
							+ AppConfig.loginStatus.getToken(), hashMap);
		}
	}

	private void toOrderTask(String type, String url,
			HashMap<String, String> hashMap) {
		// The progress dialog is handed to AppUtils.toTask together with the mode, URL and fields.
		dialog = new ProgressDialog(this);
		AppUtils.initDilog(dialog, "提示", "正在提交...");
		AppUtils.toTask(type, url, "Entertainment", dialog, null, this,
				tableIndex, hashMap);
	}

	/**
	 * Sets the given count on the item whose product equals productStore, or appends a new item;
	 * the count is absolute, not an increment.
	 */
	private void plusOrder(ProductEntertainment productStore, int number) {
		OrderItemEntertainment orderItemStore = new OrderItemEntertainment(
				productStore, number);
		if (orderStore.getOrderItemStores().size() > 0) {
			boolean flag = false;
			for (OrderItemEntertainment item : orderStore.getOrderItemStores()) {
				if (item.getProductStore().equals(productStore)) {
					item.setNumber(number);
					flag = true;
					break;
				}
			}
			if (!flag)
				orderStore.getOrderItemStores().add(orderItemStore);
		} else {
			orderStore.getOrderItemStores().add(orderItemStore);
		}
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * Only updates the count of the matching item; an item that reaches 0 stays in the order.
	 */
	private void minusOrder(ProductEntertainment productStore, int number) {
		for (OrderItemEntertainment item : orderStore.getOrderItemStores()) {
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
			// Reports no rows when the category list is null.
			return AppConfig.menuEntertainment.getCategoryEntertainmentList() == null ? 0
					: AppConfig.menuEntertainment.getCategoryEntertainmentList()
							.size();
		}

		@Override
		public Object getItem(int position) {
			return AppConfig.menuEntertainment.getCategoryEntertainmentList().get(
					position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_category_store, null);
				groupHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewCategory);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.textViewName.setText(AppConfig.menuEntertainment
					.getCategoryEntertainmentList().get(position).getName());
			// The selected category gets a faint translucent dark background; the others get an
			// opaque near-white one.
			if (selectedIndex != position) {
				convertView.setBackgroundColor(Color.argb(255, 255, 253, 253));
			} else {
				convertView.setBackgroundColor(Color.argb(16, 0, 0, 0));
			}
			return convertView;
		}

		class GroupHolder {
			public TextView textViewName;
		}
	}

	/**
	 * Serves both the product list and the cart popup; the list must be set through
	 * setProductEntertainmentList before the adapter is shown.
	 */
	private class ContentAdapter extends BaseAdapter {
		List<ProductEntertainment> productEntertainmentList;
		Context context;
		public void setProductEntertainmentList(
				List<ProductEntertainment> productEntertainmentList) {
			this.productEntertainmentList = productEntertainmentList;
		}
		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return productEntertainmentList.size();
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
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.layout_item_ordering_store, null);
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
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}

			// 设置数据
			final ProductEntertainment productStore = productEntertainmentList.get(position);
			itemHolder.textViewName.setText(productStore.getName());
			// When price and discount price compare equal, the price is shown in black; otherwise
			// the discount price is shown in orange-red.
			if (productStore.getPrice()==productStore.getDiscountPrice()) {
				itemHolder.textViewPrice.setTextColor(Color.rgb(0, 0, 0));
				itemHolder.textViewPrice.setText(productStore.getPrice() + "元/份");
			}else{
				itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				itemHolder.textViewPrice.setText(productStore.getDiscountPrice() + "元/份");
			}
			// The row may be recycled, so the count is reset before the order is searched for this
			// product.
			itemHolder.textViewNumber.setText("0");
			
			
			// 从已点菜单获取数据
			if (orderStore != null && orderStore.getOrderItemStores() != null) {
				for (OrderItemEntertainment orderItemStore : orderStore
						.getOrderItemStores()) {
					// 设置当前页面显示的订单数目
					if (orderItemStore.getProductStore().equals(productStore)) {
						itemHolder.textViewNumber.setText(orderItemStore
								.getNumber() + "");
						// With an empty cart, the matched item's count is also set to 0 in the
						// model, so counts cleared by the popup stay cleared.
						if (productStorePopu.size() == 0)
							orderItemStore.setNumber(0);
					}
				}
			}

			// An empty cart always shows 0, whatever the order holds.
			if (productStorePopu.size() == 0) {
				itemHolder.textViewNumber.setText("0");
			}

			// 初始数值
			int number = Integer.parseInt(itemHolder.textViewNumber.getText()
					.toString());

			// New listeners are made on each bind, each holding its own copy of the count.
			itemHolder.imageButtonMinus.setOnClickListener(new onButtonMinusClick(
					productStore, number));
			itemHolder.imageButtonPlus.setOnClickListener(new onButtonPlusClick(
					productStore, number));

			// At zero the count and the minus button are hidden, leaving only plus.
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
		 * 加的点击事件
		 */
		private class onButtonPlusClick implements OnClickListener {
			ProductEntertainment productStore;
			int number;

			public onButtonPlusClick(ProductEntertainment productStore, int number) {
				this.productStore = productStore;
				this.number = number;
			}

			@Override
			public void onClick(View v) {
				// 价格从按钮处飘到总金额处的动画
				int[] location = new int[2];
				v.getLocationOnScreen(location);

				// Start point of the label is the pressed button's position on screen.
				fromXDelta = location[0];
				fromYDelta = location[1];

				// 创建新的动画实例
				Animation animation = new TranslateAnimation(fromXDelta,
						toXDelta, fromYDelta, toYDelta);
				animation.setDuration(1000);

				final TextView textView = new TextView(
						OrderingEntertainmentActivity.this);
				
				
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
						// The label is hidden at the end of the flight.
						textView.setVisibility(View.GONE);
					}
				});

				textView.setText(productStore.getDiscountPrice() + "");
				textView.setTextColor(Color.RED);
				textView.startAnimation(animation);

				// 逻辑处理
				number++;
				plusOrder(productStore, number);
				setPrice(productStore.getDiscountPrice());

				int n = 0;

				// Cart entries are matched by id; each match also gets the new count, and a
				// product with no match is added to the cart.
				for (int i = 0; i < productStorePopu.size(); i++) {

					if (productStore.getId()
							.equals(productStorePopu.get(i).getId())) {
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

		/**
		 * 减的点击事件
		 */
		private class onButtonMinusClick implements OnClickListener {

			ProductEntertainment productStore;
			int number;

			public onButtonMinusClick(ProductEntertainment productStore,
					int number) {
				this.productStore = productStore;
				this.number = number;
			}

			@Override
			public void onClick(View v) {
				// Below 1 nothing changes, so the total and count never go negative through this
				// button.
				if (number >= 1) {
					number--;
					setPrice(-1.0 * productStore.getDiscountPrice()); // 金额加减法
					minusOrder(productStore, number);
					// 当订单为0，取消pop列表显示
					if (number == 0) {
						// At zero the product leaves the cart, and an empty cart also closes a
						// popup that is showing.
						productStorePopu.remove(productStore);
					}

					if (contentAdapterP != null) {
						contentAdapterP.notifyDataSetChanged();
					}

					// 当订单为空的时候，取消pop显示
					if (productStorePopu.size() == 0) {
						if (popupwindow != null && popupwindow.isShowing()) {
							popupwindow.dismiss();
						}
					}
				}
			}
		}

		/**
		 * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
		 */
		class ItemHolder {
			public TextView textViewName;
			public TextView textViewPrice;
			public ImageButton imageButtonMinus;
			public ImageButton imageButtonPlus;
			public TextView textViewNumber;
		}
	}
}
