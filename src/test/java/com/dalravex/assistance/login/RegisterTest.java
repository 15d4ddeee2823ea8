/*
 * Registers a new phone through the register screen. A wrong SMS code is refused first, then the
 * code the cloud recorded is entered. It then checks the main screen's tabs, the gateway bound to
 * the account, the spaces and devices stored locally, and the remote connection.
 */
package com.dalravex.assistance.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.SpacesEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/** A new phone registers with the SMS code the cloud sent, logs in and gets its gateway. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        Host.click(R.id.tv_register, 500);
        Host.type(R.id.userNameEditT, "13800138000");
        Host.click(R.id.identifyBtn, 1000);
        // The code is read from what the cloud recorded for this phone, with type 0.
        String code = StandIns.cloud().lastCode("13800138000", 0);
        Host.type(R.id.passwordEditT, "pw1234");
        // The wrong code is chosen so that it never equals the real one: 000000, or 111111 when
        // the real code is 000000.
        Host.type(R.id.identifyEdit, code.equals("000000") ? "111111" : "000000");
        Host.click(R.id.registerBtn, 1000);
        assertEquals("验证码错误", Host.lastToast());

        Host.type(R.id.identifyEdit, code);
        Host.click(R.id.registerBtn, 500);
        MainActivity main = Host.waitFor(MainActivity.class, 10000);
        String texts = Host.texts(main);
        // The three tab labels show that the main screen has built its menu.
        assertTrue(texts, texts.contains("主页") && texts.contains("电器") && texts.contains("我"));
        assertEquals("ZYT00001", AppContext.getZytInfo().getGwID());
        // The gateway's spaces and devices reach the local database during login: the first space
        // is 客厅, and more than three devices sit under "living".
        List<SpacesEntity> spaces = AppContext.getDBManager().getSpacesList("ZYT00001");
        assertEquals("客厅", spaces.get(0).getLabel());
        List<DevicesEntity> devices = AppContext.getDBManager().getSpaceDevicesEntity("living", "ZYT00001");
        assertTrue(devices.size() > 3);
        assertTrue(AppContext.getZytCore().getmMessageManager().isRemoteConnect());
    }
}
