/*
 * Pairs a display string with the initial used to group and order it, which SortView sets to an
 * upper-case letter, a digit or "#".
 */
package com.dalravex.assistance.commom.widget.sortlistview;

/**
 * 排序数据模型
 */
public class SortModel {
	private String primalLetter;
	private String data;

	public String getPrimalLetter() { return primalLetter; }
	public void setPrimalLetter(String primalLetter) { this.primalLetter = primalLetter; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }

}
