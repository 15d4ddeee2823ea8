/*
 * Changes only the window of the activity passed in. MediaPlayBackFragment calls it before
 * starting playback, and nothing here clears the flag again.
 */
package com.dalravex.assistance.control.devices.camera_device.record;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 播放界面的窗口设置
 */
public class MediaPlayHelper {
    /** 隐藏状态栏，画面占满屏幕 */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
