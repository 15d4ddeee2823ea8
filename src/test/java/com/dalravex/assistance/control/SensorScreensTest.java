package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Host;
import standin.StandIns;

/** The sensor screens show the values the gateway reads out, each its own quantity. */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
    /**
     * Taps the label, waits for the screen, idles 1500 for the reading, collects texts, then
     * finishes the screen and idles so the grid is back for the next tap.
     */
    private static String screen(MainActivity main, String label) throws InterruptedException {
        Appliances.tap(main, label);
        Host.waitFor(DevicesControlsActivity.class, 3000);
        Host.idle(1500);
        String texts = Host.texts(Host.current());
        Host.current().finish();
        Host.idle(500);
        return texts;
    }

    @Test
    public void sensorScreensShowGatewayValues() throws Exception {
        MainActivity main = Screens.logIn(1);
        String temperature = screen(main, "温度");
        // The collected texts are the assertion message, so a failure shows what the screen held.
        assertTrue(temperature, temperature.contains("26.5"));
        String humidity = screen(main, "湿度");
        assertTrue(humidity, humidity.contains("55"));
        String pm = screen(main, "空气质量");
        assertTrue(pm, pm.contains("35"));
        Appliances.openSpace(main, 2);
        String light = screen(main, "光照");
        assertTrue(light, light.contains("320"));

        // a reading with no light value is skipped: the screen stays up and shows no number
        StandIns.gateway("ZYT00001").devices.get("lux1").put(HA_ATTRID_E.HA_ATTRID_CUR_LIGHT, "");
        // Counts the lux1 report logs before the tap, so the wait below only passes on a new
        // report and not an older one.
        long replies = ShadowLog.getLogsForTag("OnReportReceived").stream().filter(l -> "lux1".equals(l.msg)).count();
        Appliances.tap(main, "光照");
        // The blank reading is known to have arrived once the count rises.
        Host.until(() -> ShadowLog.getLogsForTag("OnReportReceived").stream().filter(l -> "lux1".equals(l.msg)).count() > replies, 20000, "the empty reading");
        Host.idle(300);
        // The light screen shows its value in label_humidity; with no value it shows "--".
        assertEquals("--", Screens.text(R.id.label_humidity));
    }
}
