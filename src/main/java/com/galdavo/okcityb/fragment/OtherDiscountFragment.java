/*
 * Shows the rule text for other promotions in an editable field and writes each edit straight back
 * into the shared AppConfig.otherContent, so any screen that later reads that map gets the latest
 * text with no separate save step. The view is inflated in onCreateView and wired in
 * onViewCreated, which relies on rootView already being set.
 */
package com.galdavo.okcityb.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;

/**
 * @description 其他活动：活动细则写入 AppConfig.otherContent 的第一行（键 "other"），标题在活动页上
 */
public class OtherDiscountFragment extends Fragment {

	private View rootView;
	private EditText editTextOtherRule;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_other_discount, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		editTextOtherRule = (EditText) rootView.findViewById(R.id.editTextOtherRule);
		// Precondition: AppConfig.otherContent already holds at least one map, because the text is
		// read from index 0.
		editTextOtherRule.setText(AppConfig.otherContent.get(0).get("other"));
		// The listener is added after setText, so loading the saved text does not write it back
		// into the map.
		editTextOtherRule.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				AppConfig.otherContent.get(0).put("other", s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
