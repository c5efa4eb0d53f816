// Stand-in for the AChartEngine chart library's org.achartengine.renderer.DefaultRenderer: how the
// pie is drawn. The plain pie has no title, legend, panning or zoom, so those settings are not kept.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private float labelsTextSize = 10;
	private int labelsColor;
	private boolean displayValues;
	private boolean showLabels = true;
	private int[] margins = { 0, 0, 0, 0 };

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public boolean isDisplayValues() {
		return displayValues;
	}

	public void setDisplayValues(boolean display) {
		displayValues = display;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	/**
	 * Top, left, bottom, right, in pixels.
	 */
	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setFitLegend(boolean fit) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setZoomRate(float rate) {
	}
}
