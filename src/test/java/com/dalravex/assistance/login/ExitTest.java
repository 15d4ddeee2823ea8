/*
 * Checks that back on the main screen first shows the 再按一次退出 toast and keeps the activity, and
 * that a second press finishes it.
 */
package com.dalravex.assistance.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Leaving the main screen takes two presses of back. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Test
    public void twoBackPressesLeaveTheApp() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        Accounts.register("pw1234");
        MainActivity main = Accounts.logIn("pw1234");

        // The 200 ms idle lets the toast post before it is read; the second press has no idle
        // because finishing is set synchronously.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle(200);
        assertEquals("再按一次退出", Host.lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
