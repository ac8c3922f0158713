/*
 * Base view for charts that subclasses draw in render. bindTouch stores a chart and a target view,
 * and once a chart is bound, each ACTION_UP reaching onTouchEvent posts a redraw of that view.
 */
package com.galdavo.okcityb.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.xclcharts.chart.PieChart;

/**
 * 图表视图的基类：onDraw交给子类的render(Canvas)画图
 */
public abstract class DemoView extends View {

	/** bindTouch绑定的图表和接收触摸的视图 */
	private PieChart touchChart;
	private View touchView;

	public DemoView(Context context) {
		super(context);
	}

	public DemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DemoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 把图表画到画布上
	 */
	public abstract void render(Canvas canvas);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	/**
	 * 绑定视图的触摸到图表：手指抬起后重画该视图（图表关掉了平移，所以触摸只引起重画）
	 */
	public void bindTouch(View view, PieChart chart) {
		touchView = view;
		touchChart = chart;
	}

	/**
	 * 重新绘制图表
	 */
	public void refreshChart() {
		// postInvalidate can be called from any thread, unlike invalidate.
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The view is stored together with the chart, so it is set whenever the chart is.
		if (touchChart != null && event.getAction() == MotionEvent.ACTION_UP) {
			touchView.postInvalidate();
		}
		return super.onTouchEvent(event);
	}
}
