package com.dalravex.assistance.commom;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 应用的显示配置
 */
public class AppConfig {

    /** 窗口宽度（像素） */
    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
