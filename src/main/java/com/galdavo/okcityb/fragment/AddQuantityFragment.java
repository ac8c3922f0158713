/*
 * Shows an editable list of time-range discount rows backed by the shared AppConfig.timeContent
 * list, where each row is a map holding "discount", "start" and "end" strings. onCreateView keeps
 * the inflated view, and onViewCreated then runs initComponent, which loads the hour labels,
 * builds one spinner adapter and attaches TimeAdapter to the list. TimeAdapter takes its row count
 * from AppConfig.timeContent, fills each row from that row's map and writes edits straight back
 * into the same map. The first row's button appends a blank row, up to five rows; any other row's
 * button removes its own row, and each click refreshes the list.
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

public class AddQuantityFragment extends Fragment{
	public ListView listView;
	private String[] HOURS;
	private HashMap<String, String> map=new HashMap<String, String>();
	private ArrayAdapter<String> arrayAdapter;
	private TimeAdapter adapter;
	private View rootView;
	private static AddQuantityFragment addQuantityFragment;
	
	/**
	 * Lazily creates one shared instance with double-checked locking, and every later call returns
	 * that same object.
	 */
	public static AddQuantityFragment getInstance(){
		if (addQuantityFragment==null) {
			synchronized (TimeDiscountFragment.class) {
				if (addQuantityFragment==null) {
					addQuantityFragment=new AddQuantityFragment();
				}
			}
		}
		return addQuantityFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_add_quantity, container,false);
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initComponent();
	}
	/**
	 * Needs rootView, so it can only run after onCreateView; onViewCreated guarantees that order.
	 */
	private void initComponent() {
		listView=(ListView) rootView.findViewById(R.id.listViewQuantity);
		// Stored start and end values are these labels trimmed and with the "时" character removed,
		// and hourIndex maps them back to spinner positions.
		HOURS=getResources().getStringArray(R.array.data_hour);
		// Both spinners in every row use this one adapter, so they offer the same hour list.
		arrayAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, HOURS);
		adapter=new TimeAdapter(getActivity());
		listView.setAdapter(adapter);
	}
	
	private class TimeAdapter extends BaseAdapter{
		private Context context;
		
		public TimeAdapter(Context context){
			this.context=context;
		}
		
		@Override
		public int getCount() {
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

		/**
		 * Reuses the ViewHolder cached in a recycled convertView's tag, and otherwise inflates a
		 * new row and caches its views.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int index=position;
			ViewHolder holder=null;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.layout_item_quantity, null);
				holder.editTextDiscount=(EditText) convertView.findViewById(R.id.editTextTimeDiscount);
				holder.spinnerStart=(Spinner) convertView.findViewById(R.id.spinnerStart);
				holder.spinnerStart.setAdapter(arrayAdapter);
				holder.spinnerEnd=(Spinner) convertView.findViewById(R.id.spinnerEnd);
				holder.spinnerEnd.setAdapter(arrayAdapter);
				holder.buttonAdd=(Button) convertView.findViewById(R.id.buttonQuotaAdd);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			//填充数据
			if (holder.watcher!=null) {
				holder.editTextDiscount.removeTextChangedListener(holder.watcher);
			}
			holder.editTextDiscount.setText(AppConfig.timeContent.get(position).get("discount"));
			// Copies each edit into this position's map as it is typed, so the map always holds
			// the current text without any save step.
			holder.watcher=new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					AppConfig.timeContent.get(position).put("discount", s.toString());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			holder.editTextDiscount.addTextChangedListener(holder.watcher);
			//起始时间
			holder.spinnerStart.setSelection(hourIndex(AppConfig.timeContent.get(position).get("start")));
			holder.spinnerStart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
					// Stores the label in the same trimmed, suffix-free form that hourIndex
					// compares against.
					AppConfig.timeContent.get(index).put("start", HOURS[position1].trim().replace("时", ""));
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			//终止时间
			holder.spinnerEnd.setSelection(hourIndex(AppConfig.timeContent.get(position).get("end")));
			holder.spinnerEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
					AppConfig.timeContent.get(index).put("end", HOURS[position1].trim().replace("时", ""));
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			//设置添加或删除按钮背景
			if (position==0) {
				holder.buttonAdd.setBackgroundResource(R.drawable.bg_item_lan_jia);
			}else {
				holder.buttonAdd.setBackgroundResource(R.drawable.bg_item_lan_jian);
			}
			//添加或删除数据
			holder.buttonAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position==0) {
						// Adding caps the list at five rows; at five, a toast is shown instead and
						// nothing is added.
						if (AppConfig.timeContent.size()<5) {
							// A fresh map is made for each new row so that rows never share a map,
							// and all three keys start blank.
							map=new HashMap<String, String>();
							map.put("discount", "");
							map.put("start", "");
							map.put("end", "");
							AppConfig.timeContent.add(map);
						}else {
							Toast.makeText(getActivity(), "最多 5 条", Toast.LENGTH_SHORT).show();
						}
					}else {
						// Removes by the position captured when the row was bound.
						AppConfig.timeContent.remove(position);
					}
					// Redraws the list so the count and every row are re-read from the changed
					// list.
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
		/**
		 * Linear search for the first label whose normalised form equals value; a null or
		 * unmatched value returns 0.
		 */
		private int hourIndex(String value) {
			for (int i=0; i<HOURS.length; i++) {
				if (HOURS[i].trim().replace("时", "").equals(value)) {
					return i;
				}
			}
			return 0;
		}
		
		/**
		 * Holds one row's views plus the watcher attached to its EditText, kept so that watcher
		 * can be detached when the row is rebound.
		 */
		class ViewHolder{
			public Spinner spinnerStart,spinnerEnd;
			public EditText editTextDiscount;
			public Button buttonAdd;
			public TextWatcher watcher;
		}
	}
}
