package com.dalravex.assistance.login;

import static org.junit.Assert.assertEquals;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/** Reset the password with an SMS code: the new password logs in, the old one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        Accounts.register("old111");
        Host.click(R.id.tv_reset, 500);
        Host.type(R.id.edit_userName, Accounts.PHONE);
        Host.click(R.id.btn_obtain_code, 1000);
        Host.type(R.id.edit_code, StandIns.cloud().lastCode(Accounts.PHONE, 1));
        Host.type(R.id.edit_password, "new222");
        Host.click(R.id.btn_confirm, 500);

        // back on the login screen, the new password logs in at once
        Host.waitFor(MainActivity.class, 10000);
        assertEquals(Accounts.PHONE, AppContext.getZytInfo().getUserName());
        assertEquals("密码错误", LoginHttp.getInstance().userLogin(Accounts.PHONE, "old111", 6, "test").getMsg());
    }
}
