/*
 * Logs in, opens 设置 and checks the gateway address the LAN search stored, then taps each of five
 * menu rows in turn. Each row must bring up its own fragment, resumed in MyInfoActivity, or, for
 * the door bell only, its failure toast. The test returns to the settings menu before trying the
 * next row.
 */
package com.dalravex.assistance.my;

import static org.junit.Assert.assertEquals;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.my.airenergy.AirEnergyListFragment;
import com.dalravex.assistance.my.camera.CameraSettingFragment;
import com.dalravex.assistance.my.encoding.EncodeSettingFragment;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** 设置 finds the gateway on the LAN by SSDP, then opens the settings menu; each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsFindsTheGatewayAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = Me.logInAndOpenTab();
        Me.openSettings(main);
        // The search stores the gateway's LAN address in the shared app info, read back here.
        assertEquals("127.0.0.1", AppContext.getZytInfo().getmGwLocalhostIP());

        // Each entry pairs a menu row id with the fragment class that row should open.
        Object[][] rows = {{R.id.ll_camera_setting, CameraSettingFragment.class}, {R.id.ll_encoding_setting, EncodeSettingFragment.class},
                {R.id.ll_doorbell_setting, DoorbellSettingFragment.class}, {R.id.ll_air_energy_setting, AirEnergyListFragment.class},
                {R.id.ll_other_setting, OtherSettingFragment.class}};
        for (Object[] row : rows) {
            Class<?> screen = (Class<?>) row[1];
            Host.click((Integer) row[0], 500);
            // the door bell screen closes again with its answer when the door-bell server refuses its login
            Host.until(() -> screen.isInstance(Me.page(Host.current())) && Me.page(Host.current()).isResumed()
                    || screen == DoorbellSettingFragment.class && "获取猫眼配置失败".equals(Host.lastToast()), 20000, screen.getSimpleName());
            // Back is tapped only when the screen is still showing; a door bell screen that closed
            // itself on its failure toast needs none.
            if (screen.isInstance(Me.page(Host.current()))) Host.click(R.id.fontBack, 500);
            // Waiting for the menu to resume again keeps the next row's click from landing on the
            // screen being left.
            Me.waitForPage(SettingFragment.class);
        }
    }
}
