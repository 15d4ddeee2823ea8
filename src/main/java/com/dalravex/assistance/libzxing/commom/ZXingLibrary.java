/*
 * Copies the display density and the pixel width and height into DisplayUtil's static fields; a
 * null context leaves them unchanged.
 */
package com.dalravex.assistance.libzxing.commom;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dalravex.assistance.libzxing.DisplayUtil;

/**
 * 二维码库初始化：记下屏幕的密度和尺寸
 */
public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
        if (context == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
    }
}
