/*
 * Shows one clothing order's summary: its number, total price and a subtotal for each of eight
 * categories. The "type" extra picks the source. In "new" mode the order comes from
 * AppConfig.localOrderClothing at tableIndex, and in "edit" mode it comes from
 * AppConfig.orderClothingSelected. Tapping a category row opens OrderingClothingItemActivity, and
 * initData reruns in onResume so the subtotals pick up changes on return. Cancel either drops the
 * local order or starts a server delete through shared AppConfig state. OK submits the order
 * through AppUtils.toTask while a progress dialog is shown.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavo.okcityb.bean.ProductClothing;
import com.galdavo.okcityb.bean.StockClothing;
import com.galdavo.okcityb.task.GetDeleteInfoTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

public class OrderingClothingActivity extends ActionBarActivity implements View.OnClickListener {

	private TextView textViewTable;
	private TextView textViewAmount;
	private CheckBox checkBoxPrint;

	private RelativeLayout relativeLayoutShangyi;
	private RelativeLayout relativeLayoutXiayi;
	private RelativeLayout relativeLayoutLianyiqun;
	private RelativeLayout relativeLayoutNeiyi;
	private RelativeLayout relativeLayoutXiebao;
	private RelativeLayout relativeLayoutMuying;
	private RelativeLayout relativeLayoutPeishi;
	private RelativeLayout relativeLayoutQita;

	private TextView textViewShangyiAmount;
	private TextView textViewXiayiAmount;
	private TextView textViewLianyiqunAmount;
	private TextView textViewNeiyiAmount;
	private TextView textViewXiebaoAmount;
	private TextView textViewMuyingAmount;
	private TextView textViewPeishiAmount;
	private TextView textViewOthersAmount;
	private RippleView buttonBack;
	private RippleView buttonCancle;
	private Button buttonOK;
	/**
	 * Holds "new" or "edit"; every branch in this class compares against these two strings.
	 */
	private String type;
	/**
	 * Position of this order in the shared AppConfig lists; the same index is passed on to the
	 * item screen and the submit task.
	 */
	private int tableIndex;
	/**
	 * Order number shown on screen; in "new" mode it is also sent as table_num.
	 */
	private String table;
	private Intent intent;

	private ProgressDialog dialog;
	/**
	 * Static, so the value outlives this activity and is visible to other classes; here it is only
	 * set to true when an "edit" order is deleted.
	 */
	public static boolean biaoJiDeleteOrder=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordering_clothing);
		intent = this.getIntent();
		type = intent.getStringExtra("type");
		// The caller must supply the "type" extra, otherwise equals throws a NullPointerException.
		// Any other value leaves tableIndex at 0 and table null.
		if (type.equals("new")) {
			tableIndex = intent.getIntExtra("table_index", 0);
			table = intent.getStringExtra("table");
		} else if (type.equals("edit")) {
			tableIndex = intent.getIntExtra("table_index", 0);
			table = intent.getStringExtra("table");
		}
		// Views must be bound before initData writes to them.
		initComponent();
		initData();
	}

	/**
	 * Runs after onCreate and again on each return from the item screen, so the totals always
	 * reflect the shared order data.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ordering_clothing, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initComponent() {
		buttonBack = (RippleView) this.findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonCancle = (RippleView) this.findViewById(R.id.buttonCancle);
		buttonCancle.setOnClickListener(this);
		buttonOK = (Button) this.findViewById(R.id.buttonOK);
		buttonOK.setOnClickListener(this);

		textViewTable = (TextView) this.findViewById(R.id.textViewTable);
		textViewAmount = (TextView) this.findViewById(R.id.textViewAmount);
		checkBoxPrint = (CheckBox) this.findViewById(R.id.checkBoxPrint);

		relativeLayoutShangyi = (RelativeLayout) this.findViewById(R.id.relativeLayoutShangyi);
		relativeLayoutShangyi.setOnClickListener(this);
		relativeLayoutXiayi = (RelativeLayout) this.findViewById(R.id.relativeLayoutXiayi);
		relativeLayoutXiayi.setOnClickListener(this);
		relativeLayoutLianyiqun = (RelativeLayout) this.findViewById(R.id.relativeLayoutLianyiqun);
		relativeLayoutLianyiqun.setOnClickListener(this);
		relativeLayoutNeiyi = (RelativeLayout) this.findViewById(R.id.relativeLayoutNeiyi);
		relativeLayoutNeiyi.setOnClickListener(this);
		relativeLayoutXiebao = (RelativeLayout) this.findViewById(R.id.relativeLayoutXiebao);
		relativeLayoutXiebao.setOnClickListener(this);
		relativeLayoutMuying = (RelativeLayout) this.findViewById(R.id.relativeLayoutMuying);
		relativeLayoutMuying.setOnClickListener(this);
		relativeLayoutPeishi = (RelativeLayout) this.findViewById(R.id.relativeLayoutPeishi);
		relativeLayoutPeishi.setOnClickListener(this);
		relativeLayoutQita = (RelativeLayout) this.findViewById(R.id.relativeLayoutQita);
		relativeLayoutQita.setOnClickListener(this);

		textViewShangyiAmount = (TextView) this.findViewById(R.id.textViewShangyiAmount);
		textViewXiayiAmount = (TextView) this.findViewById(R.id.textViewXiayiAmount);
		textViewLianyiqunAmount = (TextView) this.findViewById(R.id.textViewLianyiqunAmount);
		textViewNeiyiAmount = (TextView) this.findViewById(R.id.textViewNeiyiAmount);
		textViewXiebaoAmount = (TextView) this.findViewById(R.id.textViewXiebaoAmount);
		textViewMuyingAmount = (TextView) this.findViewById(R.id.textViewMuyingAmount);
		textViewPeishiAmount = (TextView) this.findViewById(R.id.textViewPeishiAmount);
		textViewOthersAmount = (TextView) this.findViewById(R.id.textViewOthersAmount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonCancle:
			new AlertDialog.Builder(this).setTitle("(订单不保留)确认删除？")// 设置对话框标题
					.setIcon(R.drawable.ic_alert_warning)// 设置对话框图标
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// AppConfig.tables and AppConfig.localOrderClothing are indexed
							// together, so both entries are removed to keep them aligned. Later
							// orders shift down by one index.
							if (type.equals("new")) {
								AppConfig.tables.remove(tableIndex);
								AppConfig.localOrderClothing.remove(tableIndex);

								finish();
							} else if (type.equals("edit")) {
								biaoJiDeleteOrder=true;
								// Reads the order from orderBaseListIng using the same tableIndex,
								// so that list must line up with the index this screen was opened
								// with.
								String president_id=AppConfig.orderBaseListIng.get(tableIndex).getPid();
								String order_num=AppConfig.orderBaseListIng.get(tableIndex).getNumber();
								AppConfig.DELETE_ING_ORDER_PATH="";
								// The path is stored in a static field, not passed to the task.
								// For example, president_id 7 and order_num A12 give
								// DELETE_ING_ORDER_URL + "president_id=7&order_num=A12".
								AppConfig.DELETE_ING_ORDER_PATH=AppConfig.DELETE_ING_ORDER_URL+"president_id="+president_id+"&order_num="+order_num;
								System.out.println("-------------result:"+AppConfig.DELETE_ING_ORDER_PATH);
								
								// The task gets only the context and the "clothing" label; the
								// activity finishes right after starting it.
								new GetDeleteInfoTask(OrderingClothingActivity.this,"clothing").execute();
								finish();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			break;
		// Rows map to category indexes 0 to 7: Shangyi 0, Xiayi 1, Lianyiqun 2, Neiyi 3, Xiebao 4,
		// Muying 5, Peishi 6, Qita 7. This is the same order as the amount slots in initData,
		// where cid "1" to "8" fill slots 0 to 7.
		case R.id.relativeLayoutShangyi:
			orderingItem(0);
			break;
		case R.id.relativeLayoutLianyiqun:
			orderingItem(2);
			break;
		case R.id.relativeLayoutXiebao:
			orderingItem(4);
			break;
		case R.id.relativeLayoutPeishi:
			orderingItem(6);
			break;
		case R.id.relativeLayoutXiayi:
			orderingItem(1);
			break;
		case R.id.relativeLayoutNeiyi:
			orderingItem(3);
			break;
		case R.id.relativeLayoutMuying:
			orderingItem(5);
			break;
		case R.id.relativeLayoutQita:
			orderingItem(7);
			break;
		case R.id.buttonOK:
			// president_id is always sent. "new" adds table_num and posts to add_order; every
			// other type adds order_num from orderClothingSelected and posts to edit_order_save.
			// In both cases the login token goes in the query string.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			if (type.equals("new")) {
				map.put("table_num", table);

				toOrderTask("new",
						"http://api.shop.example:8080/President_v2/add_order?token=" + AppConfig.loginStatus.getToken(), map);
			}
			else {
				map.put("order_num",AppConfig.orderClothingSelected.getOrderNumber());
				toOrderTask("edit",
						"http://api.shop.example:8080/President_v2/edit_order_save?token=" + AppConfig.loginStatus.getToken(),
						map);
			}
			break;

		}
	}

	/**
	 * The type parameter shadows the field of the same name. A fresh ProgressDialog is built on
	 * each call and handed to AppUtils.toTask, together with the "Clothing" label and tableIndex.
	 */
	private void toOrderTask(String type, String url, HashMap<String, String> hashMap) {
		dialog = new ProgressDialog(this);
		AppUtils.initDilog(dialog, "提示", "正在提交...");
		AppUtils.toTask(type, url, "Clothing", dialog, null, this, tableIndex, hashMap);
	}

	/**
	 * Passes the category, order position and mode, so the item screen edits the same shared order
	 * this screen reads.
	 */
	private void orderingItem(int index) {
		Intent intent = new Intent(this, OrderingClothingItemActivity.class);
		intent.putExtra("category_index", index);
		intent.putExtra("table_index", tableIndex);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Each non-null product adds discount price × total stock amount to the slot for its cid. For
	 * example, cid "3" at 25.0 with stock amounts 2 and 1 gives count 3, so amount[2] grows by
	 * 75.0 and shows on the Lianyiqun row. A cid outside "1" to "8" adds to no slot, and a null
	 * cid throws in the string switch.
	 */
	private void initData() {
		double[] amount = new double[8];
		if (type.equals("new")) {
			// The headline price is the order's own discount amount, not the sum of the eight
			// slots.
			textViewAmount.setText("价钱：" + AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount());
			textViewTable.setText("单号：" + table);
			for (ProductClothing pc : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
				if (pc != null) {
					// Quantities are summed across all stock entries (such as size or colour rows)
					// before the multiplication, so the price is applied once per unit.
					int count = 0;
					for (StockClothing pncs : pc.getStockClothings()) {
						count += pncs.getAmount();
					}
					switch (pc.getCid()) {
					case "1":
						amount[0] += pc.getDiscountPrice() * count;
						break;
					case "2":
						amount[1] += pc.getDiscountPrice() * count;
						break;
					case "3":
						amount[2] += pc.getDiscountPrice() * count;
						break;
					case "4":
						amount[3] += pc.getDiscountPrice() * count;
						break;
					case "5":
						amount[4] += pc.getDiscountPrice() * count;
						break;
					case "6":
						amount[5] += pc.getDiscountPrice() * count;
						break;
					case "7":
						amount[6] += pc.getDiscountPrice() * count;
						break;
					case "8":
						amount[7] += pc.getDiscountPrice() * count;
						break;
					default:
						break;
					}
				}
			}
		} else if (type.equals("edit")) {
			// Mirrors the "new" branch but reads the selected order; table was filled from the
			// intent in onCreate.
			textViewAmount.setText("价钱：" + AppConfig.orderClothingSelected.getDiscountAmount());
			textViewTable.setText("单号：" + table);
			for (ProductClothing pc : AppConfig.orderClothingSelected.getProductClothingList()) {
				if (pc != null) {
					int count = 0;
					for (StockClothing pncs : pc.getStockClothings()) {
						count += pncs.getAmount();
					}
					switch (pc.getCid()) {
					case "1":
						amount[0] += pc.getDiscountPrice() * count;
						break;
					case "2":
						amount[1] += pc.getDiscountPrice() * count;
						break;
					case "3":
						amount[2] += pc.getDiscountPrice() * count;
						break;
					case "4":
						amount[3] += pc.getDiscountPrice() * count;
						break;
					case "5":
						amount[4] += pc.getDiscountPrice() * count;
						break;
					case "6":
						amount[5] += pc.getDiscountPrice() * count;
						break;
					case "7":
						amount[6] += pc.getDiscountPrice() * count;
						break;
					case "8":
						amount[7] += pc.getDiscountPrice() * count;
						break;
					default:
						break;
					}
				}
			}
		}
		// A zero slot is shown as "0.0"; other values use Java's default double text, for example
		// 75.0 becomes "75.0".
		textViewShangyiAmount.setText(amount[0] == 0 ? "0.0" : "" + amount[0]);
		textViewXiayiAmount.setText(amount[1] == 0 ? "0.0" : "" + amount[1]);
		textViewLianyiqunAmount.setText(amount[2] == 0 ? "0.0" : "" + amount[2]);
		textViewNeiyiAmount.setText(amount[3] == 0 ? "0.0" : "" + amount[3]);
		textViewXiebaoAmount.setText(amount[4] == 0 ? "0.0" : "" + amount[4]);
		textViewMuyingAmount.setText(amount[5] == 0 ? "0.0" : "" + amount[5]);
		textViewPeishiAmount.setText(amount[6] == 0 ? "0.0" : "" + amount[6]);
		textViewOthersAmount.setText(amount[7] == 0 ? "0.0" : "" + amount[7]);
	}
}
