/*
 * Draws a pie chart of how many members fall in each of four spend bands, read once from
 * AppConfig.getAverCostNum when the view is built. Each constructor runs initView, which fills the
 * four slices, styles the chart, binds touch handling and starts a worker thread. The worker gives
 * the slices to the chart and widens its total angle step by step. It asks for redraws that render
 * performs on the UI thread. Counts that change in AppConfig later are not picked up.
 */
package com.galdavo.okcityb.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.PlotLegend;

/**
 * Pie of four spend bands read from AppConfig.getAverCostNum. The slices are built once, at
 * construction, and a background thread sweeps them in.
 */
public class PieChartXiaofei extends DemoView  implements Runnable{

	private String TAG = "PieChartXiaofei";
	private PieChart chart = new PieChart(); 
    
    private LinkedList<PieData> chartData = new LinkedList<PieData>();
	/**
	 * Sum of the four band counts from chartDataSet; it stays 0 when AppConfig.getAverCostNum is
	 * null.
	 */
	public int pxiaofei;
	
	public PieChartXiaofei(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);		
		initView();
	}

	public PieChartXiaofei(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}	
	
	public PieChartXiaofei(Context context) {
		super(context);		
		initView();
	}	
	
	
	/**
	 * Data and styling are set before the thread starts, because chartAnimation hands chartData to
	 * the chart.
	 */
	private void initView()
	{				    
		chartDataSet();
		chartRender();
		//綁定手势事件
		this.bindTouch(this, chart);
		
		new Thread(this).start();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The chart has no range to draw in until this gives it the view's size in pixels.
		super.onSizeChanged(w, h, oldw, oldh);	
		// 图所占范围大小		
		chart.setChartRange(w, h);
	}
	private void chartRender() 
	{ 		 				  
		try {					
			
			//显示标签，位于末端，需要支持空间展示
			chart.setLabelStyle(XEnum.SliceLabelStyle.BROKENLINE);
			chart.getLabelBrokenLine().setLinePointStyle(XEnum.LabelLinePoint.END);
			chart.syncLabelColor();
			chart.syncLabelPointColor();
			chart.getLabelPaint().setTextSize(getResources().getDimension(R.dimen.font_ten));
			//定义饼图的位置					
			int[] ltrb = new int[4];
			// Padding is given in dp and converted to pixels, so the pie keeps the same room above
			// and below on any screen density.
			ltrb[0] = DensityUtil.dip2px(getContext(), 0); //left
			ltrb[1] = DensityUtil.dip2px(getContext(), 55); //top 
			ltrb[2] = DensityUtil.dip2px(getContext(), 0);; //right
			ltrb[3] = DensityUtil.dip2px(getContext(), 60); //bottom
	        chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);				
	        chart.hideGradient();
	        //激活点击监听
	        chart.ActiveListenItemClick();
	        //显示点击焦点
			chart.showClikedFocus();						    
			chart.disablePanMode();
			
			//设置显示图例			
			PlotLegend legend = chart.getPlotLegend();			
			legend.show();		
			legend.setHorizontalAlign(XEnum.HorizontalAlign.CENTER);
			legend.setVerticalAlign(XEnum.VerticalAlign.BOTTOM);			
			legend.hideBackground();
			//隐藏边框-默认是显示
			legend.hideBorder();		
			//隐藏标示框，只显示文本
			legend.hideBox();		
			legend.getPaint().setTextSize(getResources().getDimension(R.dimen.font_ten));
			//禁止用户平移
			chart.disablePanMode();
		} catch (Exception e) {
			 Log.e(TAG, e.toString());
		} 
		 
	}
	
	
	
	
	
	private void chartDataSet() {
		if(AppConfig.getAverCostNum!=null) {
			// All four counts arrive as strings and must parse as integers; a parse failure isn't
			// caught here. Example: bands "10", "20", "30" and "40" give pxiaofei 100 and shares
			// 10.0, 20.0, 30.0 and 40.0. These are labelled with two decimals, such as
			// 70元以下：10.00%.
			pxiaofei = Integer.parseInt(AppConfig.getAverCostNum.getQishiyixia())+ Integer.parseInt(AppConfig.getAverCostNum.getQiyitoyibaiwu())+ Integer.parseInt(AppConfig.getAverCostNum.getYiwuyitosanbai())+ Integer.parseInt(AppConfig.getAverCostNum.getSanbailingyiyishang());
			Double no1= Double.parseDouble(AppConfig.getAverCostNum.getQishiyixia())/pxiaofei*100;
			Double no2= Double.parseDouble(AppConfig.getAverCostNum.getQiyitoyibaiwu())/pxiaofei*100;
			Double no3= Double.parseDouble(AppConfig.getAverCostNum.getYiwuyitosanbai())/pxiaofei*100;
			Double no4= Double.parseDouble(AppConfig.getAverCostNum.getSanbailingyiyishang())/pxiaofei*100;
			DecimalFormat df = new DecimalFormat("0.00");
			// Slices are added only when the total is nonzero, always in band order from lowest
			// spend to highest, each with its own colour.
			if (pxiaofei != 0) {
				PieData pie1 = new PieData("70元以下","70元以下：\n"+ df.format(no1)+"%",no1, Color.rgb(0x79, 0xb3, 0xfd),true);
				pie1.setCustLabelStyle(XEnum.SliceLabelStyle.BROKENLINE, Color.BLACK);
				chartData.add(pie1);
				PieData pie2 = new PieData("71～150元","71～150元：\n"+ df.format(no2)+"%",no2, Color.rgb(0xfa, 0xca, 0x76),true);
				pie2.setCustLabelStyle(XEnum.SliceLabelStyle.BROKENLINE, Color.BLACK);
				chartData.add(pie2);
				PieData pie3 = new PieData("151～300元","151～300元：\n"+ df.format(no3)+"%",no3, Color.rgb(0x71, 0xd6, 0xa1),true);
				pie3.setCustLabelStyle(XEnum.SliceLabelStyle.BROKENLINE, Color.BLACK);
				chartData.add(pie3);
				PieData pie4 = new PieData("301元以上","301元以上：\n"+ df.format(no4)+"%",no4, Color.rgb(0xf6, 0x89, 0x7b),true);
				pie4.setCustLabelStyle(XEnum.SliceLabelStyle.BROKENLINE, Color.BLACK);
				chartData.add(pie4);
			}
		}
		
	}
    
  
	@Override
	public void render(Canvas canvas) {
		// Exceptions from the library's drawing are logged and swallowed, not thrown.
		try{
			chart.render(canvas);		
		} 
		catch (Exception e) 
		{
			Log.e(TAG, e.toString());
		}
	}
 	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// The event goes to the superclass first; returning true keeps the rest of each gesture
		// coming to this view.
		super.onTouchEvent(event);
		
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
		}   
		return true;
	}
	
	
	@Override
	public void run() 
	{
		try {  
			chartAnimation();		
		} catch (Exception e) 
		{
			Thread.currentThread().interrupt();
		}
	}

	private void chartAnimation() 
	{
		// The pie sweeps in over 35 steps of 40 ms each, about 1.4 s in all. The angle grows 10
		// degrees a step (10, 20, … 340), and step 35 sets 360 so the pie ends closed.
		// postInvalidate lets this background thread ask for a redraw on the UI thread. Any
		// exception stops the loop and sets the interrupt flag.
		try {			
			
			chart.setDataSource(chartData);			
			int count = 36;
			for(int i=1;i<count;i++)
			{
				Thread.sleep(40);
				//设置角度，有一个从 0～360;转一圈			
				chart.setTotalAngle(i*10);		
				if(35 == i)
				{
					chart.setTotalAngle(360);
				}
				postInvalidate();
			}
		} 
		catch (Exception e) 
		{
			Thread.currentThread().interrupt();
		}
	}
    

}
