/*
 * Builds an AChartEngine pie chart view from a list of Pie entries. getPieChartView stores the
 * list in the static pieL, then builds labels and a renderer. buildCategoryDataset reads pieL
 * again to add each slice and its colored series renderer. So pieL must hold the list before the
 * dataset is built, and it is shared by all callers.
 */
package com.minerex.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.minerex.jytteacher.common.model.Pie;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieGraphUtils {
	private static PieGraphUtils graph;
	private static ArrayList<Pie> pieL = new ArrayList<Pie>();

	public static PieGraphUtils getInstance() {
		if (graph == null) {
			graph = new PieGraphUtils();
		}
		return graph;
	}

	public View getPieChartView(Context context, ArrayList<Pie> pie) {
		pieL = pie;
		int i = 0;
		int[] values = new int[pieL.size()];
		String[] name = new String[pieL.size()];
		for (i = 0; i < pieL.size(); i++) {
			// The label is the name, a colon, the value and "人", padded with two full-width
			// spaces. For example, value 3 for "A" gives "A:3人" plus the padding.
			values[i] = pieL.get(i).getValue();
			name[i] = pieL.get(i).getName() + ":" + pieL.get(i).getValue()
					+ "人　　";
		}

		DefaultRenderer renderer = buildCategoryRenderer();
		renderer.setChartTitleTextSize(20.0f);
		renderer.setLabelsTextSize(20.0f);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setPanEnabled(false);
		renderer.setZoomRate(1.1f);
		renderer.setDisplayValues(true);
		renderer.setFitLegend(false);
		renderer.setShowLegend(false);// 不显示底端标示
		renderer.setShowLabels(false);// 不显示标签

		return ChartFactory.getPieChartView(context,
				buildCategoryDataset("饼图统计", name, renderer), renderer);
	}

	/**
	 * 设置饼图样式
	 * 
	 * @return
	 */
	protected static DefaultRenderer buildCategoryRenderer() {// 设置饼比图形样式
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(30);
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		return renderer;
	}

	/**
	 * 设置饼图值
	 * 
	 * @return
	 */
	protected static CategorySeries buildCategoryDataset(String title,
			String[] s, DefaultRenderer renderer) {
		double all = 0;
		for (int i = 0; i < pieL.size(); i++) {
			all += pieL.get(i).getValue();
		}
		CategorySeries series = new CategorySeries(title);
		for (int i = 0; i < pieL.size(); i++) {
			// all is a double, so values 1 and 3 give fractions 0.25 and 0.75, which the percent
			// format shows as 25% and 75%.
			series.add(s[i], pieL.get(i).getValue() / all);
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();// 用于渲染颜色
			r.setChartValuesFormat(NumberFormat.getPercentInstance());
			// parseColor needs a #RRGGBB, #AARRGGBB or named color and throws
			// IllegalArgumentException otherwise. Renderers are added in series order, so slice i
			// gets color i.
			r.setColor(Color.parseColor(pieL.get(i).getColor()));
			renderer.addSeriesRenderer(r);
		}

		return series;

	}
}
