/*
 * Shows the first guide page by inflating its layout in onCreateView and then looking up its image
 * view once the view exists. getInstance creates one shared instance on first use, and every later
 * call returns that same object.
 */
package com.galdavo.okcityb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdavo.okcityb.R;

public class GuideFragment1 extends Fragment {
	private View rootView;
	private ImageView imageViewGuide01;
	private static GuideFragment1 guideFragment1;
	
	/**
	 * Double-checked locking means only the first call, or a race between early callers, reaches
	 * the synchronized block.
	 */
	public static GuideFragment1 getInstance(){
		if (guideFragment1==null) {
			synchronized (GuideFragment1.class) {
				if (guideFragment1==null) {
					guideFragment1=new GuideFragment1();
				}
			}
		}
		return guideFragment1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_guide_fragment1, container,false);
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reads from rootView, which onCreateView has already set by the time this runs.
		imageViewGuide01=(ImageView) rootView.findViewById(R.id.imageViewGuide01);
	}
}
