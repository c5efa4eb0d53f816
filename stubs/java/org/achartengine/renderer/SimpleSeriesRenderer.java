// Stand-in for the AChartEngine chart library's org.achartengine.renderer.SimpleSeriesRenderer:
// colour and value format of one pie slice.
package org.achartengine.renderer;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {
	private int color;
	private NumberFormat chartValuesFormat;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public NumberFormat getChartValuesFormat() {
		return chartValuesFormat;
	}

	public void setChartValuesFormat(NumberFormat format) {
		chartValuesFormat = format;
	}
}
