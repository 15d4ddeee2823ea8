package com.dalravex.assistance.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

/**
 * Log out back to the login screen; there the account picker fills in the remembered password,
 * and the next start logs in by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RememberedAccountTest {
    @Test
    public void logoutThenPickRememberedAccountThenAutoLoginAtNextStart() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        Accounts.register("pw1234");
        MainActivity main = Accounts.logIn("pw1234");

        AppContext.getInstance().logout(main);
        Host.waitFor(LoginActivity.class, 3000);
        assertTrue(main.isFinishing());

        Host.click(R.id.ib_cur_account, 300);
        ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Accounts.PHONE, accounts.getItemAtPosition(0));
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        assertEquals("pw1234", ((EditText) Host.current().findViewById(R.id.passwordEditT)).getText().toString());
        Host.click(R.id.btn_login, 500);
        Host.waitFor(MainActivity.class, 10000).finish();

        // the next start: the launcher logs the remembered account in without the login screen
        Host.start(SplashActivity.class);
        Host.waitFor(MainActivity.class, 10000);
        assertEquals(Accounts.PHONE, AppContext.getZytInfo().getUserName());
    }
}
