/*
 * Shows a menu screen of three tappable rows, each of which opens its own record or analysis
 * activity. After the view is created, initComponent finds the rows and registers this fragment as
 * both the click and the touch listener for each. onTouch changes a row's background while it is
 * pressed and leaves the event unconsumed, so the same gesture still reaches onClick, which starts
 * the matching activity.
 */
package com.galdavo.okcityb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galdavo.okcityb.OrderAnalyseActivity;
import com.galdavo.okcityb.OrderRecordActivity;
import com.galdavo.okcityb.ProductAnalyseActivity;
import com.galdavo.okcityb.R;

public class AnalyseFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{
	private RelativeLayout relativeLayoutOrderRecord,relativeLayoutOrderAnalyse,relativeLayoutProductAnalyse;
	private View rootView;
	private static AnalyseFragment analyseFragment;
	
	/**
	 * Lazily creates one shared instance with double-checked locking.
	 */
	public static AnalyseFragment getInstance(){
		if (analyseFragment==null) {
			synchronized (AnalyseFragment.class) {
				if (analyseFragment==null) {
					analyseFragment=new AnalyseFragment();
				}
			}
		}
		return analyseFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_analyse, container,false);
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initComponent();
	}
	
	/**
	 * Reads from rootView, so it depends on onCreateView having run first; onViewCreated provides
	 * that order.
	 */
	private void initComponent() {
		relativeLayoutOrderRecord=(RelativeLayout) rootView.findViewById(R.id.relativeLayoutOrderRecord);
		relativeLayoutOrderRecord.setOnClickListener(this);
		relativeLayoutOrderRecord.setOnTouchListener(this);
		relativeLayoutOrderAnalyse=(RelativeLayout) rootView.findViewById(R.id.relativeLayoutOrderAnalyse);
		relativeLayoutOrderAnalyse.setOnClickListener(this);
		relativeLayoutOrderAnalyse.setOnTouchListener(this);
		relativeLayoutProductAnalyse=(RelativeLayout) rootView.findViewById(R.id.relativeLayoutProductAnalyse);
		relativeLayoutProductAnalyse.setOnClickListener(this);
		relativeLayoutProductAnalyse.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		// Picks the target activity by the clicked view's id; any other id does nothing.
		switch (v.getId()) {
		case R.id.relativeLayoutOrderRecord:
			startActivity(new Intent(getActivity(), OrderRecordActivity.class));
			break;
			
		case R.id.relativeLayoutOrderAnalyse:
			startActivity(new Intent(getActivity(), OrderAnalyseActivity.class));
			break;
			
		case R.id.relativeLayoutProductAnalyse:
			startActivity(new Intent(getActivity(), ProductAnalyseActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN switches to the selected background and ACTION_UP or ACTION_CANCEL restores the normal one.
		// Other actions leave the background unchanged.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.relativeLayoutOrderRecord:
				relativeLayoutOrderRecord.setBackgroundResource(R.drawable.bg_analyse_item_selected);
				break;
			case R.id.relativeLayoutOrderAnalyse:
				relativeLayoutOrderAnalyse.setBackgroundResource(R.drawable.bg_analyse_item_selected);
				break;
			case R.id.relativeLayoutProductAnalyse:
				relativeLayoutProductAnalyse.setBackgroundResource(R.drawable.bg_analyse_item_selected);
				break;
			default:
				break;
			}
		}else if (event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL) {
			switch (v.getId()) {
			case R.id.relativeLayoutOrderRecord:
				relativeLayoutOrderRecord.setBackgroundResource(R.drawable.bg_analyse_item_normal);
				break;
			case R.id.relativeLayoutOrderAnalyse:
				relativeLayoutOrderAnalyse.setBackgroundResource(R.drawable.bg_analyse_item_normal);
				break;
			case R.id.relativeLayoutProductAnalyse:
				relativeLayoutProductAnalyse.setBackgroundResource(R.drawable.bg_analyse_item_normal);
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// and produces the click that onClick handles; returning true would block that click.
		return false;
	}
	
}
