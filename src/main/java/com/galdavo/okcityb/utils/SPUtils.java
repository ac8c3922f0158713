/*
 * Reads and writes app settings in one private preferences file, picking the typed accessor from
 * the value's class.
 */
package com.galdavo.okcityb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具：按值（默认值）的类型存取，Boolean存为boolean，其余存为字符串
 */
public class SPUtils {

	public static final String FILE_NAME = "okcityb";

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else {
			// Numbers lose their type: put(key, 5) stores "5".
			editor.putString(key, object.toString());
		}
		// apply updates memory at once and writes the file in the background.
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		// For a non-boolean default the result is a String, so get(key, 0) after put(key, 5)
		// returns "5", not an Integer.
		return sp.getString(key, defaultObject.toString());
	}
}
