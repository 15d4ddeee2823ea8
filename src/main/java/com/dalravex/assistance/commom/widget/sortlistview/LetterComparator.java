/*
 * Orders strings alphabetically with String.compareTo, except that "#" sorts after every other
 * string.
 */
package com.dalravex.assistance.commom.widget.sortlistview;

import java.util.Comparator;

/**
 * 首字母比较，自定义#排序到最后
 */
public class LetterComparator implements Comparator<String> {
	@Override
	public int compare(String lhs, String rhs) {
		if (lhs.equals("#")) return 1;
		else if (rhs.equals("#")) return -1;
		return lhs.compareTo(rhs);
	}
}
