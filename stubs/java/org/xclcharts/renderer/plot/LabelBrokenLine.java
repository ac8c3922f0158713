/*
 * Stand-in for org.xclcharts.renderer.plot.LabelBrokenLine of the XCL-Charts library, which no
 * registry serves: the bent line from a pie slice to its label. setLinePointStyle is what the pie
 * charts in view/chart call; PieChart has it drawn through render.
 */
package org.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

public class LabelBrokenLine {

	private XEnum.LabelLinePoint linePointStyle;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelBrokenLine() {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2f);
		pointPaint.setStyle(Paint.Style.FILL);
	}

	public void setLinePointStyle(XEnum.LabelLinePoint style) {
		linePointStyle = style;
	}

	// from the slice edge (x0,y0) out to the bend (x1,y1), then across to the label (x2,y2)
	public void render(Canvas canvas, float x0, float y0, float x1, float y1, float x2, float y2,
			int lineColor, int pointColor) {
		linePaint.setColor(lineColor);
		canvas.drawLine(x0, y0, x1, y1, linePaint);
		canvas.drawLine(x1, y1, x2, y2, linePaint);
		if (linePointStyle == XEnum.LabelLinePoint.END) {
			pointPaint.setColor(pointColor);
			canvas.drawCircle(x2, y2, linePaint.getStrokeWidth() * 2, pointPaint);
		}
	}
}
