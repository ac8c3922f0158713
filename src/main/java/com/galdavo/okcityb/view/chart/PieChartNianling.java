/*
 * Custom chart view that draws a pie of four age-band shares read from AppConfig.getAgeNum, with
 * broken-line labels and a legend centred below. Construction fills the slice list, applies
 * styling, binds touch handling and starts a thread. That thread sets the list as the chart's data
 * source and sweeps the drawn angle up to a full circle, posting a redraw each step. The counts
 * are read only once, when the view is created, so AppConfig must be filled beforehand.
 */
package com.galdavo.okcityb.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.xclcharts.chart.PieChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.PlotLegend;

/**
 * 饼图
 */
public class PieChartNianling extends DemoView implements Runnable {
	/**
	 * Holds the total of all four age-band counts, not a single band; stays 0 when
	 * AppConfig.getAgeNum is null.
	 */
	public int p18t25;
	private String TAG = "PieChartNianling";

	private PieChart chart = new PieChart();
	private LinkedList<PieData> chartData = new LinkedList<PieData>();
	Paint mPaintToolTip = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChartNianling(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PieChartNianling(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PieChartNianling(Context context) {
		super(context);
		initView();
	}

	/**
	 * Data and styling come first because the thread started last reads chartData as soon as it
	 * runs.
	 */
	private void initView() {
		chartDataSet();
		chartRender();
		// 綁定手势滑动事件
		this.bindTouch(this, chart);
		new Thread(this).start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Resizes the chart's drawing range to the view's new width and height whenever the view's
		// size changes.
		super.onSizeChanged(w, h, oldw, oldh);
		// 图所占范围大小 必须
		chart.setChartRange(w, h);
	}

	private void chartRender() {
		try {
			chart.setLabelStyle(XEnum.SliceLabelStyle.BROKENLINE);

			chart.getLabelBrokenLine().setLinePointStyle(
					XEnum.LabelLinePoint.END);

			chart.syncLabelColor();

			chart.syncLabelPointColor();

			chart.getLabelPaint().setTextSize(
					getResources().getDimension(R.dimen.font_ten));

			// Margins in dp converted to pixels: 55 on top and 60 at the bottom, 0 on the left and
			// right.
			int[] ltrb = new int[4];

			ltrb[0] = DensityUtil.dip2px(getContext(), 0); // left marin
			ltrb[1] = DensityUtil.dip2px(getContext(), 55f); // top margin
			ltrb[2] = DensityUtil.dip2px(getContext(), 0);// right margin
			ltrb[3] = DensityUtil.dip2px(getContext(), 60f); // bottom margin

			chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

			// 关闭背景渐变色
			chart.hideGradient();
			// 数据项
			chart.ActiveListenItemClick();

			chart.showClikedFocus();

			chart.disablePanMode();

			PlotLegend legend = chart.getPlotLegend();
			legend.show();
			legend.setHorizontalAlign(XEnum.HorizontalAlign.CENTER);
			legend.setVerticalAlign(XEnum.VerticalAlign.BOTTOM);
			legend.hideBackground();
			legend.hideBorder();
			legend.hideBox();
			legend.getPaint().setTextSize(
					getResources().getDimension(R.dimen.font_ten));

			chart.disablePanMode();

		} catch (Exception e) {
			// A failure while styling is logged and swallowed, so construction continues.
			Log.e(TAG, e.toString());
		}
	}

	private void chartDataSet() {
		if (AppConfig.getAgeNum != null) {

			// The four counts are parsed as integers from strings; a non-numeric value makes
			// parseInt throw out of the constructor.
			p18t25 = Integer.parseInt(AppConfig.getAgeNum
					.getErshiliutosanshiwu())
					+ Integer.parseInt(AppConfig.getAgeNum
							.getSanshiliutisishiwu())
					+ Integer.parseInt(AppConfig.getAgeNum
							.getShibatoershiwu())
					+ Integer.parseInt(AppConfig.getAgeNum
							.getSishiwuyishang());
			// Each band's share is its count divided by the total, times 100. Example:
			// Shibatoershiwu 3, Ershiliutosanshiwu 3, Sanshiliutisishiwu 2, Sishiwuyishang 0 give
			// a total of 8 and shares of 37.50, 37.50, 25.00 and 0.00 percent.
			Double shiba = Double.parseDouble(AppConfig.getAgeNum
					.getShibatoershiwu())
					/ p18t25 * 100;
			Double ershiliu = Double.parseDouble(AppConfig.getAgeNum
					.getErshiliutosanshiwu())
					/ p18t25 * 100;
			Double sanshiliu = Double.parseDouble(AppConfig.getAgeNum
					.getSanshiliutisishiwu())
					/ p18t25 * 100;
			Double sishiwu = Double.parseDouble(AppConfig.getAgeNum
					.getSishiwuyishang())
					/ p18t25 * 100;

			// Two fixed decimals, so a share of 12.5 shows as 12.50.
			DecimalFormat df = new DecimalFormat("0.00");

            // A zero total adds no slices, leaving the chart with an empty list; the NaN or
            // Infinity shares computed above are then never used.
            if(p18t25!=0) {

				// Slices go in youngest to oldest band; their positions in chartData are the ids
				// that triggerClick matches.
				PieData pie18t25 = new PieData("18～25岁", "18～25岁：\n"
						+ df.format(shiba) + "%", shiba, Color.rgb(121, 179,
						253), true);
				// 设置引线标签风格及颜色值
				pie18t25.setCustLabelStyle(XEnum.SliceLabelStyle.BROKENLINE,
						Color.BLACK);
				chartData.add(pie18t25);

				PieData pie26to35 = new PieData("26～35岁", "26～35岁：\n"
						+ df.format(ershiliu) + "%", ershiliu, Color.rgb(250,
						202, 118), true);
				// 设置引线标签风格及颜色值
				pie26to35.setCustLabelStyle(XEnum.SliceLabelStyle.BROKENLINE,
						Color.BLACK);
				chartData.add(pie26to35);

				PieData pie36to45 = new PieData("36～45岁", "36～45岁：\n"
						+ df.format(sanshiliu) + "%", sanshiliu, Color.rgb(113,
						214, 161), true);
				// 设置引线标签风格及颜色值
				pie36to45.setCustLabelStyle(XEnum.SliceLabelStyle.BROKENLINE,
						Color.BLACK);
				chartData.add(pie36to45);

				PieData pdOther = new PieData("45岁以上", "45岁以上：\n"
						+ df.format(sishiwu) + "%", sishiwu, Color.rgb(
						246, 137, 123), true);
				// 设置引线标签风格及颜色值
				pdOther.setCustLabelStyle(XEnum.SliceLabelStyle.BROKENLINE,
						Color.BLACK);
				chartData.add(pdOther);
			}

		}

	}

	/**
	 * Renders the chart onto the canvas, logging any exception from the library rather than
	 * throwing it.
	 */
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true, so the view keeps getting move and up events after a down.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
		}
		return true;
	}

