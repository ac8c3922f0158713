/*
 * Shows a title-less dialog for editing a remark, prefilled from AppConfig.remark, and passes the
 * edited text to an OnSureClickListener when Sure is tapped. setView binds the views from
 * onCreate, so setText and getEditText need the dialog to have been created, and mListener must be
 * set before Sure is tapped. Each button closes the keyboard twice: once through the text field's
 * window token and once through the dialog's decor view.
 */
package com.galdavo.okcityb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;

public class InputFoodRemarkDialog extends Dialog {
	private Context context;
	private EditText editText;
	private Button button_sure, button_cancel;
	public OnSureClickListener mListener;

	public InputFoodRemarkDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setmListener(OnSureClickListener mListener) {
		this.mListener = mListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because window features cannot be requested
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input_food_remark);
		setView();
	}

	private void setView() {
		this.button_sure = (Button) findViewById(R.id.buttonSure);
		this.button_cancel = (Button) findViewById(R.id.buttonCancle);
		this.editText = ((EditText) findViewById(R.id.editTextTable));
		// AppConfig.remark must be non-null when the dialog is created; its current value is shown
		// each time the views are bound.
		this.editText.setText(AppConfig.remark.toString());
		this.button_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sure does not dismiss the dialog; only Cancel does.
				InputFoodRemarkDialog.this.mListener.getText(InputFoodRemarkDialog.this.editText.getText().toString());
				collapseSoftInputMethod();
				hideInput();
			}
		});
		this.button_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputFoodRemarkDialog.this.dismiss();
				collapseSoftInputMethod();
				hideInput();
			}
		});
	}

	public void setText(String string) {
		this.editText.setText(string);
		CharSequence text = this.editText.getText();
		// Puts the cursor after the last character; for example, "no ice" leaves the selection at
		// 6.
		this.editText.setSelection(text.length());
	}

	public EditText getEditText() {
		return this.editText;
	}

	public static abstract interface OnSureClickListener {
		public abstract void getText(String text);
	}

	/**
	 * 收起键盘
	 */
	public void collapseSoftInputMethod() {
		// 隐藏输入法
		InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 强制隐藏输入法键盘
	 */
	public void hideInput() {
		InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr != null) {
			// With flags 0 the hide is not limited the way HIDE_NOT_ALWAYS is, so this also closes
			// a keyboard that was shown forcibly. The null check skips the call if the service is
			// unavailable.
			inputMgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

}
