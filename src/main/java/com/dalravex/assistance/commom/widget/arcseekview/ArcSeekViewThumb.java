package com.dalravex.assistance.commom.widget.arcseekview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The knob of an ArcSeekView, its first child: ArcSeekView lays it out on the arc and marks it
 * selected while it is dragged; its look comes from its background.
 */
public class ArcSeekViewThumb extends View {
    public ArcSeekViewThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
