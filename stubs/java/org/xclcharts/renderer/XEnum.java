/*
 * Stand-in for org.xclcharts.renderer.XEnum of the XCL-Charts library, which no registry serves.
 * Only the constants that the pie charts in view/chart use. Where a setting is left unset (null), the
 * chart uses its plain default: no slice labels, no point at the end of a label line, a legend with
 * one entry a line, at the top left of the chart.
 */
package org.xclcharts.renderer;

public class XEnum {

	// slice labels drawn outside the pie, at the end of a bent line
	public enum SliceLabelStyle {
		BROKENLINE
	}

	// a dot at the outer end of the label line
	public enum LabelLinePoint {
		END
	}

	public enum HorizontalAlign {
		CENTER
	}

	public enum VerticalAlign {
		BOTTOM
	}

	// legend entries side by side, wrapping when a line is full
	public enum LegendType {
		ROW
	}
}
