package com.dalravex.assistance.commom;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Sizes of the app's window. */
public class AppConfig {
    /** The activity window's width in pixels. */
    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
