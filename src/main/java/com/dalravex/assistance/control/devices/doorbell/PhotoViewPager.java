/*
 * Adds no behaviour of its own to ViewPager; the two constructors let it be created in code or
 * inflated from a layout with attributes.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 查看图片的ViewPager
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
