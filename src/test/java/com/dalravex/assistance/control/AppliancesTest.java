/*
 * Runs on account 1, whose opening page shows 客厅灯 and 安防. The light is tapped twice. Each tap is
 * checked at the gateway, where light1's on/off value flips X7101 then X7100, and on the tile,
 * whose glyph flips ● then ○. The security tile is compared only with its own first status, and
 * both it and ias1 are polled because their replies come later. Last, page 0's scenes 回家 and 离家
 * are run, and light1 is watched at the gateway.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/**
 * The appliances tab shows a space's devices with the states read from the gateway; a tap toggles a
 * light, a tap on the security tile arms and disarms, and the scenes on 我的收藏 run at the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class AppliancesTest {
    @Test
    public void spaceGridReadsStatesAndTapTogglesLight() throws Exception {
        MainActivity main = Screens.logIn(1);
        assertEquals("○", Appliances.status(main, "客厅灯"));

        Appliances.tap(main, "客厅灯");
        // tap already idles 1.5 s, so the light's state is read straight away without polling.
        assertEquals("X7101", StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
        assertEquals("●", Appliances.status(main, "客厅灯"));
        Appliances.tap(main, "客厅灯");
        assertEquals("X7100", StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
        assertEquals("○", Appliances.status(main, "客厅灯"));

        // The disarmed text is captured rather than written out, so the test requires only that
        // arming changes it and disarming brings it back.
        String disarmed = Appliances.status(main, "安防");
        Appliances.tap(main, "安防");
        // ias1's status reaches X7250 after the first tap and X7252 after the second.
        Host.until(() -> "X7250".equals(ias()), 20000, "ias1 armed");
        Host.until(() -> !disarmed.equals(Appliances.status(main, "安防")), 20000, "the tile armed");
        Appliances.tap(main, "安防");
        Host.until(() -> "X7252".equals(ias()), 20000, "ias1 disarmed");
        Host.until(() -> disarmed.equals(Appliances.status(main, "安防")), 20000, "the tile disarmed");

        // The scene grid is searched on page 0.
        Appliances.openSpace(main, 0);
        Appliances.scene(main, "回家");
        Host.until(() -> "X7101".equals(light1()), 20000, "light1 on by the scene 回家");
        Appliances.scene(main, "离家");
        Host.until(() -> "X7100".equals(light1()), 20000, "light1 off by the scene 离家");
    }

    /**
     * Reads the gateway afresh on each call, so it can sit inside a polled condition.
     */
    private static String light1() {
        return StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
    }

    private static String ias() {
        return StandIns.gateway("ZYT00001").state("ias1", HA_ATTRID_E.HA_ATTRID_IAS_STATUS);
    }
}
