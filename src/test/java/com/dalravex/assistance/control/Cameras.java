package com.dalravex.assistance.control;

import com.alibaba.fastjson.JSONObject;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;

import standin.StandIns;

/** Test helper: the home gateway's camera 客厅摄像头, its panel as a user opens it from the start. */
final class Cameras {
    /** From the launcher: log in, open the living room's page and tap the camera's tile. */
    static DevicesControlsActivity openPanel() throws Exception {
        return Screens.open(Screens.logIn(1), "客厅摄像头");
    }

    /** The camera's state in the camera cloud stand-in. */
    static JSONObject state() {
        return StandIns.cloud().camera().device("4K02A3B4C5");
    }
}
