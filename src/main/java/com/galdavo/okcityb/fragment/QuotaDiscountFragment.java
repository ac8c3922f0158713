/*
 * Edits a list of full and minus amount pairs kept in AppConfig.quotaContent, each pair a map
 * under the keys full and minus, shown one row each. Typing in a row's two fields writes the text
 * straight back into that row's map. The first row's button appends an empty pair, up to five rows
 * in total, and every other row's button deletes its own pair. Both then call
 * notifyDataSetChanged, which rebinds every visible row to its current position.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;

import java.util.HashMap;

public class QuotaDiscountFragment extends Fragment {

	private View rootView;
	
	private ListView listView;
	private QuotaAdapter adapter;
	
	/**
	 * Holds the last pair appended by the first row's button; a fresh map is made for each append,
	 * so no two rows share one map and edits to one row never show in another.
	 */
	private HashMap<String ,String> map = new HashMap<String, String>();
	
	private static QuotaDiscountFragment quotaDiscountFragment;
	
	/**
	 * Lazily creates one shared instance, with a second check inside the lock against two threads
	 * creating one each.
	 */
	public static QuotaDiscountFragment getInstance() {
		if (quotaDiscountFragment == null) {
			synchronized (QuotaDiscountFragment.class) {
				if (quotaDiscountFragment == null) {
					quotaDiscountFragment = new QuotaDiscountFragment();
				}
			}
		}
		return quotaDiscountFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_quota_discount, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		initComponent();
	}
	
	private void initComponent(){
		listView = (ListView) rootView.findViewById(R.id.listViewQuotaDiscount);
		
		adapter = new QuotaAdapter(getActivity());
		listView.setAdapter(adapter);
	}
	
	private class QuotaAdapter extends BaseAdapter {
		private Context context;

		public QuotaAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return AppConfig.quotaContent.size();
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_quota_discount, null);
				holder.editTextFull = (EditText) convertView.findViewById(R.id.editTextFullPrice);
				holder.editTextMinus = (EditText) convertView.findViewById(R.id.editTextMinusPrice);
				holder.buttonAdd = (Button) convertView.findViewById(R.id.buttonQuotaAdd);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A recycled row still carries the watchers of the position it showed before
			if (holder.fullWatcher != null) {
				holder.editTextFull.removeTextChangedListener(holder.fullWatcher);
			}
			if (holder.minusWatcher != null) {
				holder.editTextMinus.removeTextChangedListener(holder.minusWatcher);
			}
			// The text is set after the old watchers are gone and before the new ones are added,
			// so filling the field writes nothing; without the removal, a row recycled from
			// position 2 to position 0 would copy position 0's amount into position 2's map.
			holder.editTextFull.setText(AppConfig.quotaContent.get(position).get("full"));
			holder.fullWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Stores the whole current text on each change, so the map always has the
					// latest text, including an empty string when the field is cleared.
					AppConfig.quotaContent.get(position).put("full", s.toString());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {

				}
			};
			holder.editTextFull.addTextChangedListener(holder.fullWatcher);
			holder.editTextMinus.setText(AppConfig.quotaContent.get(position).get("minus"));
			holder.minusWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					AppConfig.quotaContent.get(position).put("minus", s.toString());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {

				}
			};
			holder.editTextMinus.addTextChangedListener(holder.minusWatcher);
			// Row 0 gets one background and every other row the other, matching the add action of
			// row 0 and the remove action of the rest.
			if (position == 0) {
				holder.buttonAdd.setBackgroundResource(R.drawable.bg_item_lan_jia);
			} else {
				holder.buttonAdd.setBackgroundResource(R.drawable.bg_item_lan_jian);
			}
			
			holder.buttonAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (position == 0) {
						// Checked before adding: with four rows a fifth is added, and with five a
						// toast is shown and nothing changes.
						if(AppConfig.quotaContent.size() < 5){
							map = new HashMap<String, String>();
							map.put("full", "");
							map.put("minus", "");
							AppConfig.quotaContent.add(map);
						}else{
							Toast.makeText(getActivity(), "最多 5 条", Toast.LENGTH_SHORT).show();
						}
					} else {
						// Removing shifts every later pair down by one; the rebind that follows
						// gives those rows their new positions.
						AppConfig.quotaContent.remove(position);
					}
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			public EditText editTextFull;						//满
			public EditText editTextMinus;						//减
			public Button buttonAdd;
			/**
			 * Watchers currently attached to this row's fields, kept so that the next bind can
			 * detach them.
			 */
			public TextWatcher fullWatcher;
			public TextWatcher minusWatcher;
		}

	}
}
