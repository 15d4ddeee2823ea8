/*
 * Drives the air conditioner screens as a user does: it logs in on account 3, opens the unit by
 * its label and waits for the first state read. It then changes mode, fan speed and set
 * temperature through the rows of lv_daikin and turns the power on. After each step it polls the
 * gateway's stored attribute for daikin1 until it matches, then checks the screen text. Last, it
 * opens the central unit's screen and checks only that its label shows.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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

/** The Daikin air conditioner reads its line and sets mode, fan, temperature and power on it; the central one opens. */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerScreensTest {
    @Test
    public void daikinReadsAndSetsItsLineAndCentralOpens() throws Exception {
        MainActivity main = Screens.logIn(3);
        Gateway gateway = StandIns.gateway("ZYT00001");
        Screens.open(main, "大金空调");
        // The screen counts as ready only when both the mode and the temperature fields show the
        // values first read, 制冷 and 28.
        Host.until(() -> "制冷".equals(Screens.text(R.id.mode)) && "28".equals(Screens.text(R.id.temp)), 20000, "the air conditioner's state");

        ListView rows = (ListView) Host.current().findViewById(R.id.lv_daikin);
        // The waits below fix the row order: row 0 sets the mode, row 1 the fan speed and row 2
        // the temperature, each through a choice picked by index.
        rows.getChildAt(0).findViewById(R.id.item_mode_setting).performClick();
        Screens.pick(3);
        // The gateway stores attributes as the string ha_attr2str gives for the enum, so the
        // expected value is built the same way instead of being written out.
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING).equals(gateway.state("daikin1", HA_ATTRID_E.HA_ATTRID_AIR_MODE)), 20000, "heating mode");
        assertEquals("制热", Screens.text(R.id.mode));
        Host.idle(1000);
        rows.getChildAt(1).findViewById(R.id.item_mode_setting).performClick();
        Screens.pick(3);
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT).equals(gateway.state("daikin1", HA_ATTRID_E.HA_ATTRID_FAN_SPEED)), 20000, "high fan");
        assertEquals("高风", Screens.text(R.id.fan));
        Host.idle(1000);
        rows.getChildAt(2).findViewById(R.id.item_mode_setting).performClick();
        Screens.pick(4);
        Host.until(() -> "20".equals(gateway.state("daikin1", HA_ATTRID_E.HA_ATTRID_SET_TEMP)), 20000, "20 degrees");
        // The row is fetched and null-checked anew on every poll, so a moment when row 2 is not
        // laid out just fails that round instead of throwing.
        Host.until(() -> rows.getChildAt(2) != null && "20℃".contentEquals(((android.widget.Button) rows.getChildAt(2).findViewById(R.id.item_mode_setting)).getText()), 20000, "the set temperature row");
        Screens.press(Host.current().findViewById(R.id.on_off));
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON).equals(gateway.state("daikin1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)), 20000, "power on");
        // After all four commands, the unit's HA_ATTRID_LINE value must still read 1.
        assertEquals("1", gateway.state("daikin1", HA_ATTRID_E.HA_ATTRID_LINE));
        Screens.close();

        Screens.open(main, "中央空调");
        Host.idle(1000);
        assertTrue(Host.texts(Host.current()).contains("中央空调"));
    }
}
