/*
 * Shows a toast message with the given text and duration.
 */
package com.galdavo.okcityb.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class ToastUtils {

	public static void show(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
