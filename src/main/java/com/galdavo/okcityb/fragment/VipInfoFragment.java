/*
 * Shows the member list sorted by the pinyin initial of each name, with a side letter bar for
 * jumping to a group. onCreateView finds the list, the empty-state image and the side bar, then
 * passes them to VipInfoTask, which loads the data in the background while the view is returned at
 * once. filledData turns names into rows that carry sort letters, and touch connects the bar to a
 * list adapter. One shared instance is kept through getInstance.
 */
package com.galdavo.okcityb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.adapter.MemberManagerAdapter;
import com.galdavo.okcityb.bean.MemberName;
import com.galdavo.okcityb.bean.SortModel;
import com.galdavo.okcityb.task.VipInfoTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.sortlist.PinyinComparator;
import com.galdavo.okcityb.view.sortlist.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 会员信息：按拼音首字母排序的会员名单，右侧字母条快速定位
 */
public class VipInfoFragment extends Fragment {

	/**
	 * Lazily created shared instance that getInstance returns.
	 */
	private static VipInfoFragment vipInfoFragment;
	private View rootView;
	private ListView lv_memberManager;
	private ImageView noinfor;
	private SideBar sideBar;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating an instance.
	 */
	public static VipInfoFragment getInstance() {
		if (vipInfoFragment == null) {
			synchronized (VipInfoFragment.class) {
				if (vipInfoFragment == null) {
					vipInfoFragment = new VipInfoFragment();
				}
			}
		}
		return vipInfoFragment;
	}

	/**
	 * Public and empty because the framework recreates fragments through the no-argument
	 * constructor.
	 */
	public VipInfoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vip_info, container, false);
		lv_memberManager = (ListView) rootView.findViewById(R.id.lv_memberManager);
		noinfor = (ImageView) rootView.findViewById(R.id.noinfor);
		sideBar = (SideBar) rootView.findViewById(R.id.sideBar);

		// The task receives the views it fills and the comparator that orders the rows.
		VipInfoTask vipInfoTask = new VipInfoTask(getActivity());
		vipInfoTask.setNoinfor(noinfor);
		vipInfoTask.setLv_memberManager(lv_memberManager);
		vipInfoTask.setPinyinComparator(new PinyinComparator());
		vipInfoTask.execute();
		return rootView;
	}

	/**
	 * 为会员名填上排序字母：取服务器给出的拼音（py，与名字同序）的首字母，不是字母的归入 "#"
	 */
	public List<SortModel> filledData(List<MemberName> names) {
		List<SortModel> list = new ArrayList<SortModel>();
		for (int i = 0; i < names.size(); i++) {
			SortModel model = new SortModel();
			model.setName(names.get(i).getName());
			// Pinyin is read from AppConfig.memberManagerInfor at the same index i, so names and
			// that list must be in the same order, and that list must have at least as many
			// entries.
			String py = AppConfig.memberManagerInfor.get(i).getPy();
			// Example: py "zhang" gives "Z", an empty py gives "#", and py "3d" gives "3", which
			// the next line turns into "#".
			String letter = py.length() > 0 ? py.substring(0, 1).toUpperCase() : "#";
			model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
			list.add(model);
		}
		return list;
	}

	/**
	 * 字母条：按到某个字母时列表跳到该组
	 */
	public void touch(final MemberManagerAdapter adapter) {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				// A result of -1 is taken to mean that no group exists for the letter, and the
				// list stays where it is.
				int position = adapter.getPositionForSection(letter.charAt(0));
				if (position != -1) {
					lv_memberManager.setSelection(position);
				}
			}
		});
	}
}