	// 触发监听
	@SuppressWarnings("unused")
	private void triggerClick(float x, float y) {

		// Returns early when item clicks are not enabled or when no slice lies under the point.
		if (!chart.getListenItemClickStatus())
			return;

		ArcPosition record = chart.getPositionRecord(x, y);
		if (null == record)
			return;

		PieData cData = chartData.get(record.getDataID());
		PieData pData;
		// Marks only the tapped slice as selected and unselects the rest; reaching an already
		// selected tapped slice breaks the loop, so later slices keep their state.
		for (int i = 0; i < chartData.size(); i++) {
			pData = chartData.get(i);
			if (i == record.getDataID()) {
				if (pData.getSelected()) {
					break;
				} else {
					pData.setSelected(true);
				}
			} else {
				pData.setSelected(false);
			}
		}
		this.refreshChart();
	}

	@Override
	public void run() {
		try {
			chartAnimation();
		} catch (Exception e) {
			Thread.currentThread().interrupt();
		}
	}

	private void chartAnimation() {
		try {
			chart.setDataSource(chartData);
			// Integer division makes each step 10 degrees: steps 1 to 34 draw 10 to 340 degrees,
			// and step 35 jumps to 360. That is 35 steps of 40 ms, about 1.4 seconds.
			int count = 36;
			for (int i = 1; i < count; i++) {
				Thread.sleep(40);
				chart.setTotalAngle(i * (360 / count));

				if (35 == i)
					chart.setTotalAngle(360f);
				// Called from the background thread, postInvalidate schedules the redraw on the UI
				// thread.
				postInvalidate();
			}

		} catch (Exception e) {
			// If the sleep is interrupted, the animation stops at its current angle.
			Thread.currentThread().interrupt();
		}
	}
}
