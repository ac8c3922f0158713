/*
 * Stand-in for org.xclcharts.renderer.plot.PlotLegend of the XCL-Charts library, which no registry
 * serves: a chart's legend, one entry for each slice. The setters are what the pie charts in
 * view/chart call. PieChart has the legend drawn through render.
 */
package org.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class PlotLegend {

	private boolean visible = false;
	private XEnum.LegendType type;
	private XEnum.HorizontalAlign horizontalAlign;
	private XEnum.VerticalAlign verticalAlign;
	private boolean showBackground = true;
	private boolean showBorder = true;
	private boolean showBox = true;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PlotLegend() {
		paint.setColor(Color.BLACK);
		paint.setTextSize(18f);
	}

	public void show() {
		visible = true;
	}

	public void setType(XEnum.LegendType type) {
		this.type = type;
	}

	public void setHorizontalAlign(XEnum.HorizontalAlign align) {
		horizontalAlign = align;
	}

	public void setVerticalAlign(XEnum.VerticalAlign align) {
		verticalAlign = align;
	}

	public void hideBackground() {
		showBackground = false;
	}

	public void hideBorder() {
		showBorder = false;
	}

	// no colour box before each key: the key text itself takes the slice colour
	public void hideBox() {
		showBox = false;
	}

	public Paint getPaint() {
		return paint;
	}

	// draws the keys inside the given area, by the type and the alignment set
	public void render(Canvas canvas, float left, float top, float right, float bottom,
			List<String> keys, List<Integer> colors) {
		if (!visible || keys.isEmpty()) {
			return;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float gap = lineHeight / 2;
		float boxSize = showBox ? lineHeight * 0.6f : 0;
		float maxWidth = right - left - 2 * gap;

		// lay the entries out in lines: a row legend fills each line, otherwise one entry a line
		float[] widths = new float[keys.size()];
		List<List<Integer>> lines = new ArrayList<List<Integer>>();
		List<Float> lineWidths = new ArrayList<Float>();
		for (int i = 0; i < keys.size(); i++) {
			widths[i] = (showBox ? boxSize + gap / 2 : 0) + paint.measureText(keys.get(i));
			int last = lines.size() - 1;
			if (type == XEnum.LegendType.ROW && last >= 0
					&& lineWidths.get(last) + gap + widths[i] <= maxWidth) {
				lines.get(last).add(i);
				lineWidths.set(last, lineWidths.get(last) + gap + widths[i]);
			} else {
				List<Integer> line = new ArrayList<Integer>();
				line.add(i);
				lines.add(line);
				lineWidths.add(widths[i]);
			}
		}
		float blockWidth = 0;
		for (Float width : lineWidths) {
			blockWidth = Math.max(blockWidth, width);
		}
		float blockHeight = lines.size() * lineHeight;
		float blockTop = verticalAlign == XEnum.VerticalAlign.BOTTOM ? bottom - gap - blockHeight : top + gap;
		float blockLeft = horizontalAlign == XEnum.HorizontalAlign.CENTER ? (left + right - blockWidth) / 2 : left + gap;

		Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (showBackground) {
			frame.setStyle(Paint.Style.FILL);
			frame.setColor(Color.WHITE);
			canvas.drawRect(blockLeft - gap / 2, blockTop - gap / 2, blockLeft + blockWidth + gap / 2,
					blockTop + blockHeight + gap / 2, frame);
		}
		if (showBorder) {
			frame.setStyle(Paint.Style.STROKE);
			frame.setColor(Color.GRAY);
			canvas.drawRect(blockLeft - gap / 2, blockTop - gap / 2, blockLeft + blockWidth + gap / 2,
					blockTop + blockHeight + gap / 2, frame);
		}

		Paint text = new Paint(paint);
		Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (int l = 0; l < lines.size(); l++) {
			float lineTop = blockTop + l * lineHeight;
			float baseline = lineTop - fm.ascent;
			// a centred row legend centres each line; a column legend lines its entries up
			float x = type == XEnum.LegendType.ROW && horizontalAlign == XEnum.HorizontalAlign.CENTER
					? (left + right - lineWidths.get(l)) / 2 : blockLeft;
			for (int i : lines.get(l)) {
				int color = colors.get(i);
				float textX = x;
				if (showBox) {
					box.setColor(color);
					float boxTop = lineTop + (lineHeight - boxSize) / 2;
					canvas.drawRect(x, boxTop, x + boxSize, boxTop + boxSize, box);
					textX += boxSize + gap / 2;
					text.setColor(paint.getColor());
				} else {
					text.setColor(color);
				}
				canvas.drawText(keys.get(i), textX, baseline, text);
				x += widths[i] + gap;
			}
		}
	}
}
