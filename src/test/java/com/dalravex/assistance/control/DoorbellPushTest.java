/*
 * Drives push notifications through standin.Push against a freshly registered account. A received
 * push with type "2" only needs to light the unread badge on the zyt home fragment. Opened pushes
 * with type "1" are routed by subtype: "1" opens the bell's alarm list, and "2" asks first with a
 * dialog whose positive button starts the call for the payload's deviceid. Each opened push starts
 * from MainActivity, so the alarm list is finished before the second push is sent.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.devices.doorbell.DoorbellActivity;
import com.dalravex.assistance.control.devices.doorbell.MessageInfoActivity;
import com.dalravex.assistance.home.zyt.HomePageFragment;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.Push;

/** Push notifications of the cat eye: an alarm shows on the home badge; opening one shows the alarms or, asked first, the call. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellPushTest {
    @Test
    public void pushedAlarmShowsOnTheHomeBadgeAndOpensTheListOrTheCall() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();

        // the zyt home, hosted by the main screen as its menu would, shows the unread badge
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contents, new HomePageFragment(), HomePageFragment.class.getName()).commit();
        Host.until(() -> main.findViewById(R.id.notice) != null, 20000, "the zyt home");
        Push.notification("智能猫眼", "有人在门口逗留", "{\"type\":\"2\"}");
        Host.until(() -> main.findViewById(R.id.notice).getVisibility() == View.VISIBLE, 20000, "the unread badge");

        Push.opened("智能猫眼", "有人在门口逗留", "{\"type\":\"1\",\"subtype\":\"1\",\"deviceid\":\"cateye01\"}");
        Host.waitFor(MessageInfoActivity.class, 10000);
        // The alarm list fills asynchronously; the test waits for its two rows rather than reading
        // the count at once.
        Host.until(() -> ((ListView) Host.current().findViewById(R.id.lv_doorbell_message_info)).getCount() == 2, 20000, "the bell's alarms");
        Host.current().finish();
        Host.waitFor(MainActivity.class, 5000);

        Push.opened("智能猫眼", "有人按门铃", "{\"type\":\"1\",\"subtype\":\"2\",\"deviceid\":\"cateye01\",\"name\":\"lock1\"}");
        // The idle gives the dialog time to show; without it, getLatestDialog could return an
        // older dialog or null.
        Host.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DoorbellActivity call = Host.waitFor(DoorbellActivity.class, 10000);
        // The uid extra carries the deviceid from the payload.
        assertEquals("cateye01", call.getIntent().getStringExtra("uid"));
    }
}
