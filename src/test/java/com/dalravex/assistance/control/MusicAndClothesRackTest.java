/*
 * Logs in on grid page 4 and drives two screens against gateway ZYT00001: background music's
 * volume and power, then the clothes rack's light and lift. Each tap is checked on the gateway
 * attribute it writes, and, where the screen echoes it, on the screen as well.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.zyt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Gateway;
import standin.Host;
import standin.StandIns;

/** Background music sets volume and power on line 0 with its source; the rack toggles its light and moves. */
@RunWith(RobolectricTestRunner.class)
public class MusicAndClothesRackTest {
    @Test
    public void musicVolumeAndPowerRackLightAndLift() throws Exception {
        MainActivity main = Screens.logIn(4);
        Gateway gateway = StandIns.gateway("ZYT00001");

        Screens.open(main, "背景音乐");
        // The idle lets the screen load the device state before the increase tap.
        Host.idle(1500);
        Host.current().findViewById(R.id.font_increased_voice).performClick();
        // After one increase tap the volume must read 2.
        Host.until(() -> "2".equals(gateway.state("music1", HA_ATTRID_E.HA_ATTRID_VOLUME)), 20000, "volume 2");
        assertEquals("2", Screens.text(R.id.label_voice));
        // The audio source is written as MP3 along with the volume.
        assertEquals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3), gateway.state("music1", HA_ATTRID_E.HA_ATTRID_AUDIO_SRC));
        // The idle separates the volume command from the power command.
        Host.idle(1000);
        Host.current().findViewById(R.id.font_music_on_off).performClick();
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON).equals(gateway.state("music1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)), 20000, "music on");
        // Power is sent on line "0".
        assertEquals("0", gateway.state("music1", HA_ATTRID_E.HA_ATTRID_LINE));
        Screens.close();

        Screens.open(main, "晾衣架");
        // The light must read off before the toggle, so that the tap is expected to turn it on.
        Host.until(() -> "照明状态:关".equals(Screens.text(R.id.lbest_status_lighting)), 20000, "the rack's light state");
        Host.current().findViewById(R.id.font_lbest_lighting).performClick();
        Host.until(() -> "照明状态:开".equals(Screens.text(R.id.lbest_status_lighting)), 20000, "light shown on");
        // The screen's 照明状态:开 must match the gateway's light attribute.
        assertEquals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), gateway.state("rack1", HA_ATTRID_E.HA_ATTRID_LIGHT));
        Host.current().findViewById(R.id.lbest_up).performClick();
        // The lift up is reported through the rack's on-off status.
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON).equals(gateway.state("rack1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)), 20000, "rack up");
    }
}
