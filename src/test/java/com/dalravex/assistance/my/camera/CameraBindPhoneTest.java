package com.dalravex.assistance.my.camera;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/**
 * A gateway without a camera user: adding a LeChange camera first binds a phone to the camera
 * cloud with an SMS code, makes it the gateway's camera user and returns to the camera list, where
 * adding opens the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraBindPhoneTest {
    @Test
    public void bindPhoneThenScan() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        Accounts.register("pw1234");
        String token = LoginHttp.getInstance().userLogin(Accounts.PHONE, "pw1234", 6, "test").getUserToken();
        LoginHttp.getInstance().setCameraUser("ZYT00001", "", token);
        CameraAddTest.openLeChange(Accounts.logIn("pw1234"));
        Host.idle(1000);

        Host.click(R.id.tv_font_setting, 0);
        Host.until(() -> Host.current().findViewById(R.id.getBtn) != null, 20000, "the phone binding");
        Host.type(R.id.userNameEditT, "13900139000");
        Host.click(R.id.getBtn, 0);
        Host.until(() -> StandIns.cloud().camera().lastCode("13900139000") != null, 20000, "the SMS code");
        Host.type(R.id.editText, StandIns.cloud().camera().lastCode("13900139000"));
        Host.click(R.id.okBtn, 3000);
        assertEquals("13900139000", LoginHttp.getInstance().getCameraUser("ZYT00001", token).getExtdata().getPhoneNum());

        // back on the LeChange camera list that opened the binding
        Host.until(() -> ((FragmentActivity) Host.current()).getSupportFragmentManager().findFragmentById(R.id.fl_content_mine)
                instanceof LeChangeCameraSettingFragment, 20000, "the LeChange camera list");
        Host.click(R.id.tv_font_setting, 0);
        Host.until(() -> Host.current().findViewById(R.id.et_sn) != null, 20000, "the scanner for the bound phone");
    }
}
