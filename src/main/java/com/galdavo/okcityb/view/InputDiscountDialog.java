/*
 * Shows a dialog with one text field and Sure and Cancel buttons, and hands the typed text to an
 * OnSureClickListener set by the caller. onCreate inflates the layout and setView binds the views,
 * so setText and getEditText only work after the dialog has been created, and mListener must be
 * set before Sure is tapped.
 */
package com.galdavo.okcityb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galdavo.okcityb.R;

public class InputDiscountDialog extends Dialog {
	private Context context;
	private EditText editText;
	private Button button_sure, button_cancel;
	public OnSureClickListener mListener;

	public InputDiscountDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setmListener(OnSureClickListener mListener) {
		this.mListener = mListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_discount);
		setView();
	}

	private void setView() {
		this.button_sure = (Button) findViewById(R.id.buttonSure);
		this.button_cancel = (Button) findViewById(R.id.buttonCancle);
		this.editText = ((EditText) findViewById(R.id.editTextTable));
		// Sure passes the text to mListener and closes the keyboard but does not dismiss the
		// dialog; Cancel dismisses it first and then closes the keyboard.
		this.button_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputDiscountDialog.this.mListener.getText(InputDiscountDialog.this.editText.getText().toString());
				collapseSoftInputMethod();
			}
		});
		this.button_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputDiscountDialog.this.dismiss();
				collapseSoftInputMethod();
			}
		});

		// The field starts empty once the views are bound.
		this.editText.setText("");
	}

	public void setText(String string) {
		this.editText.setText(string);
		CharSequence text = this.editText.getText();
		// Moves the cursor after the last character; for example, "8.5" puts the selection at
		// index 3.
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
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with a forced request, using the
		// text field's window token.
		manager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
