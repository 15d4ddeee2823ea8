package com.dalravex.assistance.commom.widget.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.commom.widget.slidingmenu.SlidingMenu;

/**
 * Contract for an activity that hosts a SlidingMenu: the behind-content setters fill the menu
 * side, and toggle, showContent, showMenu and showSecondaryMenu switch what is visible.
 */
public interface SlidingActivityBase {
	/**
	 * 自定义标题栏
     */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

	/**
	 * 设置侧边栏内容
	 * @param layoutResID 侧边栏的layout
     */
	public void setBehindContentView(int layoutResID);

	/**
	 * 设置侧边栏内容
	 * @param view 侧边栏的view
     */
	public void setBehindContentView(View view);

	/**
	 * 设置侧边栏内容
	 * @param view 侧边栏的view
	 * @param layoutParams 侧边栏对应布局参数
     */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * @return 侧边栏
     */
	public SlidingMenu getSlidingMenu();

	/**
	 * 切换侧边栏
     */
	public void toggle();

	/**
	 * 显示主内容
     */
	public void showContent();

	/**
	 * 显示侧边栏
     */
	public void showMenu();

	/**
	 * 显示次级侧边栏
     */
	public void showSecondaryMenu();

}
