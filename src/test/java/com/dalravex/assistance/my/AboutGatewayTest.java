package com.dalravex.assistance.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.control.devices.doorbell.DealDoorbellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Gateway;
import standin.Host;
import standin.StandIns;

/**
 * 关于网关 shows the gateway's id and version; five taps on the version reveal the display switch,
 * which shows the gateway's display without writing it, and turns it off and on; back on the
 * screen after a ring, five taps reveal it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutGatewayTest {
    @Test
    public void aboutGatewayShowsIdVersionAndSwitchesTheDisplay() throws Exception {
        MainActivity main = Me.logInAndOpenTab();
        Gateway gateway = StandIns.gateway("ZYT00001");
        MyInfoActivity about = Me.open(main, R.id.line_gateway);
        Me.waitForPage(AboutGatewayFragment.class);

        assertEquals("ZYT00001", ((TextView) about.findViewById(R.id.label_gateway_mine)).getText().toString());
        TextView version = (TextView) about.findViewById(R.id.label_gateway_version);
        assertEquals("5.9.0", version.getText().toString());
        View row = about.findViewById(R.id.switch_tvoc_layou);
        assertFalse(row.isShown());
        for (int i = 0; i < 5; i++) version.performClick();
        assertTrue(row.isShown());
        SwitchCompat display = (SwitchCompat) about.findViewById(R.id.switch_btn_tvoc);
        Host.until(display::isChecked, 20000, "the display switch to show the gateway's display on");
        Host.idle(1000);
        assertEquals(0, gateway.displayWrites);

        display.performClick();
        Host.until(() -> "X7100".equals(gateway.display), 20000, "the display off");
        Host.idle(500);
        display.performClick();
        Host.until(() -> "X7101".equals(gateway.display), 20000, "the display on");
        assertEquals(2, gateway.displayWrites);

        // a ring covers the screen and is refused: back on it, the row is hidden and five taps show it again
        StandIns.eques().ring("cateye01", System.currentTimeMillis());
        Host.waitFor(DealDoorbellActivity.class, 10000);
        Host.click(R.id.deal_refuse, 0);
        Host.until(() -> Host.current() == about && about.findViewById(R.id.label_gateway_version).isShown(), 20000, "back at 关于网关");
        assertFalse(row.isShown());
        for (int i = 0; i < 5; i++) version.performClick();
        assertTrue(row.isShown());
    }
}
