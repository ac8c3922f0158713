/*
 * Writes info-level log messages, all under one fixed tag.
 */
package com.galdavo.okcityb.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

	private static final String TAG = "okcityb";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
