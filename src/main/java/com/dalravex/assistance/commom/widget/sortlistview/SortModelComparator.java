/*
 * Orders items by their initial with String.compareTo, placing items whose initial is "#" after
 * all others and treating two "#" initials as equal.
 */
package com.dalravex.assistance.commom.widget.sortlistview;

import java.util.Comparator;

/**
 * SortModel首字母比较，自定义#排序到最后
 */
public class SortModelComparator implements Comparator<SortModel> {
	@Override
	public int compare(SortModel lhs, SortModel rhs) {
		if (lhs.getPrimalLetter().equals("#")) return rhs.getPrimalLetter().equals("#") ? 0 : 1;
		else if (rhs.getPrimalLetter().equals("#")) return -1;
		return lhs.getPrimalLetter().compareTo(rhs.getPrimalLetter());
	}
}
