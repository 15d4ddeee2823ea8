package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.devices.doorbell.DoorbellActivity;
import com.dalravex.assistance.control.devices.doorbell.MessageInfoActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.Push;

/** Push notifications of the cat eye: an alarm is passed on to the home pages; opening one shows the alarms or, asked first, the call. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellPushTest {
    @Test
    public void pushedAlarmsReachTheHomePagesAndOpenTheListOrTheCall() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();

        Push.notification("智能猫眼", "有人在门口逗留", "{\"type\":\"2\"}");
        Host.idle(500);
        Intent passed = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("alarmMessage".equals(i.getAction())) passed = i;
        }
        assertEquals("2", passed.getStringExtra("type"));

        Push.opened("智能猫眼", "有人在门口逗留", "{\"type\":\"1\",\"subtype\":\"1\",\"deviceid\":\"cateye01\"}");
        Host.waitFor(MessageInfoActivity.class, 10000);
        Host.until(() -> ((ListView) Host.current().findViewById(R.id.lv_doorbell_message_info)).getCount() == 2, 20000, "the bell's alarms");
        Host.current().finish();
        Host.waitFor(MainActivity.class, 5000);

        Push.opened("智能猫眼", "有人按门铃", "{\"type\":\"1\",\"subtype\":\"2\",\"deviceid\":\"cateye01\",\"name\":\"lock1\"}");
        Host.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DoorbellActivity call = Host.waitFor(DoorbellActivity.class, 10000);
        assertEquals("cateye01", call.getIntent().getStringExtra("uid"));
    }
}
