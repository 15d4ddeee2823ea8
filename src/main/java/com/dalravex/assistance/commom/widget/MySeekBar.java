/*
 * Adds a switch to a SeekBar that, when off, ignores all touches while leaving the bar otherwise
 * unchanged.
 */
package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MySeekBar extends AppCompatSeekBar {
    /**
     * True by default; while false, the bar neither moves nor consumes touches.
     */
    private boolean isClick = true;

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super keeps the thumb still and leaves the event
        // unconsumed for the parent.
        if (getIsClick())
            return super.onTouchEvent(event);
        else
            return false;
    }

    public void setClick(boolean click) {
        this.isClick = click;
    }

    private boolean getIsClick() {
        return isClick;
    }
}
