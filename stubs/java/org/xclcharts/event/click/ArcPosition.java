/*
 * Stand-in for org.xclcharts.event.click.ArcPosition of the XCL-Charts library, which no registry
 * serves. PieChart.getPositionRecord gives one for the slice under a point; its data id is the
 * slice's index in the chart's data source.
 */
package org.xclcharts.event.click;

public class ArcPosition {

	private final int dataID;

	public ArcPosition(int dataID) {
		this.dataID = dataID;
	}

	public int getDataID() {
		return dataID;
	}
}
