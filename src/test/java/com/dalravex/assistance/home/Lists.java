package com.dalravex.assistance.home;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalravex.assistance.commom.widget.LoadMoreListView;

import java.lang.reflect.Method;

import standin.Host;

/** Test helper: a user's gestures on the home lists. */
public final class Lists {
    /** Pulls the refresh layout down from its top and lets go. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 810; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 810, 0));
        Host.idle(300);
        // Robolectric runs the spinner's animation but doesn't call the view's onAnimationEnd,
        // as drawing the screen does; the spinner (an ImageView) learns of its end here, which
        // calls the refresh listener
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) end.invoke(layout.getChildAt(i));
        }
        Host.idle(300);
    }

    /** Scrolls the list to its last row and stops there. */
    public static void scrollToEnd(LoadMoreListView list) throws InterruptedException {
        list.setSelection(list.getCount() - 1);
        Host.idle(300);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The rows' texts, one row per entry. */
    public static String row(ListView list, int position) {
        return Host.texts(list.getAdapter().getView(position, null, list)).trim().replace('\n', '|');
    }
}
