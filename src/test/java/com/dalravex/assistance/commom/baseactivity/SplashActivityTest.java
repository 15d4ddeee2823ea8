package com.dalravex.assistance.commom.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.dalravex.assistance.R;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The launcher, with no remembered account, goes on to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Host.launch(SplashActivity.class);
        LoginActivity login = Host.waitFor(LoginActivity.class, 5000);
        assertNotNull(login.findViewById(R.id.btn_login));
        assertEquals("", ((EditText) login.findViewById(R.id.userNameEditT)).getText().toString());
        assertNotNull(login.findViewById(R.id.passwordEditT));
    }
}
