/*
 * Stand-in for org.xclcharts.chart.PieData of the XCL-Charts library, which no registry serves: one
 * slice of a PieChart. Only the members that the pie charts in view/chart call.
 */
package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;

public class PieData {

	// legend key, slice label, share of the full circle in percent, slice colour
	final String key;
	final String label;
	final double percentage;
	final int color;
	// a selected slice is drawn moved out from the centre
	private volatile boolean selected;
	// the slice's own label style and label colour, taking the place of the chart's
	XEnum.SliceLabelStyle custLabelStyle;
	int custLabelColor;

	public PieData(String key, String label, double percentage, int color, boolean selected) {
		this.key = key;
		this.label = label;
		this.percentage = percentage;
		this.color = color;
		this.selected = selected;
	}

	public void setCustLabelStyle(XEnum.SliceLabelStyle style, int color) {
		custLabelStyle = style;
		custLabelColor = color;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
