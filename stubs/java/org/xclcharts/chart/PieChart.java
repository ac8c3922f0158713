/*
 * Stand-in for org.xclcharts.chart.PieChart of the XCL-Charts library, which no registry serves. It
 * has only the members that the pie charts in view/chart call. render draws the pie on the given
 * Canvas: one slice per PieData, each its percentage of the total angle set (that angle grows while
 * the chart animates), in its colour, a selected slice moved out a little, each with its label at the
 * end of a bent line, and the legend below.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.LabelBrokenLine;
import org.xclcharts.renderer.plot.PlotLegend;

import java.util.ArrayList;
import java.util.List;

public class PieChart {

	private float width;
	private float height;
	private float paddingLeft;
	private float paddingTop;
	private float paddingRight;
	private float paddingBottom;

	// set and swept from the animation thread, drawn on the UI thread
	private volatile List<PieData> dataSource;
	private volatile float totalAngle = 360f;

	private XEnum.SliceLabelStyle labelStyle;
	private final LabelBrokenLine labelBrokenLine = new LabelBrokenLine();
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PlotLegend plotLegend = new PlotLegend();
	private boolean syncLabelColor = false;
	private boolean syncLabelPointColor = false;
	private boolean gradient = true;
	private boolean listenItemClick = false;
	private boolean clickedFocus = false;

	// the slices as last drawn, {centre x, centre y, radius, start angle, sweep}, for
	// getPositionRecord
	private volatile List<float[]> arcs = new ArrayList<float[]>();
	private volatile int focusID = -1;

	public PieChart() {
		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextSize(18f);
	}

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setLabelStyle(XEnum.SliceLabelStyle style) {
		labelStyle = style;
	}

	public LabelBrokenLine getLabelBrokenLine() {
		return labelBrokenLine;
	}

	// label text in its slice's colour
	public void syncLabelColor() {
		syncLabelColor = true;
	}

	// the dot at the end of a label line in its slice's colour
	public void syncLabelPointColor() {
		syncLabelPointColor = true;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	// slices in flat colour instead of shaded from a lighter centre
	public void hideGradient() {
		gradient = false;
	}

	public void ActiveListenItemClick() {
		listenItemClick = true;
	}

	public boolean getListenItemClickStatus() {
		return listenItemClick;
	}

	// the slice last found by getPositionRecord gets an outline
	public void showClikedFocus() {
		clickedFocus = true;
	}

	// the stand-in has no panning: nothing to turn off
	public void disablePanMode() {
	}

	public PlotLegend getPlotLegend() {
		return plotLegend;
	}

	public void setDataSource(List<PieData> dataSource) {
		this.dataSource = dataSource;
	}

	public void setTotalAngle(float totalAngle) {
		this.totalAngle = totalAngle;
	}

	// the slice drawn under the point, or null
	public ArcPosition getPositionRecord(float x, float y) {
		List<float[]> drawn = arcs;
		for (int i = 0; i < drawn.size(); i++) {
			float[] arc = drawn.get(i);
			float dx = x - arc[0];
			float dy = y - arc[1];
			if (dx * dx + dy * dy > arc[2] * arc[2]) {
				continue;
			}
			float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
			float from = ((angle - arc[3]) % 360f + 360f) % 360f;
			if (from < arc[4]) {
				if (clickedFocus) {
					focusID = i;
				}
				return new ArcPosition(i);
			}
		}
		return null;
	}

	public boolean render(Canvas canvas) throws Exception {
		List<PieData> data = dataSource;
		float plotLeft = paddingLeft;
		float plotTop = paddingTop;
		float plotRight = width - paddingRight;
		float plotBottom = height - paddingBottom;
		if (data == null || data.isEmpty() || plotRight <= plotLeft || plotBottom <= plotTop) {
			return false;
		}
		float cx = (plotLeft + plotRight) / 2;
		float cy = (plotTop + plotBottom) / 2;

		// room for the labels beside the pie: a bend, a flat stretch, the widest label line
		Paint.FontMetrics fm = labelPaint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float lineOut = lineHeight;
		float lineFlat = lineHeight;
		float textWidth = 0;
		for (PieData slice : data) {
			if (labelStyleOf(slice) == XEnum.SliceLabelStyle.BROKENLINE) {
				for (String line : slice.label.split("\n")) {
					textWidth = Math.max(textWidth, labelPaint.measureText(line));
				}
			}
		}
		float base = Math.min(plotRight - plotLeft, plotBottom - plotTop) / 2;
		float offset = base / 12;
		float radius = base - offset;
		if (textWidth > 0) {
			radius = Math.min(radius, Math.min(cx, width - cx) - offset - lineOut - lineFlat - textWidth - lineHeight / 2);
		}
		radius = Math.max(radius, base / 3);

		Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		slicePaint.setStyle(Paint.Style.FILL);
		Paint textPaint = new Paint(labelPaint);
		List<float[]> drawn = new ArrayList<float[]>();
		float start = 0f;
		for (PieData slice : data) {
			float sweep = (float) (slice.percentage * totalAngle / 100d);
			double middle = Math.toRadians(start + sweep / 2);
			float dx = (float) Math.cos(middle);
			float dy = (float) Math.sin(middle);
			float moved = slice.getSelected() ? offset : 0;
			float sx = cx + moved * dx;
			float sy = cy + moved * dy;

			slicePaint.setColor(slice.color);
			slicePaint.setShader(gradient ? new RadialGradient(sx, sy, radius,
					lighter(slice.color), slice.color, Shader.TileMode.CLAMP) : null);
			canvas.drawArc(new RectF(sx - radius, sy - radius, sx + radius, sy + radius), start, sweep, true,
					slicePaint);
			drawn.add(new float[] { sx, sy, radius, start, sweep });

			if (labelStyleOf(slice) == XEnum.SliceLabelStyle.BROKENLINE) {
				float x0 = sx + radius * dx;
				float y0 = sy + radius * dy;
				float x1 = sx + (radius + lineOut) * dx;
				float y1 = sy + (radius + lineOut) * dy;
				boolean right = dx >= 0;
				float x2 = right ? x1 + lineFlat : x1 - lineFlat;
				labelBrokenLine.render(canvas, x0, y0, x1, y1, x2, y1, slice.color,
						syncLabelPointColor ? slice.color : labelPaint.getColor());

				textPaint.setColor(labelColorOf(slice));
				textPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
				String[] lines = slice.label.split("\n");
				float textX = right ? x2 + lineHeight / 4 : x2 - lineHeight / 4;
				float baseline = y1 - lines.length * lineHeight / 2 - fm.ascent;
				for (String line : lines) {
					canvas.drawText(line, textX, baseline, textPaint);
					baseline += lineHeight;
				}
			}
			start += sweep;
		}
		arcs = drawn;

		int focus = focusID;
		if (clickedFocus && focus >= 0 && focus < drawn.size()) {
			float[] arc = drawn.get(focus);
			Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			focusPaint.setStyle(Paint.Style.STROKE);
			focusPaint.setStrokeWidth(3f);
			focusPaint.setColor(data.get(focus).color);
			float r = arc[2] + offset / 2;
			canvas.drawArc(new RectF(arc[0] - r, arc[1] - r, arc[0] + r, arc[1] + r), arc[3], arc[4], true,
					focusPaint);
		}

		List<String> keys = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		for (PieData slice : data) {
			keys.add(slice.key);
			colors.add(slice.color);
		}
		plotLegend.render(canvas, 0, 0, width, height, keys, colors);
		return true;
	}

	private XEnum.SliceLabelStyle labelStyleOf(PieData slice) {
		return slice.custLabelStyle != null ? slice.custLabelStyle : labelStyle;
	}

	private int labelColorOf(PieData slice) {
		if (slice.custLabelStyle != null) {
			return slice.custLabelColor;
		}
		return syncLabelColor ? slice.color : labelPaint.getColor();
	}

	// half way from the colour to white
	private static int lighter(int color) {
		return Color.rgb((Color.red(color) + 255) / 2, (Color.green(color) + 255) / 2,
				(Color.blue(color) + 255) / 2);
	}
}
