/*
 * Converts dp to whole pixels, rounding: 3dp at density 1.5 gives 5.
 */
package com.galdavo.okcityb.utils;

import android.content.Context;

/**
 * 单位换算
 */
public class DensityUtils {

	public static int dp2px(Context context, float dpVal) {
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
