/*
 * Provides literal-string splitting and concatenation that skips nulls.
 */
package com.dalravex.assistance.commom.util;

import java.util.ArrayList;
import java.util.List;

public class StringHandler {
	/**
	 * @param original 字符串
	 * @param regex 分隔标识字符串
	 * @return 根据regex分割original，
	 *  如果original不包含regex或者regex是空串，则返回只含original的数组，如果original是null或""，
	 *  返回null
	 */
	public static String[] split(String original, String regex) {
		if(original==null||original.equals("")||regex==null){
			return null;
		}
		// 空的分隔串不做分割，否则下面的循环不会结束
		if(regex.isEmpty()){
			return new String[]{original};
		}
		List<String> strings=new ArrayList<String>();
		String source=original;
		// indexOf matches regex as plain text, not as a regular expression. For example,
		// split("a,,b", ",") adds "a", then "", then the tail "b", giving three parts.
		int i=source.indexOf(regex);
		while(i!=-1){
			strings.add(source.substring(0,i));
			source=source.substring(i+regex.length());
			i=source.indexOf(regex);
		}
		// The remainder after the last separator is always added, so "a," yields "a" and a final
		// empty string.
		strings.add(source);
		return strings.toArray(new String[strings.size()]);
	}
	
	public static String append(String ... datas){
		StringBuilder builder=new StringBuilder();
		// Null entries are skipped rather than appended as "null"; with no arguments the result is
		// the empty string.
		for(String data:datas){
			if(data!=null)
			builder.append(data);
		}
		return builder.toString();
	}
	
	
}
