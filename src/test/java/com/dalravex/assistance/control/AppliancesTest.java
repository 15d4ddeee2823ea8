package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/** The appliances tab shows a space's devices with the states read from the gateway; a tap toggles a light. */
@RunWith(RobolectricTestRunner.class)
public class AppliancesTest {
    @Test
    public void spaceGridReadsStatesAndTapTogglesLight() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        Appliances.openSpace(main, 1);
        assertEquals("○", Appliances.status(main, "客厅灯"));

        Appliances.tap(main, "客厅灯");
        assertEquals("X7101", StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
        assertEquals("●", Appliances.status(main, "客厅灯"));
        Appliances.tap(main, "客厅灯");
        assertEquals("X7100", StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
        assertEquals("○", Appliances.status(main, "客厅灯"));
    }
}
