/*
 * Shows member statistics as seven pie charts. When there are no member records at all, a
 * placeholder image is shown in their place. onCreateView inflates the layout and then runs init,
 * chanceText and showinfor once, so what they read is not refreshed while the view exists. init
 * finds the views and shows a per-chart "no data" label when a numeric field on that chart is 0.
 * chanceText picks heading wording from the login type, and showinfor swaps the scroll view for
 * the placeholder when AppConfig.memberDatas is empty. setMenuVisibility hides the whole view when
 * the fragment is not the visible page.
 */
package com.galdavo.okcityb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.chart.PieChartLingka;
import com.galdavo.okcityb.view.chart.PieChartNianling;
import com.galdavo.okcityb.view.chart.PieChartPinci;
import com.galdavo.okcityb.view.chart.PieChartSex;
import com.galdavo.okcityb.view.chart.PieChartShichang;
import com.galdavo.okcityb.view.chart.PieChartTime;
import com.galdavo.okcityb.view.chart.PieChartXiaofei;

/**
 * 
 * @description 会员数据分析
 */
public class VipDataFragment extends Fragment {

	private PieChartNianling chartNianling;
	private PieChartTime chartTime;
	private PieChartLingka chartLingka;
	private PieChartPinci chartPinci;
	private PieChartSex chartSex;
	private PieChartShichang chartShichang;
	private PieChartXiaofei chartXiaofei;
	/**
	 * noData through noData7 pair one-to-one, in order, with the seven charts checked in init.
	 */
	private TextView noData;
	private TextView noData2;
	private TextView noData3;
	private TextView noData4;
	private TextView noData5;
	private TextView noData6;
	private TextView noData7;
	private ScrollView sc;
	private ImageView noinfor;
	private TextView renshubili;
	private TextView shichangbili;
	
	private static VipDataFragment vipDataFragment;

	/**
	 * Lazily creates the single shared instance under the class lock and returns it on every call.
	 */
	public static VipDataFragment getInstance() {
		if (vipDataFragment == null) {
			synchronized (VipDataFragment.class) {
				if (vipDataFragment == null) {
					vipDataFragment = new VipDataFragment();
				}
			}
		}
		return vipDataFragment;
	}

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_member_data, container, false);
		// init must come first because chanceText and showinfor use views it looks up.
		init();
		chanceText();
		showinfor();
		return rootView;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView is null until onCreateView has returned, and this callback can arrive before
		// that, so the visibility is only changed once a view exists.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	private void init() {
		chartNianling = (PieChartNianling) rootView.findViewById(R.id.chartNianling);
		chartTime = (PieChartTime) rootView.findViewById(R.id.chartTime);
		chartLingka = (PieChartLingka) rootView.findViewById(R.id.chartLingka);
		chartPinci = (PieChartPinci) rootView.findViewById(R.id.chartPinci);
		chartSex = (PieChartSex) rootView.findViewById(R.id.chartSex);
		chartShichang = (PieChartShichang) rootView.findViewById(R.id.chartShichang);
		chartXiaofei = (PieChartXiaofei) rootView.findViewById(R.id.chartXiaofei);
		noData = (TextView) rootView.findViewById(R.id.noData);
		noData2 = (TextView) rootView.findViewById(R.id.noData2);
		noData3 = (TextView) rootView.findViewById(R.id.noData3);
		noData4 = (TextView) rootView.findViewById(R.id.noData4);
		noData5 = (TextView) rootView.findViewById(R.id.noData5);
		noData6 = (TextView) rootView.findViewById(R.id.noData6);
		noData7 = (TextView) rootView.findViewById(R.id.noData7);
		renshubili = (TextView) rootView.findViewById(R.id.renshubili);
		shichangbili = (TextView) rootView.findViewById(R.id.shichangbili);
		sc = (ScrollView) rootView.findViewById(R.id.sc);
		noinfor = (ImageView) rootView.findViewById(R.id.noinfor);
		// Each check below reads one numeric field of its chart as it stands right after
		// inflation; a value of 0 shows that chart's "no data" label, and anything else hides it.
		if (chartNianling.p18t25 == 0) {
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
		}
		if (chartTime.ptime == 0) {
			noData2.setVisibility(View.VISIBLE);
		} else {
			noData2.setVisibility(View.GONE);
		}
		if (chartLingka.plingka == 0) {
			noData3.setVisibility(View.VISIBLE);
		} else {
			noData3.setVisibility(View.GONE);
		}
		if (chartPinci.ppinci == 0) {
			noData4.setVisibility(View.VISIBLE);
		} else {
			noData4.setVisibility(View.GONE);
		}
		if (chartSex.psex == 0) {
			noData5.setVisibility(View.VISIBLE);
		} else {
			noData5.setVisibility(View.GONE);
		}
		if (chartShichang.pshichang == 0) {
			noData6.setVisibility(View.VISIBLE);
		} else {
			noData6.setVisibility(View.GONE);
		}
		if (chartXiaofei.pxiaofei == 0) {
			noData7.setVisibility(View.VISIBLE);
		} else {
			noData7.setVisibility(View.GONE);
		}
	}

	//根据类型不同，修改相应的文字
	private void chanceText() {
		// The login type is parsed as an integer, so a non-numeric type throws here; type 1 gets
		// dining wording for both headings, and every other type gets consumption wording.
		if (Integer.parseInt(AppConfig.loginStatus.getType()) == 1) 
		{
			renshubili.setText("用餐时间段人数比例：");
			shichangbili.setText("平均用餐时长比例：");
		} 
		else
		{
			renshubili.setText("消费时间段人数比例：");
			shichangbili.setText("平均消费时长比例：");
		}
	}

	//显示图片样式
	private void showinfor() {
		// With member data the charts' scroll view is shown; with an empty list only the
		// placeholder image is shown.
		if (!AppConfig.memberDatas.isEmpty()) {
			sc.setVisibility(View.VISIBLE);
			noinfor.setVisibility(View.GONE);
		} else {
			sc.setVisibility(View.GONE);
			noinfor.setVisibility(View.VISIBLE);
		}
	}

}
