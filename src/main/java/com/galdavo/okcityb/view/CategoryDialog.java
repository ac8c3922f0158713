/*
 * A dialog with one text field and confirm and cancel buttons. The views are looked up in
 * onCreate, which Android runs on the first show(), so setText and getEditText only work after
 * show(); before that, editText is null. Confirm passes the field's text to the listener and hides
 * the keyboard but leaves the dialog open. Cancel dismisses the dialog and hides the keyboard.
 */
package com.galdavo.okcityb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galdavo.okcityb.R;

public class CategoryDialog extends Dialog {
	
	private Button button_sure;
	private Button button_cancel;
	/**
	 * Must be set before confirm is pressed; if it is null, the click throws a
	 * NullPointerException.
	 */
	public OnSureClickListener mListener;
	private EditText editText;
	/**
	 * The constructor's context, kept so collapseSoftInputMethod can look up the
	 * InputMethodManager.
	 */
	private Context context;
	
	public void setmListener(OnSureClickListener listener) {
		this.mListener = listener;
	}
	
	public CategoryDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_category);
		setView();
	}

	private void setView() {
		// 初始化界面
		button_sure = (Button) findViewById(R.id.buttonSure);
		button_cancel = (Button) findViewById(R.id.buttonCancle);
		editText = (EditText) findViewById(R.id.editTextCategory);
		// 初始化界面数据
		button_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here, so the listener or caller must close it.
				mListener.getText(editText.getText().toString());
				collapseSoftInputMethod();
			}
		});
		button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The window token comes from editText, so hiding the keyboard after dismiss still
				// refers to the field's window.
				dismiss();
				collapseSoftInputMethod();
			}
		});
		
		// Moves the cursor to the end of whatever text the layout gives the field when it is
		// created.
		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		
	}

	public void setText(String text){
		editText.setText(text);
	}
	
	public EditText getEditText() {
		return editText;
	}
	
	public interface OnSureClickListener {
		void getText(String text);
	}
	
	public void collapseSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
