/*
 * Wraps SwipeRefreshLayout so that a sideways finger movement stops it from intercepting the
 * touch.
 */
package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义SwipeRefreshLayout，横向滑动超过10像素时不拦截事件
 *
 */

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * X of the previous intercepted event, reset on each down.
     */
    private float preX;
    public CustomSwipeRefreshLayout(Context context) {
        super(context);

    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Super runs on every event so the layout's own gesture tracking stays current even when
        // its answer is overridden.
        boolean b=super.onInterceptTouchEvent(ev);
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
            preX=ev.getX();
        else{
            // More than 10 px of horizontal change between consecutive events returns false,
            // leaving those events to the child.
            if(Math.abs(ev.getX()-preX)>10)
                return false;
            preX=ev.getX();
        }

        return b;
    }
}
