package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 录像进度条：setCanTouchAble(false) 时不能拖动
 */
public class RecoderSeekBar extends SeekBar {
    private boolean canTouchAble = true;

    public RecoderSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanTouchAble(boolean canTouchAble) {
        this.canTouchAble = canTouchAble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canTouchAble && super.onTouchEvent(event);
    }
}
