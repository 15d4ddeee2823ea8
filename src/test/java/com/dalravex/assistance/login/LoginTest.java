package com.dalravex.assistance.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import java.util.Arrays;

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

        // the phone turned while the login runs: the old screen's result is dropped
        Host.type(R.id.userNameEditT, Accounts.PHONE);
        Host.type(R.id.passwordEditT, "pw1234");
        synchronized (LoginHttp.class) { // the login waits for the cloud until the phone has turned
            Host.current().findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 3000 && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getState() == Thread.State.BLOCKED
                    && Arrays.toString(t.getStackTrace()).contains("LoginUtil.login")); i++) Thread.sleep(10);
            Host.rotate();
        }
        Host.until(() -> AppContext.getZytCore().getmMessageManager().isRemoteConnect(), 20000, "the login done");
        Host.idle(1000);
        assertTrue(String.valueOf(Host.current()), Host.current() instanceof LoginActivity);

        Accounts.logIn("pw1234");
        assertEquals(Accounts.PHONE, AppContext.getZytInfo().getUserName());
        // the first login's connection is closed, not left to push the new one off the broker
        for (int i = 0; i < 100; i++, Thread.sleep(10)) assertTrue(AppContext.getZytCore().getmMessageManager().isRemoteConnect());
    }
}
