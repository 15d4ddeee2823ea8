/*
 * Logs in on grid page 5, opens each IR remote from the grid, presses one key, and reads what the
 * app wrote to gateway ZYT00001. The code always lands in INFRARED_CMD. For the projector light
 * and the fireplace, DEV_ID is checked as well. The TV sits on page 2, so the space is switched
 * before it is opened.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Gateway;
import standin.Host;
import standin.StandIns;

/**
 * The gateway-coded IR remotes send the code stored with the device: prefixed by its ext_code, or
 * for custom codes alone with the device's extfield as its id.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraredScreensTest {
    @Test
    public void irRemotesSendTheDevicesCodes() throws Exception {
        MainActivity main = Screens.logIn(5);
        Gateway gateway = StandIns.gateway("ZYT00001");

        Screens.open(main, "红外空调");
        ((ViewGroup) Host.current().findViewById(R.id.line_cool)).getChildAt(0).findViewById(R.id.equipment_temp).performClick();
        Host.until(() -> "A1118".equals(gateway.state("irair1", HA_ATTRID_E.HA_ATTRID_INFRARED_CMD)), 20000, "cool 18 code");
        assertEquals("当前：制冷18℃", Screens.text(R.id.condition_status));
        Screens.close();


        Screens.open(main, "投影灯");
        Host.current().findViewById(R.id.light_plus_rl).performClick();
        Host.until(() -> "C2".equals(gateway.state("projlight1", HA_ATTRID_E.HA_ATTRID_INFRARED_CMD)), 20000, "lamp up code");
        // The custom remote's id is written to the gateway next to its code.
        assertEquals("IR01", gateway.state("projlight1", HA_ATTRID_E.HA_ATTRID_DEV_ID));
        Screens.close();

        Screens.open(main, "壁炉");
        Host.current().findViewById(R.id.high_rl).performClick();
        Host.until(() -> "D1".equals(gateway.state("andiron1", HA_ATTRID_E.HA_ATTRID_INFRARED_CMD)), 20000, "fireplace high code");
        // As with the lamp, the fireplace's id accompanies its code.
        assertEquals("IR02", gateway.state("andiron1", HA_ATTRID_E.HA_ATTRID_DEV_ID));
        Screens.close();

        // The TV remote is on grid page 2.
        Appliances.openSpace(main, 2);
        Screens.open(main, "红外电视");
        Host.current().findViewById(R.id.tv_voice_increase).performClick();
        // Volume up is awaited as its full stored code.
        Host.until(() -> "A10A".equals(gateway.state("irtv1", HA_ATTRID_E.HA_ATTRID_INFRARED_CMD)), 20000, "volume up code");
    }
}
