package com.dalravex.assistance.control;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Assert;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

/** Test helper: a device screen opened from the grid, its texts, taps and the pickers it shows. */
final class Screens {
    static MainActivity logIn(int page) throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        Appliances.openSpace(main, page);
        return main;
    }

    static DevicesControlsActivity open(MainActivity main, String label) throws InterruptedException {
        Appliances.tap(main, label);
        return Host.waitFor(DevicesControlsActivity.class, 5000);
    }

    static void close() throws InterruptedException {
        Host.current().finish();
        Host.idle(500);
    }

    /** The title bar's 设置 is shown at its right edge, apart from the back arrow ＜. */
    static void settingsAtRight() {
        View settings = Host.current().findViewById(R.id.icon_settiing), back = Host.current().findViewById(R.id.fontBack);
        Assert.assertTrue(settings.isShown() && back.isShown());
        Assert.assertEquals(((View) settings.getParent()).getWidth(), settings.getRight());
        Assert.assertTrue(settings.getLeft() >= back.getRight());
    }

    static String text(int id) {
        return ((TextView) Host.current().findViewById(id)).getText().toString();
    }

    /** A tap by the user's finger: the view is pressed while it is clicked. */
    static void press(View v) throws InterruptedException {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        Host.idle(300);
    }

    /** Chooses the given row of the list dialog on top (the option pickers). */
    static void pick(int which) throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView() : ((android.support.v7.app.AlertDialog) d).getListView();
        list.performItemClick(null, which, which);
        Host.idle(300);
    }
}
