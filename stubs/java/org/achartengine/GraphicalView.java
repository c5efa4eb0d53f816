// Stand-in for the AChartEngine chart library's org.achartengine.GraphicalView: draws a pie from the
// series values in the renderer's colours.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class GraphicalView extends View {
	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The view is built here from the series and renderer directly, while AChartEngine's
	 * GraphicalView is built from a chart object.
	 */
	public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] m = renderer.getMargins();
		float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
		float r = Math.min(right - left, bottom - top) / 2;
		float cx = (left + right) / 2, cy = (top + bottom) / 2;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++)
			total += series.getValue(i);
		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		float start = -90;
		for (int i = 0; i < series.getItemCount(); i++) {
			SimpleSeriesRenderer sr = renderer.getSeriesRendererAt(i);
			float sweep = (float) (series.getValue(i) / total * 360);
			paint.setColor(sr.getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			String label = renderer.isShowLabels() ? series.getCategory(i) : "";
			if (renderer.isDisplayValues())
				label += sr.getChartValuesFormat().format(series.getValue(i));
			// The label sits in the middle of its slice.
			double mid = Math.toRadians(start + sweep / 2);
			paint.setColor(renderer.getLabelsColor());
			// Labels go inside their slices, while AChartEngine's pie draws them outside the pie,
			// joined to their slices by a line.
			canvas.drawText(label, cx + (float) (Math.cos(mid) * r * 0.6), cy + (float) (Math.sin(mid) * r * 0.6), paint);
			start += sweep;
		}
	}
}
