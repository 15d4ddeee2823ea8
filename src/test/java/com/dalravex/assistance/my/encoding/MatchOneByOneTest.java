/*
 * Drives the app from splash through login into adding an air-conditioner remote for the 美的 brand,
 * then walks the one-by-one match. Each tap on the test button makes the gateway receive the
 * current candidate's code, which the test reads from the gateway's IR list. Rejecting the first
 * candidate moves on to the next, and its remaining count drops from 2 to 1. Accepting that one
 * opens its trial screen and saves its codes to the cloud under type_brand_model.
 */
package com.dalravex.assistance.my.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.Settings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/**
 * "逐个匹配" on the model list: the brand's remotes are tried one by one with their power-on code
 * (the first a template air conditioner); the one the device answers is kept and tried out.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchOneByOneTest {
    @Test
    public void matchRemotesOneByOne() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        // The gateway adds to this list as IR codes arrive, so its last element is read after each
        // test tap.
        List<String> ir = StandIns.gateway("ZYT00001").irCodes;

        Remotes.startAdding(main);
        Remotes.pick("空调");
        Remotes.pick("美的");
        Host.until(() -> Host.texts(Settings.top()).contains("RN02A"), 20000, "the models");
        Settings.tap(R.id.label_settingBtn, 1000);
        Host.until(() -> Host.texts(Settings.top()).contains("型号：RN02A（剩余2套）"), 20000, "the first remote");
        Settings.tap(R.id.btn_match_test, 1500);
        // The first candidate, RN02A, sends this code when tested.
        assertEquals("AIRBOX_CTRL 0 B2,4D,BF,40,00,FF", ir.get(ir.size() - 1));
        Settings.tap(R.id.btn_match_no, 500);
        // After 否 the next remote is offered, and its remaining count falls to 1.
        Host.until(() -> Host.texts(Settings.top()).contains("型号：R05/BGE（剩余1套）"), 20000, "the next remote");
        Settings.tap(R.id.btn_match_test, 1500);
        assertEquals("AIRBOX_CTRL 0 2B09080050000020", ir.get(ir.size() - 1));
        Settings.tap(R.id.btn_match_yes, 1500);
        assertTrue(Host.texts(Settings.top()).contains("空调_美的_R05/BGE")); // its trial screen
        // Codes are saved to the cloud under the same type_brand_model key that the trial screen
        // shows.
        Host.until(() -> StandIns.cloud().irCodes.containsKey("空调_美的_R05/BGE"), 20000, "its codes saved");
    }
}
