/*
 * Orders SortModel entries by their sort letter and pushes "#" entries after every lettered one.
 */
package com.galdavo.okcityb.view.sortlist;

import com.galdavo.okcityb.bean.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序会员，"#"（首字不是字母）排在最后。
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// Only one side being "#" decides the order here; two "#" entries fall through and compare
		// equal.
		if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
			return 1;
		} else if (!o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
