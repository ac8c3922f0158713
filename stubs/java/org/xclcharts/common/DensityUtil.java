/*
 * Stand-in for org.xclcharts.common.DensityUtil of the XCL-Charts library, which no registry serves.
 * Only the member that the pie charts in view/chart call.
 */
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {

	// dp to whole pixels at the screen's density, rounded
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
