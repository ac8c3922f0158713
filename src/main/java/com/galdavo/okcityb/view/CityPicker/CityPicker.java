/*
 * Builds a two-column province and city chooser in code. Construction parses the raw file into
 * parallel lists, adds two single-choice ListViews side by side and marks the first entries. Taps
 * go through select, which updates the marks via show and then notifies the callback; show alone
 * never notifies.
 */
package com.galdavo.okcityb.view.CityPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galdavo.okcityb.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 省市联动选择：左边省份、右边城市两列。数据来自res/raw/city.txt，每行"省份:城市,城市,..."。
 * 选中省份时城市列换成该省的城市并选中第一个；每次选择都回调testCity.cityAll(省, 市)。
 */
public class CityPicker extends LinearLayout {

	/** 选择变化的回调 */
	public interface testCity {
		void cityAll(String sheng, String shi);
	}

	/**
	 * provinces and cities run in parallel: cities.get(i) holds the cities of provinces.get(i).
	 */
	private final List<String> provinces = new ArrayList<String>();
	private final List<List<String>> cities = new ArrayList<List<String>>();
	/**
	 * Backing list of the city adapter, refilled in place so the adapter keeps seeing the same
	 * list.
	 */
	private final List<String> shownCities = new ArrayList<String>();
	private ListView provinceList, cityList;
	private ArrayAdapter<String> cityAdapter;
	/**
	 * Index of the current province in provinces and of the current city in shownCities.
	 */
	private int province, city;
	private testCity callback;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		readCities();
		provinceList = addList(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, provinces));
		cityAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, shownCities);
		cityList = addList(cityAdapter);
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped province starts at its first city.
				select(position, 0);
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(province, position);
			}
		});
		// Marks the first entries without a callback, which cannot be set yet; city.txt must yield
		// at least one province here.
		show(0, 0);
	}

	private ListView addList(ArrayAdapter<String> adapter) {
		ListView listView = new ListView(getContext());
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(0,
				(int) (200 * getResources().getDisplayMetrics().density), 1f));
		return listView;
	}

	private void readCities() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.city), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Only lines with exactly one colon and text after it are kept: "A:x,y" gives
				// province A with cities x and y, while "A:" splits into one part and is skipped.
				String[] parts = line.trim().split(":");
				if (parts.length == 2) {
					provinces.add(parts[0]);
					cities.add(Arrays.asList(parts[1].split(",")));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void show(int p, int c) {
		province = p;
		city = c;
		shownCities.clear();
		shownCities.addAll(cities.get(p));
		cityAdapter.notifyDataSetChanged();
		provinceList.setItemChecked(p, true);
		cityList.setItemChecked(c, true);
	}

	private void select(int p, int c) {
		show(p, c);
		if (callback != null) {
			callback.cityAll(provinces.get(p), shownCities.get(c));
		}
	}

	/** 当前选中的"省份 城市" */
	public String getCity_string() {
		return provinces.get(province) + " " + shownCities.get(city);
	}

	public void setCity(testCity callback) {
		this.callback = callback;
	}
}
