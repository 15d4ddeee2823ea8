/*
 * Adds only the constructor used for inflation from XML. MediaPlayBackFragment finds it by id in
 * its layout and calls setStop on it.
 */
package com.dalravex.assistance.control.devices.camera_device.record;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 播放界面的加载提示，即 commom.widget.ProgressDialog
 */
public class ProgressDialog extends com.dalravex.assistance.commom.widget.ProgressDialog {
    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
