/*
 * Hosts a layout that holds a DrawerLayout with a ListView as its drawer, and lets callers open
 * that drawer. onViewCreated looks up both views from the view saved in onCreateView, so
 * showDrawer needs those lifecycle steps to have run. getInstance hands out one shared, lazily
 * created instance.
 */
package com.galdavo.okcityb.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdavo.okcityb.R;

public class DrawerFragment extends Fragment {
	private ListView right_drawer;
	private DrawerLayout drawer_layout;
	private View rootView;
	private static DrawerFragment drawerFragment;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_drawer, container, false);
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		right_drawer=(ListView) rootView.findViewById(R.id.right_drawer);
		drawer_layout=(DrawerLayout) rootView.findViewById(R.id.drawer_layout);
	}
	
	public void showDrawer(){
		// Opens the drawer only when it is closed, so calling this while it is already open
		// changes nothing.
		if (!drawer_layout.isDrawerOpen(right_drawer)) {
			drawer_layout.openDrawer(right_drawer);
		}
	}
	
	/**
	 * Lazily creates one shared instance with double-checked locking, and later calls return that
	 * same object.
	 */
	public static DrawerFragment getInstance(){
		if (drawerFragment==null) {
			synchronized (DrawerFragment.class) {
				if (drawerFragment==null) {
					drawerFragment=new DrawerFragment();
				}
			}
		}
		return drawerFragment;
	}
}
