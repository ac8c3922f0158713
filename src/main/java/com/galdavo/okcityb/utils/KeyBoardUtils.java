/*
 * Hides the soft keyboard for the window holding a given input field.
 */
package com.galdavo.okcityb.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class KeyBoardUtils {

	/**
	 * 收起输入框的软键盘
	 */
	public static void closeKeyboard(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard even when it was shown explicitly.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
