/*
 * Shows one discount text in an EditText and mirrors every edit into the first entry of
 * AppConfig.allContent under the key "all". The view is inflated in onCreateView. onViewCreated
 * then fills the field from that entry and attaches a watcher that writes each change back, so the
 * shared entry always holds the latest text. The first entry must already exist when the view is
 * created, or the lookup fails.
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
 * @description 全场折扣：一个折扣，写入 AppConfig.allContent 的第一行（键 "all"）
 */
public class AllDiscountFragment extends Fragment {

	private View rootView;
	private EditText editTextAllDiscount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_all_discount, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// rootView is set in onCreateView, which runs before onViewCreated.
		editTextAllDiscount = (EditText) rootView.findViewById(R.id.editTextAllDiscount);
		// The text is filled before the watcher is attached, so this initial fill is not written
		// back.
		editTextAllDiscount.setText(AppConfig.allContent.get(0).get("all"));
		editTextAllDiscount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Writes the whole current text on every change, so typing "8" then "5" leaves
				// "85", and clearing the field stores "".
				AppConfig.allContent.get(0).put("all", s.toString());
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
