/*
 * Tests the zyt home by putting HomePageFragment into the main screen's content area by hand. It
 * checks the sensor panel and runs the 回家 scene from the scene grid, verifying the gateway's light
 * state. It then sends an alarm broadcast and checks that the unread badge appears, and that
 * opening the alarm list and returning clears it.
 */
package com.dalravex.assistance.home.zyt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.commom.widget.LoadMoreListView;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/**
 * The zyt flavour's home, hosted by the main screen as its menu would: the sensor panel, the
 * paged scene grid running a scene at the gateway, the unread-alarm badge and the alarm list.
 */
@RunWith(RobolectricTestRunner.class)
public class ZytHomeTest {
    /**
     * Throws if the id is missing or is not a TextView; callers wait for the view first.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The scene cell labelled so. */
    private static View scene(RecyclerView grid, String label) {
        // Only laid-out children are searched, so a scene on a grid page not yet drawn throws
        // AssertionError; contentEquals compares the CharSequence without calling toString.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView l = (TextView) grid.getChildAt(i).findViewById(R.id.label_item);
            if (l != null && label.contentEquals(l.getText())) return grid.getChildAt(i);
        }
        throw new AssertionError("no scene " + label);
    }

    @Test
    public void sensorsScenesBadgeAndAlarms() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        // The fragment replaces whatever is in contents under its class name as tag; commit is
        // asynchronous, so the sensor wait that follows also covers the fragment being attached.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contents, new HomePageFragment(), HomePageFragment.class.getName()).commit();
        Host.until(() -> main.findViewById(R.id.tv_wet) != null && text(main, R.id.tv_wet).equals("55% "), 20000, "the sensor panel");
        assertEquals("26.5°|80|偏暗|中|中度", text(main, R.id.tv_temperature) + "|" + text(main, R.id.tv_pm) + "|"
                + text(main, R.id.tv_sunshine) + "|" + text(main, R.id.tv_TOVC) + "|" + text(main, R.id.tv_HCHO));

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_scene);
        // The adapter holds 6 scenes even though scene() can reach only the cells on screen.
        assertEquals(6, grid.getAdapter().getItemCount());
        scene(grid, "回家").performClick();
        Host.until(() -> "执行场景成功!".equals(Host.lastToast()), 20000, "the scene's answer");
        assertEquals("X7101", StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));

        // An alarmMessage broadcast with type 2 is what turns the badge on here.
        main.sendBroadcast(new Intent("alarmMessage").putExtra("type", "2"));
        Host.until(() -> main.findViewById(R.id.notice).getVisibility() == View.VISIBLE, 20000, "the unread badge");
        Host.click(R.id.iv_message, 300);
        MessageListActivity alarms = Host.waitFor(MessageListActivity.class, 20000);
        Host.until(() -> alarms.findViewById(R.id.list_view) != null && ((LoadMoreListView) alarms.findViewById(R.id.list_view)).getCount() == 10, 20000, "the alarm list");
        alarms.finish();
        Host.waitFor(MainActivity.class, 20000);
        // Opening the alarm list and coming back hides the badge.
        assertEquals(View.GONE, main.findViewById(R.id.notice).getVisibility());
    }
}
