/*
 * Lists members that are already sorted by sort letter, showing a letter header only above the
 * first member of each letter group. A section is the char code of the first character of
 * getSortLetters. getSectionForPosition maps a row to that code, and getPositionForSection maps
 * the code back to the first row that has it. The header test depends on the sort, because each
 * letter must form one unbroken run.
 */
package com.galdavo.okcityb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.SortModel;

import java.util.List;

/**
 * 会员名单（已按拼音首字母排好序）：每组第一个会员上方显示该组字母。
 */
public class MemberManagerAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<SortModel> list;

	public MemberManagerAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_member, null);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// 该组的第一个会员显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			// For example, in a list with letters A, A, B, position 1 maps to 'A' (65), whose
			// first row is 0, so no header is shown there. Position 2 maps to 'B' (66), whose
			// first row is 2, so the header appears.
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			// GONE hides the letter and frees its space, which matters for recycled rows that
			// showed a header before.
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(model.getName());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// Returns null, so no section labels are offered; only the two position mappings are used
		// by this adapter.
		return null;
	}

	/**
	 * 字母（的字符值）所在组的第一个位置，没有该组时返回 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top, so each header check costs time in proportion to the list
		// length.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character's numeric value, for example "B" gives 66, which
		// getPositionForSection compares against.
		return list.get(position).getSortLetters().charAt(0);
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvName;
	}
}
