/*
 * Edits a list of time-based discount rows that lives in AppConfig.timeContent, where each row is
 * a map with "discount", "start" and "end" string values. getInstance hands out one shared
 * fragment. onCreateView inflates the layout, and onViewCreated then builds the hour list and the
 * row adapter. Each row's text field and two hour spinners write straight back into that row's
 * map. The button on row 0 appends a blank row, the button on any other row removes its own row,
 * and each click ends with a redraw of the list.
 */
package com.galdavo.okcityb.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;

import java.util.HashMap;

/**
 * 
 * @description 时间折扣
 */
public class TimeDiscountFragment extends Fragment {

	public ListView listView;//展示列表
	/**
	 * Hour labels from R.array.data_hour; an index into this array is the same as a spinner
	 * position, which is what the selection listeners and hourPosition depend on.
	 */
	private String[] HOURS;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Replaced by a fresh map on every add click, so rows appended to timeContent never share one
	 * map object.
	 */
	private HashMap<String, String> map = new HashMap<>();
	private TimeAdapter adapter;
	private View rootView;
	private static TimeDiscountFragment timeDiscountFragment;	
	/**
	 * Returns the one instance kept in the static field, creating it under the class lock on the
	 * first call.
	 */
	public static TimeDiscountFragment getInstance() {
		if (timeDiscountFragment == null) {
			synchronized (TimeDiscountFragment.class) {
				if (timeDiscountFragment == null) {
					timeDiscountFragment = new TimeDiscountFragment();
				}
			}
		}
		return timeDiscountFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_time_discount, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initComponent reads rootView, so it can only run once onCreateView has stored the
		// inflated layout.
		initComponent();
	}
	private void initComponent() {
		listView = (ListView) rootView.findViewById(R.id.listViewTimeDiscount);
		HOURS = getResources().getStringArray(R.array.data_hour);
		// One adapter is shared by the start and end spinners of every row.
		arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, HOURS);
		adapter = new TimeAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private class TimeAdapter extends BaseAdapter {
		private Context context;

		public TimeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The row count is the live size of the shared list, so any change to that list must
			// be followed by notifyDataSetChanged.
			return AppConfig.timeContent.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The spinner listeners below have their own parameter named position, so they reach
			// the row through this copy.
			final int index = position;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_time_discount, null);
				holder.editTextDiscount = (EditText) convertView.findViewById(R.id.editTextTimeDiscount);
				holder.spinnerStart = (Spinner) convertView.findViewById(R.id.spinnerStart);
				holder.spinnerStart.setAdapter(arrayAdapter);
				holder.spinnerEnd = (Spinner) convertView.findViewById(R.id.spinnerEnd);
				holder.spinnerEnd.setAdapter(arrayAdapter);
				holder.buttonAdd = (Button) convertView.findViewById(R.id.buttonTimeAdd);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// a recycled row still carries the watcher bound to its previous position
			if (holder.textWatcher != null) {
				holder.editTextDiscount.removeTextChangedListener(holder.textWatcher);
			}
			// No watcher is attached while the field is refilled, so this setText is not written
			// back into any row's map.
			holder.editTextDiscount.setText(AppConfig.timeContent.get(position).get("discount"));
			holder.textWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every text change stores the field's whole current text as the row's
					// discount, unparsed.
					AppConfig.timeContent.get(position).put("discount", s.toString());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			};
			holder.editTextDiscount.addTextChangedListener(holder.textWatcher);
			// Selections are restored without animation; hourPosition falls back to 0, so a new
			// row whose start and end are "" shows the first hour.
			holder.spinnerStart.setSelection(hourPosition(AppConfig.timeContent.get(position).get("start")), false);
			holder.spinnerEnd.setSelection(hourPosition(AppConfig.timeContent.get(position).get("end")), false);
			holder.spinnerStart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The label is trimmed and its "时" suffix removed before storing, so a label
					// such as "8时" is saved as "8", the form hourPosition compares against.
					AppConfig.timeContent.get(index).put("start", 
							HOURS[position].trim().replace("时", ""));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			holder.spinnerEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					AppConfig.timeContent.get(index).put("end", 
							HOURS[position].trim().replace("时", ""));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// Row 0 carries the add icon and every other row a minus icon, matching the two
			// branches of the click handler.
			if (position == 0) {
				holder.buttonAdd.setBackgroundResource(R.drawable.ic_action_new_gray);
			} else {
				holder.buttonAdd.setBackgroundResource(R.drawable.ic_action_minus_gray);
			}
			holder.buttonAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the one this row was bound with; notifyDataSetChanged rebinds
					// the rows, so later clicks see updated positions.
					if (position == 0) {
						// A row is added only while fewer than five exist; otherwise a short toast
						// reports the limit of five.
						if (AppConfig.timeContent.size() < 5) {
							map = new HashMap<String, String>();
							map.put("discount", "");
							map.put("start", "");
							map.put("end", "");
							AppConfig.timeContent.add(map);
						} else {
							Toast.makeText(getActivity(), "最多 5 条", Toast.LENGTH_SHORT).show();
						}
					} else {
						// Removes by index, shifting every later row up by one.
						AppConfig.timeContent.remove(position);
					}
					adapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		/**
		 * Scans the labels in order, normalizing each the same way the listeners do, and returns
		 * the first match; a null, empty or unknown value gives 0.
		 */
		private int hourPosition(String value) {
			for (int i = 0; i < HOURS.length; i++) {
				if (HOURS[i].trim().replace("时", "").equals(value)) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * Caches a row's views together with the watcher currently attached to its text field, so
		 * a recycled row can detach that watcher before it is rebound.
		 */
		class ViewHolder {
			
			public EditText editTextDiscount;
			public Spinner spinnerStart;
			public Spinner spinnerEnd;
			public Button buttonAdd;
			public TextWatcher textWatcher;
		}

	}

}
