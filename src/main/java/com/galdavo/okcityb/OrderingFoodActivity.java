/*
 * Lets the user build or change the food order for one table. In "new" mode it works on the local
 * order at the table index; in "edit" mode it works on the globally selected order. The shared
 * menu is shown as an expandable list of categories and products, each with minus and plus
 * buttons. Each click updates the order's item list and totals, adjusts the amount in the money
 * field, and refreshes the list, which reads each product's count back from the order. Finish
 * sends the items as JSON through an add or edit task. Cancel either drops the local table or asks
 * the server to delete the order.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdavo.okcityb.bean.OrderFood;
import com.galdavo.okcityb.bean.OrderItemFood;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.task.AddOrderFoodTask;
import com.galdavo.okcityb.task.EditOrderSaveFoodTask;
import com.galdavo.okcityb.task.GetDeleteInfoTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;

import java.util.HashMap;

/**
 * Handles its own button clicks and child clicks in the menu list. Child clicks are passed on
 * without being consumed.
 */
public class OrderingFoodActivity extends ActionBarActivity implements
		OnClickListener, OnChildClickListener {
	private Button buttonBack;
	private Button buttonFinish;
	private Button buttonCancle;

	private TextView textViewTable;

	private Intent intent;
	private String type;
	private String table;
	/**
	 * For "new" this indexes both AppConfig.tables and AppConfig.localOrderFoods. When cancelling
	 * in "edit" mode it indexes AppConfig.orderBaseListIng. It defaults to 0.
	 */
	private int tableIndex;

	private ExpandableListView expandableListView;
	public MyExpandableListViewAdapter adapter;
	private EditText editTextMoney;
	/**
	 * The root view. It also holds the floating price labels that plus clicks add.
	 */
	private FrameLayout frameLayout;

	private CheckBox checkBoxPrint;

	/**
	 * The start point is the tapped plus button's position on screen. The end point is just above
	 * the money field. All are passed to TranslateAnimation as absolute deltas.
	 */
	private float fromXDelta;
	private float fromYDelta;
	private float toXDelta;
	private float toYDelta;

	private OrderFood orderFood;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		frameLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.activity_ordering_food, null);
		setContentView(frameLayout);
		frameLayout.setOnClickListener(this);
		initComponent();
		intent = getIntent();
		// type must be "new" or "edit". A missing extra throws on equals. Any other value leaves
		// orderFood null, so initData fails.
		type = intent.getStringExtra("type");
		table = intent.getStringExtra("table");
		// Set again here because initComponent ran before table was read.
		textViewTable.setText(table);
		tableIndex = intent.getIntExtra("table_index", 0);
		if (type.equals("new")) {
			orderFood = AppConfig.localOrderFoods.get(tableIndex);
		} else if (type.equals("edit")) {
			orderFood = AppConfig.orderFoodSelected;
		}
		// This must run after orderFood is chosen, because it reads the order's discount amount.
		initData();
		// 验证是否存在菜单分类数据
		if (AppConfig.menuFood.getCategories() != null) {
			adapter = new MyExpandableListViewAdapter(this);
			expandableListView.setAdapter(adapter);

			// Opens every category so all products show without tapping the headers.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				expandableListView.expandGroup(i);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);
		toXDelta = location[0];
		// The target sits half a field height above the field's top. For example, a top at 800 and
		// a height of 60 give 770.
		toYDelta = location[1] - editTextMoney.getHeight() / 2;
	}

	private void initComponent() {
		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonCancle = (Button) findViewById(R.id.buttonCancle);
		buttonCancle.setOnClickListener(this);
		checkBoxPrint = (CheckBox) findViewById(R.id.checkBoxPrint);
		buttonFinish = (Button) findViewById(R.id.buttonFinish);
		buttonFinish.setOnClickListener(this);
		textViewTable = (TextView) findViewById(R.id.textViewTable);
		textViewTable.setText(table);
		editTextMoney = (EditText) findViewById(R.id.editTextMoney);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListViewMenu);
		expandableListView.setOnChildClickListener(this);
	}

	/**
	 * Seeds the money field with the order's discount amount, rounded to two places, so edit mode
	 * starts from the existing total. setPrice later parses this text as its running sum.
	 */
	private void initData() {
		editTextMoney.setText(""
				+ AppUtils.roundDouble(orderFood.getDiscountAmount(), 2));
		int[] location = new int[2];
		editTextMoney.getLocationOnScreen(location);
		toXDelta = location[0];
		toYDelta = location[1] - editTextMoney.getHeight() / 2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonFinish:
			addOrder();
			break;
		// Deleting needs confirmation. For "new", the table and its local order are removed at the
		// same index, which keeps the two lists aligned. For "edit", the server request is left to
		// GetDeleteInfoTask and the activity is not closed here.
		case R.id.buttonCancle:
			new AlertDialog.Builder(this)
					.setTitle("(订单不保留)确认删除？")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (type.equals("new")) {
										AppConfig.tables.remove(tableIndex);
										AppConfig.localOrderFoods
												.remove(tableIndex);
										finish();
									} else if (type.equals("edit")) {
										String president_id = AppConfig.orderBaseListIng
												.get(tableIndex).getPid();
										String order_num = AppConfig.orderBaseListIng
												.get(tableIndex).getNumber();
										AppConfig.DELETE_ING_ORDER_PATH = "";
										// The delete URL carries the pid and number of the ongoing
										// order at tableIndex as query parameters.
										AppConfig.DELETE_ING_ORDER_PATH = AppConfig.DELETE_ING_ORDER_URL
												+ "president_id="
												+ president_id
												+ "&order_num=" + order_num;
										System.out.println("-------------result:"
												+ AppConfig.DELETE_ING_ORDER_PATH);
										new GetDeleteInfoTask(
												OrderingFoodActivity.this,
												"food").execute();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
			break;
		}
	}

	/**
	 * Just closes the activity, for code that holds a reference to it.
	 */
	public void initFinish() {
		finish();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning false leaves the click unhandled. Quantities change only through the minus and
		// plus buttons.
		return false;
	}

	/**
	 * Reads AppConfig.menuFood on every call, so group and child positions index straight into the
	 * category list and each category's product list.
	 */
	class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
		private Context context;

		public MyExpandableListViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getGroupCount() {
			return AppConfig.menuFood.getCategories().size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return AppConfig.menuFood.getCategories().get(groupPosition)
					.getProductFoods().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return AppConfig.menuFood.getCategories().get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return AppConfig.menuFood.getCategories().get(groupPosition)
					.getProductFoods().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are positions, so they are unique only within one group.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			// A new row is inflated and its holder cached in the tag only when no recycled view is
			// given. Otherwise the cached holder is reused.
			if (convertView == null) {
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_category_food, null);
				groupHolder = new GroupHolder();
				groupHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewCategory);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.textViewName.setText(AppConfig.menuFood
					.getCategories().get(groupPosition).getName());
			return convertView;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ItemHolder itemHolder;
			if (convertView == null) {
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_ordering_food, null);
				itemHolder = new ItemHolder();
				itemHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewProductName);
				itemHolder.textViewPrice = (TextView) convertView
						.findViewById(R.id.textViewProductPrice);
				itemHolder.imageButtonMinus = (ImageButton) convertView
						.findViewById(R.id.imageViewMinus);
				itemHolder.textViewNumber = (TextView) convertView
						.findViewById(R.id.textViewNumber);
				itemHolder.imageButtonPlus = (ImageButton) convertView
						.findViewById(R.id.imageButtonPlus);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			final ProductFood productFood = AppConfig.menuFood.getCategories()
					.get(groupPosition).getProductFoods().get(childPosition);
			itemHolder.textViewName.setText(productFood.getName());
			// Prices are compared as strings. When they match, the list price shows in black;
			// otherwise the discount price shows in red. "20" and "20.0" count as different.
			if (productFood.getPrice().equals(productFood.getDiscountPrice())) {
				itemHolder.textViewPrice.setTextColor(Color.rgb(0, 0, 0));
				itemHolder.textViewPrice.setText(productFood.getPrice() + "元/份");
			} else {
				itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
				itemHolder.textViewPrice.setText(productFood.getDiscountPrice()
						+ "元/份");
			}
			// Reset to 0 first because a recycled row may still show another product's count. If
			// several order items match the product, the last one wins.
			itemHolder.textViewNumber.setText("0");
			for (OrderItemFood orderItemFood : orderFood.getOrderItemFoods()) {
				if (orderItemFood.getProductFood().equals(productFood)) {
					itemHolder.textViewNumber.setText(""
							+ orderItemFood.getNumber());
				}
			}
			// The count is read back from the label and captured in fresh listeners on every bind.
			// Plus and minus both trigger notifyDataSetChanged, so the next click starts from the
			// updated count.
			final int number = Integer.parseInt(itemHolder.textViewNumber
					.getText().toString());
			itemHolder.imageButtonMinus
					.setOnClickListener(new onButtonMinusClick(productFood,
							number));
			itemHolder.imageButtonPlus.setOnClickListener(new onButtonPlusClick(
					productFood, number));
			return convertView;
		}

		/**
		 * Floats a red label with the discount price from the tapped button to the money field,
		 * then adds one of the product to the order.
		 */
		private class onButtonPlusClick implements OnClickListener {
			ProductFood productFood;
			int number;

			public onButtonPlusClick(ProductFood productFood, int number) {
				this.productFood = productFood;
				this.number = number;
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				fromXDelta = location[0];
				fromYDelta = location[1];
				Animation animation = new TranslateAnimation(fromXDelta,
						toXDelta, fromYDelta, toYDelta);
				animation.setDuration(1000);
				final TextView textView = new TextView(
						OrderingFoodActivity.this);
				frameLayout.addView(textView);
				animation
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The label is hidden when the animation ends, but it stays in
								// frameLayout.
								textView.setVisibility(View.GONE);
							}
						});
				textView.setText("" + productFood.getDiscountPrice());
				textView.setTextColor(Color.RED);
				textView.startAnimation(animation);
				// The count is increased before plusOrder so the stored item gets the new
				// quantity. The money field then grows by the discount price.
				number++;
				plusOrder(productFood, number);
				setPrice(Double.parseDouble(productFood.getDiscountPrice()));
			}
		}

		private class onButtonMinusClick implements OnClickListener {
			ProductFood productFood;
			int number;

			public onButtonMinusClick(ProductFood productFood, int number) {
				this.productFood = productFood;
				this.number = number;
			}

			@Override
			public void onClick(View v) {
				// Does nothing at zero, so a count never goes below 0.
				if (number >= 1)
					number--;
				else
					return;
				// The money field is reduced before the order is updated. An item that drops to 0
				// stays in the order's list.
				setPrice(-Double.parseDouble(productFood.getDiscountPrice()));
				minusOrder(productFood, number);
			}
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class GroupHolder {
			public TextView textViewName;
		}

		class ItemHolder {
			public TextView textViewName;
			public TextView textViewPrice;
			public ImageButton imageButtonMinus;
			public TextView textViewNumber;
			public ImageButton imageButtonPlus;
		}

	}

	/**
	 * Finds the order item whose product equals this one and sets its count, or appends a new
	 * item. The amount then grows by the list price and the discount amount by the discount price,
	 * both parsed from strings. For example, with price "20" and discount "18", going from 2 to 3
	 * adds 20 and 18.
	 */
	private void plusOrder(ProductFood productFood, int number) {
		OrderItemFood orderItemFood = new OrderItemFood(productFood, number);
		if (orderFood.getOrderItemFoods().size() > 0) {
			boolean flag = false;
			for (OrderItemFood item : orderFood.getOrderItemFoods()) {
				if (item.getProductFood().equals(productFood)) {
					item.setNumber(number);
					flag = true;
					break;
				}
			}
			if (!flag) {
				orderFood.getOrderItemFoods().add(orderItemFood);
			}
		} else {
			orderFood.getOrderItemFoods().add(orderItemFood);
		}
		orderFood.setAmount(orderFood.getAmount()
				+ Double.parseDouble(productFood.getPrice()));
		orderFood.setDiscountAmount(orderFood.getDiscountAmount()
				+ Double.parseDouble(productFood.getDiscountPrice()));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the matching item's count and lowers both totals by one unit's prices. Items left at
	 * zero are kept, so they are still included in the JSON item_list.
	 */
	private void minusOrder(ProductFood productFood, int number) {
		for (OrderItemFood item : orderFood.getOrderItemFoods()) {
			if (item.getProductFood().equals(productFood)) {
				item.setNumber(number);
				break;
			}
		}
		orderFood.setAmount(orderFood.getAmount()
				- Double.parseDouble(productFood.getPrice()));
		orderFood.setDiscountAmount(orderFood.getDiscountAmount()
				- Double.parseDouble(productFood.getDiscountPrice()));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Treats the money field as a running total. For example, "35.5" plus 18 becomes 53.5 after
	 * rounding. Text that is not a number makes parseDouble throw a NumberFormatException.
	 */
	private void setPrice(double money) {
		double price = Double.parseDouble(editTextMoney.getText().toString());
		price += money;
		editTextMoney.setText("" + AppUtils.roundDouble(price, 2));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_menu_order_food, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both modes send the logged-in id as president_id and pass IngOrderActivity as the next
	 * screen, along with the finish button. "new" adds the table number from the "ItemText" entry
	 * and the local order's items. "edit" adds the order number and the items of orderFood. Only
	 * items go in the map, not the totals.
	 */
	private void addOrder() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("president_id", AppConfig.loginStatus.getId());
		Intent intent = new Intent(this, IngOrderActivity.class);
		if (type.equals("new")) {
			hashMap.put("table_num", AppConfig.tables.get(tableIndex)
					.get("ItemText").toString());
			// This reads the same AppConfig.localOrderFoods entry that onCreate picked as
			// orderFood for "new".
			hashMap.put("item_list", AppUtils.Order2Json(AppConfig.localOrderFoods
					.get(tableIndex).getOrderItemFoods()));
			AddOrderFoodTask addOrderFoodTask = new AddOrderFoodTask(this);
			addOrderFoodTask.setMap(hashMap);
			addOrderFoodTask.setIntent(intent);
			addOrderFoodTask.setIndex(tableIndex);
			addOrderFoodTask.setButton(buttonFinish);
			addOrderFoodTask.setCheckBoxPrint(checkBoxPrint);
			addOrderFoodTask.execute();
		} else if (type.equals("edit")) {
			hashMap.put("order_num", orderFood.getNumber());
			hashMap.put("item_list", AppUtils.Order2Json(orderFood.getOrderItemFoods()));
			EditOrderSaveFoodTask editOrdFoodTask = new EditOrderSaveFoodTask(
					this);
			editOrdFoodTask.setMap(hashMap);
			editOrdFoodTask.setIntent(intent);
			editOrdFoodTask.setButton(buttonFinish);
			editOrdFoodTask.setActivity("food");
			editOrdFoodTask.execute();
		}
	}
}
