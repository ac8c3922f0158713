/*
 * Queries orders between two picked dates, lists them, and can print the results over the printer
 * connection held in AppConfig.socket. Dates come from a DatePicker dialog. SearchOrderTask sends
 * the query and is given the adapter, while printing reads the static searchOrders list.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavo.okcityb.adapter.OrderRecordAdapter;
import com.galdavo.okcityb.bean.SearchOrder;
import com.galdavo.okcityb.task.SearchOrderTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.BTPrinterUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 订单记录：按日期查询已完成的订单，可打印
 */
public class OrderRecordActivity extends ActionBarActivity implements View.OnClickListener {
	/**
	 * Public and static so code outside this activity can reach it. onCreate replaces it with a
	 * new empty list, so each visit starts with no records.
	 */
	public static List<SearchOrder> searchOrders = new ArrayList<SearchOrder>();

	private RippleView buttonBack;
	private EditText editTextStart;
	private EditText editTextEnd;
	private ImageButton buttonSearch;
	private Button buttonPrint;
	private ListView listViewRecord;
	private OrderRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_record);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		editTextStart = (EditText) findViewById(R.id.editTextStart);
		editTextStart.setOnClickListener(this);
		editTextEnd = (EditText) findViewById(R.id.editTextEnd);
		editTextEnd.setOnClickListener(this);
		buttonSearch = (ImageButton) findViewById(R.id.buttonSearch);
		buttonSearch.setOnClickListener(this);
		buttonPrint = (Button) findViewById(R.id.buttonPrint);
		buttonPrint.setOnClickListener(this);
		listViewRecord = (ListView) findViewById(R.id.listViewRecord);
		searchOrders = new ArrayList<SearchOrder>();
		adapter = new OrderRecordAdapter(this);
		listViewRecord.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.editTextStart:
			pickDate(editTextStart, "选取起始日期");
			break;
		case R.id.editTextEnd:
			pickDate(editTextEnd, "选取结束日期");
			break;
		case R.id.buttonSearch:
			search();
			break;
		case R.id.buttonPrint:
			// Printing needs both a connected socket and at least one record; the socket is
			// checked first.
			if (AppConfig.socket == null || !AppConfig.socket.isConnected()) {
				ToastUtils.show(this, "打印机未连接", Toast.LENGTH_SHORT);
			} else if (searchOrders.size() == 0) {
				ToastUtils.show(this, "订单记录为空", Toast.LENGTH_SHORT);
			} else {
				BTPrinterUtils.printOrderRecord(searchOrders);
			}
			break;
		}
	}

	/**
	 * 选择日期，格式 yyyy-MM-dd
	 */
	private void pickDate(final EditText editText, String title) {
		// The calendar view is hidden so only the spinners show, and the picker starts on today's
		// date. No change listener is needed because the value is read when OK is pressed.
		View view = View.inflate(this, R.layout.dialog_date, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		datePicker.setCalendarViewShown(false);
		Calendar cal = Calendar.getInstance();
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);
		// There is no cancel button; dismissing the dialog leaves the field unchanged.
		new AlertDialog.Builder(this).setTitle(title).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months are zero-based, so 1 is added, and both month and day
						// are zero-padded: month index 2 and day 5 become "-03-05".
						editText.setText(String.format("%d-%02d-%02d", datePicker.getYear(),
								datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
					}
				}).show();
	}

	private void search() {
		// Only emptiness is checked here. The two strings are sent as start_time and end_time,
		// together with the shop's id.
		if (editTextStart.getText().toString().equals("")) {
			ToastUtils.show(this, "开始日期不能为空", Toast.LENGTH_SHORT);
		} else if (editTextEnd.getText().toString().equals("")) {
			ToastUtils.show(this, "结束日期不能为空", Toast.LENGTH_SHORT);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("start_time", editTextStart.getText().toString().trim());
			map.put("end_time", editTextEnd.getText().toString().trim());
			SearchOrderTask searchOrderTask = new SearchOrderTask(this);
			searchOrderTask.setMap(map);
			// The adapter is handed to the task because this method does not update the list
			// itself.
			searchOrderTask.setAdapter(adapter);
			searchOrderTask.execute();
		}
	}
}
