/*
 * Shows the second guide page by inflating its layout in onCreateView and then looking up its
 * image view once the view exists. getInstance creates one shared instance on first use, and every
 * later call returns that same object.
 */
package com.galdavo.okcityb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdavo.okcityb.R;

public class GuideFragment2 extends Fragment {
	private View rootView;
	private ImageView imageViewGuide02;
	private static GuideFragment2 guideFragment2;
	
	/**
	 * Double-checked locking means only the first call, or a race between early callers, enters
	 * the synchronized block.
	 */
	public static GuideFragment2 getInstance(){
		if (guideFragment2==null) {
			synchronized (GuideFragment1.class) {
				if (guideFragment2==null) {
					guideFragment2=new GuideFragment2();
				}
			}
		}
		return guideFragment2;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_guide_fragment2, container,false);
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reads from rootView, which onCreateView has already set by the time this runs.
		imageViewGuide02=(ImageView) rootView.findViewById(R.id.imageViewGuide02);
	}
}
