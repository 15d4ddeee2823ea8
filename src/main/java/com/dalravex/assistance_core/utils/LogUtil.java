/*
 * Logs error messages; a null msg is written as "null".
 */
package com.dalravex.assistance_core.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
