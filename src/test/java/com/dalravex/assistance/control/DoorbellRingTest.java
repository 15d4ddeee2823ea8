package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.devices.doorbell.DealDoorbellActivity;
import com.dalravex.assistance.control.devices.doorbell.DoorbellActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/** A visitor rings the cat eye while the main screen is up: the answer screen comes, and answering opens the call. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellRingTest {
    @Test
    public void aRingBringsUpTheAnswerScreen() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        Accounts.registerAndLogIn();
        // The idle lets the main screen settle, so the ring arrives while it is up.
        Host.idle(1000);
        // The ring is stamped with the current time.
        StandIns.eques().ring("cateye01", System.currentTimeMillis());
        DealDoorbellActivity ring = Host.waitFor(DealDoorbellActivity.class, 10000);
        assertEquals("智能猫眼", ((TextView) ring.findViewById(R.id.label)).getText().toString());

        Host.click(R.id.deal_answer, 500);
        DoorbellActivity call = Host.waitFor(DoorbellActivity.class, 5000);
        // As with a call started from the panel, the view tree is handed to Host.surfaces before
        // the video timer can appear.
        Host.surfaces(call.getWindow().getDecorView());
        Host.until(() -> call.findViewById(R.id.timer).getVisibility() == View.VISIBLE, 20000, "the bell's video");
        assertEquals(true, StandIns.eques().bell("cateye01").call != null);
    }
}
