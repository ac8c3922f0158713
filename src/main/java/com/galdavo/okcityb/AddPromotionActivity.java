/*
 * Drives a form for publishing a promotion: a spinner of promotion types, start and end date
 * fields filled from a date dialog, a title field, and a frame that shows one of four fragments
 * chosen by the selected type. The per-type values live in four shared lists in AppConfig, each
 * reset by initContent to a single map of empty strings. GetPromotionTypeTask fills typeList and
 * refreshes the adapter on every resume and on a confirmed refresh. Publishing checks the dates
 * and some type-specific values, writes the request fields into map, and after a confirm dialog
 * hands map to AddPromotionTask. initComponent must run before initData, because initData attaches
 * the adapter to the spinner it finds.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavo.okcityb.fragment.AllDiscountFragment;
import com.galdavo.okcityb.fragment.OtherDiscountFragment;
import com.galdavo.okcityb.fragment.QuotaDiscountFragment;
import com.galdavo.okcityb.fragment.TimeDiscountFragment;
import com.galdavo.okcityb.task.AddPromotionTask;
import com.galdavo.okcityb.task.GetPromotionTypeTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AddPromotionActivity extends ActionBarActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemSelectedListener {
	private RippleView buttonBack;
	private RippleView buttonRefresh;
	private Button buttonPublish;
	private Spinner spinnerPromotionType;
	private EditText editTextTitle;
	private EditText editTextStart;
	private EditText editTextEnd;
	private List<String> typeList;
	private Fragment timeDiscountFrame;
	private Fragment quotaDiscountFrame;
	private Fragment allDiscountFrame;
	private Fragment otherDiscountFrame;
	/**
	 * After initContent runs, this refers to the same map object held as AppConfig.otherContent's
	 * only row, because that row is seeded last; publish therefore writes its request keys into
	 * that row, next to title and other.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_add_promotion);

		initComponent();
		initData();
	}

	// 加载控件
	private void initComponent() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonRefresh = (RippleView) findViewById(R.id.buttonRefresh);
		buttonRefresh.setOnClickListener(this);

		buttonPublish = (Button) findViewById(R.id.buttonPublish);
		buttonPublish.setOnClickListener(this);

		editTextTitle = (EditText) findViewById(R.id.editTextTitle);

		editTextStart = (EditText) findViewById(R.id.editTextStart);

		editTextEnd = (EditText) findViewById(R.id.editTextEnd);

		spinnerPromotionType = (Spinner) findViewById(R.id.spinnerPromotionType);

		// Each keystroke copies the whole title into the title key of otherContent's row 0. This
		// relies on initContent having seeded that row, which initData does before the user can
		// type.
		editTextTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				AppConfig.otherContent.get(0).put("title", s + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The date fields open a date dialog on touch instead of taking typed input.
		editTextStart.setOnTouchListener(this);
		editTextEnd.setOnTouchListener(this);

	}

	// 加载初始数据
	private void initData() {
		// 活动类型数据
		typeList = new ArrayList<String>();
		// The adapter wraps typeList itself, so the type task can fill that list and refresh the
		// adapter without replacing either.
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, typeList);
		spinnerPromotionType.setAdapter(adapter);
		spinnerPromotionType.setOnItemSelectedListener(this);

		// Seeds the four shared lists before any fragment or the title watcher reads row 0.
		initContent();

		// 活动类型内容
		quotaDiscountFrame = new QuotaDiscountFragment();

		timeDiscountFrame = new TimeDiscountFragment();

		allDiscountFrame = new AllDiscountFragment();

		otherDiscountFrame = new OtherDiscountFragment();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. The types are fetched again; content rows are rebuilt only when
		// the shared lists have been emptied, so values entered before leaving are kept.
		GetPromotionTypeTask getPromotionTypeTask = new GetPromotionTypeTask(
				this);
		getPromotionTypeTask.setAdapter(adapter);
		getPromotionTypeTask.setTypeList(typeList);
		getPromotionTypeTask.execute();
		// The shared lists are empty only after the back button cleared them, so the form is reset
		// only in that case.
		if (AppConfig.otherContent.isEmpty()) {
			initContent();
		}
		editTextStart.setEnabled(true);
		editTextEnd.setEnabled(true);
	}

	// 加载初始数据，防止数据重叠
	private void initContent() {
		// Each list is cleared before its row is added, so repeated calls leave exactly one row
		// per list rather than stacking rows.
		AppConfig.quotaContent.clear();
		map = new HashMap<String, String>();
		map.put("full", "");
		map.put("minus", "");
		AppConfig.quotaContent.add(map);
		AppConfig.timeContent.clear();
		map = new HashMap<String, String>();
		map.put("discount", "");
		map.put("start", "");
		map.put("end", "");
		AppConfig.timeContent.add(map);
		AppConfig.allContent.clear();
		map = new HashMap<String, String>();
		map.put("all", "");
		AppConfig.allContent.add(map);
		AppConfig.otherContent.clear();
		map = new HashMap<String, String>();
		map.put("title", "");
		map.put("other", "");
		AppConfig.otherContent.add(map);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			// Emptying every list lets the next onResume see an empty otherContent and rebuild
			// fresh rows.
			AppConfig.quotaContent.clear();
			AppConfig.timeContent.clear();
			AppConfig.allContent.clear();
			AppConfig.otherContent.clear();
			this.finish();
			break;
		case R.id.buttonRefresh:
			new AlertDialog.Builder(this)
					.setTitle("是否更新活动种类")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									GetPromotionTypeTask getPromotionTypeTask = new GetPromotionTypeTask(
											AddPromotionActivity.this);
									getPromotionTypeTask.setAdapter(adapter);
									getPromotionTypeTask.setTypeList(typeList);
									getPromotionTypeTask.execute();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.buttonPublish:
			publish(spinnerPromotionType.getSelectedItemPosition());
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only the first touch of a gesture opens a dialog; returning true at the end consumes
		// every touch event, so the field never handles the gesture itself.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AddPromotionActivity.this);
			View view = View.inflate(AddPromotionActivity.this,
					R.layout.dialog_date, null);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
			datePicker.setCalendarViewShown(false);
			builder.setView(view);

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			// The picker starts on today's date, and the null listener means no callback fires
			// while the user scrolls it.
			datePicker.init(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

			if (v.getId() == R.id.editTextStart) {
				// EditText设置setInputType
				int inType = editTextStart.getInputType(); // backup the input type
				// Setting the input type to TYPE_NULL for the native touch handler lets the field
				// take focus and place its cursor without opening the soft keyboard; the old type
				// is then restored.
				editTextStart.setInputType(InputType.TYPE_NULL); // disable soft input
				editTextStart.onTouchEvent(event); // call native handler
				editTextStart.setInputType(inType); // restore input type
				editTextStart.setSelection(editTextStart.getText().length()); // 将光标移至文字末尾
				builder.setTitle("选取起始日期");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						// DatePicker months start at 0, so one is added, and %02d pads single
						// digits, so month 3 and day 7 become 03 and 07.
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));

						editTextStart.setText(sb);
						// Moves focus to the end field so the next step is choosing the end date.
						editTextEnd.requestFocus();
						dialog.cancel();
					}
				});
			} else if (v.getId() == R.id.editTextEnd) {
				// EditText设置setInputType
				int inType = editTextEnd.getInputType(); // backup the input type
				editTextEnd.setInputType(InputType.TYPE_NULL); // disable soft input
				editTextEnd.onTouchEvent(event); // call native handler
				editTextEnd.setInputType(inType); // restore input type
				editTextEnd.setSelection(editTextEnd.getText().length()); // 将光标移至文字末尾
				builder.setTitle("选取结束日期");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));

						editTextEnd.setText(sb);
						dialog.cancel();
					}
				});
			}
			Dialog dialog = builder.create();
			dialog.show();
		}
		return true;
	}

	// Spinner选中监听
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Every change of type resets all four lists and the title, so values entered for the
		// previous type do not carry over. The position is used as an index into
		// AppConfig.promotionTypes, so the spinner entries must be in the same order as that list.
		initContent();
		showFrameContent(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// 显示相应的Fragment
	public void showFrameContent(int index) {
		String type = AppConfig.promotionTypes.get(index).getType();
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// A type string matching none of the four branches leaves the transaction uncommitted and
		// the current fragment in place.
		if (type.equals("quota_discount")) {
			editTextTitle.setVisibility(View.GONE);
			transaction.replace(R.id.framePromotionType, quotaDiscountFrame)
					.commit();
		} else if (type.equals("all_discount")) {
			editTextTitle.setVisibility(View.GONE);
			transaction.replace(R.id.framePromotionType, allDiscountFrame)
					.commit();
		} else if (type.equals("time_discount")) {
			editTextTitle.setVisibility(View.GONE);
			transaction.replace(R.id.framePromotionType, timeDiscountFrame)
					.commit();
		} else if (type.equals("other")) {
			// Only the other type uses the title field, so its text is restored from
			// otherContent's row when it is shown.
			editTextTitle.setVisibility(View.VISIBLE);
			editTextTitle.setText(AppConfig.otherContent.get(0).get("title"));
			transaction.replace(R.id.framePromotionType, otherDiscountFrame)
					.commit();
		}
	}

	// 发布活动
	private void publish(final int index) {
		// A negative position means the spinner has no selection, for example before any types
		// have loaded, and then nothing is published.
		if (index < 0) {
			return;
		}
		String type = AppConfig.promotionTypes.get(index).getType();
		// The dates are checked first and trimmed, so a field holding only spaces counts as empty.
		if (editTextStart.getText().toString().trim().equals("")) {
			Toast.makeText(this, "开始日期不能为空", Toast.LENGTH_SHORT).show();
		} else if (editTextEnd.getText().toString().trim().equals("")) {
			Toast.makeText(this, "结束日期不能为空", Toast.LENGTH_SHORT).show();
		} else {
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("starting_time", editTextStart.getText().toString().trim());
			map.put("ending_time", editTextEnd.getText().toString().trim());
			map.put("activity_type", AppConfig.promotionTypes.get(index)
					.getId());
			if (type.equals("quota_discount")) {
				map.put("activity_rule",
						AppUtils.QuotaList2Json(AppConfig.quotaContent));
			} else if (type.equals("all_discount")) {
				// The rule is serialized before the discount is checked, but on an empty discount
				// the method returns early and the task is never started.
				map.put("activity_rule",
						AppUtils.AllList2Json(AppConfig.allContent));
				if (AppConfig.allContent.get(0).get("all").equals("")) {
					Toast.makeText(this, "折扣不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (type.equals("time_discount")) {
				map.put("activity_rule",
						AppUtils.TimeList2Json(AppConfig.timeContent));
			} else if (type.equals("other")) {
				map.put("activity_rule",
						AppUtils.OtherList2Json(AppConfig.otherContent));
				if (AppConfig.otherContent.get(0).get("title").equals("")) {
					Toast.makeText(this, "活动标题不能为空", Toast.LENGTH_SHORT).show();
					return;
				} else if (AppConfig.otherContent.get(0).get("other")
						.equals("")) {
					Toast.makeText(this, "活动细则不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// The task starts only after the user confirms, and it receives the same map object
			// that was filled above.
			new AlertDialog.Builder(this)
					.setTitle("48小时内无法更改")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AddPromotionTask addPromotionTask = new AddPromotionTask(
											AddPromotionActivity.this);
									addPromotionTask.setMap(map);
									addPromotionTask.execute();
								}
							}).setNegativeButton("取消", null).show();
		}
	}
}
