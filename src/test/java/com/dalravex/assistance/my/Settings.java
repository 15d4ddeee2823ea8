package com.dalravex.assistance.my;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;

import standin.Host;

/** Test helper: the 我 tab's settings menu and the screens it opens, as a user reaches them. */
public final class Settings {
    /** Taps the 我 tab and its settings row; the app finds the gateway on the LAN, then opens the menu. */
    public static MyInfoActivity open(Activity main) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.menuContents)).getChildAt(3).performClick();
        Host.idle(1000);
        main.findViewById(R.id.line_setting).performClick();
        MyInfoActivity settings = Host.waitFor(MyInfoActivity.class, 20000);
        Host.idle(1000);
        return settings;
    }

    /** The screen on top in the settings activity (its fragments' views stack up in one container). */
    public static View top() {
        ViewGroup content = (ViewGroup) Host.current().findViewById(R.id.fl_content_mine);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Taps the view of the screen on top, then lets the app run for the given time. */
    public static void tap(int id, long millis) throws InterruptedException {
        top().findViewById(id).performClick();
        Host.idle(millis);
    }
}
