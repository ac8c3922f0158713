/*
 * Title-less input dialog whose heading comes from setTitleText and whose typed text goes to an
 * OnSureClickListener when Sure is tapped. setTitleText must be called before the dialog is first
 * shown, because setView copies the title into the view only once, during onCreate. setText and
 * getEditText need the views bound, and mListener must be set before Sure is tapped.
 */
package com.galdavo.okcityb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdavo.okcityb.R;

public class InputTableDialog extends Dialog {
	private Context context;
	private EditText editText;
	private Button button_sure, button_cancel;
	public OnSureClickListener mListener;
	private TextView title;
	private String titleText;
	private InputTableDialog inputTableDialog;
	public DialogInterface.OnCancelListener cancelListener;

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public InputTableDialog(Context context) {
		super(context);
		this.context = context;

	}

	public void setmListener(OnSureClickListener mListener) {
		this.mListener = mListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input_table);
		setView();
	}

	private void setView() {
		this.title = (TextView) findViewById(R.id.tvTitle);
		// If titleText is null, the title shows as empty, because TextView treats null text as
		// empty.
		this.title.setText(titleText);
		this.button_sure = (Button) findViewById(R.id.buttonSure);
		this.button_cancel = (Button) findViewById(R.id.buttonCancle);
		this.editText = ((EditText) findViewById(R.id.editTextTable));
		this.button_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sure sends the text and closes the keyboard through the field's token with
				// HIDE_NOT_ALWAYS; it does not dismiss the dialog.
				InputTableDialog.this.mListener.getText(InputTableDialog.this.editText.getText().toString());
				collapseSoftInputMethod();
			}
		});
		this.button_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel dismisses and then hides the keyboard with hideInput, which uses the
				// decor view token and flags 0.
				InputTableDialog.this.dismiss();
				hideInput();
			}
		});

		// The field starts empty when the views are bound.
		this.editText.setText("");
	}

	public void setText(String string) {
		this.editText.setText(string);
		CharSequence text = this.editText.getText();
		// The cursor goes after the last character; for example, "12" sets the selection to 2.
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
			// The null check skips the hide when the input method service is unavailable; flags 0
			// also close a keyboard that was forced open.
			inputMgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

}
