package com.dalravex.assistance.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Log in: a wrong password shows the cloud's refusal, the right one opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void wrongPasswordRefusedRightOneLogsIn() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        Accounts.register("pw1234");
        Accounts.submit(Accounts.PHONE, "nope");
        Host.idle(1000);
        assertEquals("密码错误", Host.lastToast());
        assertTrue(Host.current() instanceof LoginActivity);

        Accounts.logIn("pw1234");
        assertEquals(Accounts.PHONE, AppContext.getZytInfo().getUserName());
        assertTrue(AppContext.getZytCore().getmMessageManager().isRemoteConnect());
    }
}
