package com.dalravex.assistance.control;

import com.alibaba.fastjson.JSONObject;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import standin.Host;
import standin.StandIns;

/** Test helper: the home gateway's camera 客厅摄像头, its panel as a user opens it from the start. */
final class Cameras {
    /** From the launcher: log in, open the living room's page and tap the camera's tile. */
    static DevicesControlsActivity openPanel() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        Appliances.openSpace(main, 1);
        Appliances.tap(main, "客厅摄像头");
        return Host.waitFor(DevicesControlsActivity.class, 3000);
    }

    /** The camera's state in the camera cloud stand-in. */
    static JSONObject state() {
        return StandIns.cloud().camera().device("4K02A3B4C5");
    }
}
