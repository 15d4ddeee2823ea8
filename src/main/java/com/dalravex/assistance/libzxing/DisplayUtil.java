/*
 * Holds screen metrics filled by ZXingLibrary.initDisplayOpinion, and converts dp to pixels using
 * the given context's own density.
 */
package com.dalravex.assistance.libzxing;

import android.content.Context;

/**
 * 屏幕尺寸与dp换算，ZXingLibrary.initDisplayOpinion时填入
 */
public class DisplayUtil {
    public static int screenWidthPx;
    public static int screenhightPx;
    public static float density;

    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 gives 15.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
