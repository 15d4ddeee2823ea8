package com.dalravex.assistance.commom.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.dalravex.assistance.R;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The launcher, with no remembered account, goes on to the login screen, unless the user left it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        // left within its delay, the launcher opens nothing
        Host.launch(SplashActivity.class).onBackPressed();
        Host.idle(3000);
        assertNull(Host.current());

        Host.start(SplashActivity.class);
        LoginActivity login = Host.waitFor(LoginActivity.class, 5000);
        assertNotNull(login.findViewById(R.id.btn_login));
        assertEquals("", ((EditText) login.findViewById(R.id.userNameEditT)).getText().toString());
        assertNotNull(login.findViewById(R.id.passwordEditT));
    }
}
