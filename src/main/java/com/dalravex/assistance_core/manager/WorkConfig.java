/*
 * Holds process-wide static settings and timing values, and reads and writes string and boolean
 * entries in the private "CONFIG" shared-preferences file. The timing fields are plain mutable
 * statics. BackgroundTaskTime is computed once when the class initializes, 15000 × 3 + 10000 =
 * 55000 ms, so changing EquipmentTaskTime later does not update it.
 */
package com.dalravex.assistance_core.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * ClassName: WorkConfig
 * Function: 全局配置类
 *  
 */

public class WorkConfig {
	/*
	 * 网关ID
	 */
	public static String GW_ID = "GW_ID";
	
	/*
	 * 用户名
	 */
	public static String USER_NAME = "USER_NAME";
	/*
	 * 密码
	 */
	public static String USER_PASSWORD = "USER_PASSWORD";
	/*
	 * 是否为平板
	 */
	public static Boolean isPad = false;
	/*
	 * 是否是网关模式
	 */
	public static boolean isGateway = false;
	/**
	 * 设备定时任务执行时间（毫秒）
	 */
	public static int EquipmentTaskTime = 15 * 1000;
	/**
	 * 设备定时任务刷新执行时间（毫秒）
	 */
	public static int EquipmentPollTime = 10 * 1000;
	/**
	 * 后台保活定时任务执行时间（毫秒）
	 */
	public static int BackgroundTaskTime = (EquipmentTaskTime * 3) + 10 * 1000;
	/**
	 * 程序是否全退出
	 */
	public static boolean isAllExit = false;

	// sp name
	private static String SP_NAME = "CONFIG";
	
	/**
	 * commit writes synchronously and blocks the caller until the write finishes. The timestamp
	 * parameter is stored as whatever string is passed in.
	 */
	public static void setValuesString(Context context, String key, String timestamp){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, timestamp);
		editor.commit();
	}
	
	public static String getValuesString(Context context, String key){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	public static void setValuesBoolean(Context context, String key, boolean values){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, values);
		editor.commit();
	}
	
	/**
	 * A key that was never written reads as false.
	 */
	public static boolean getValuesBoolean(Context context, String key){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}
	
}
