/*
 * Drives the ventilator's control screen and its settings screen against the gateway object for
 * ZYT00001. Each user action is followed by a wait until the gateway's stored attribute matches,
 * because the screens talk to the gateway asynchronously. The settings are saved, read back on a
 * fresh settings screen, and the screens are then closed while a reply is still pending.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.widget.MySeekBar;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.VentilatorFragment;
import com.dalravex.assistance.control.devices.setting.VentilatorSettingActivity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.zyt;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Gateway;
import standin.Host;
import standin.StandIns;

/** The ventilator shows and sets fan speed and mode; its settings are saved on the gateway and read back. */
@RunWith(RobolectricTestRunner.class)
public class VentilatorTest {
    /**
     * Checks fan speed, mode and the saved settings in one run.
     */
    @Test
    public void ventilatorFanModeAndSettingsSavedAndReadBack() throws Exception {
        MainActivity main = Screens.logIn(3);
        Gateway gateway = StandIns.gateway("ZYT00001");
        DevicesControlsActivity screen = Screens.open(main, "新风机");
        // The screen first shows 低风 once the gateway's state has been read; later checks rely on
        // that first read being done.
        Host.until(() -> "低风".equals(Screens.text(R.id.run_status)), 20000, "the ventilator's state");
        Screens.settingsAtRight();
        // The running time and the manual mode come from the same initial read.
        assertEquals("累计运行时长：10小时", Screens.text(R.id.runtime));
        assertTrue(((RadioButton) screen.findViewById(R.id.btn_manual)).isChecked());

        MySeekBar bar = (MySeekBar) screen.findViewById(R.id.seekBar);
        // Setting the progress alone is not a drag; the explicit onStopTrackingTouch below acts as
        // the finger lifting, and a progress of 110 must end up as HA_ATTR_HIGHT on the gateway.
        bar.setProgress(110);
        ((VentilatorFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content)).onStopTrackingTouch(bar);
        // The gateway stores attributes as strings, so the expected value goes through
        // zyt.ha_attr2str.
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT).equals(gateway.state("vent1", HA_ATTRID_E.HA_ATTRID_FAN_SPEED)), 20000, "high fan");
        // The screen must also follow the new speed, not only the gateway.
        Host.until(() -> "高风".equals(Screens.text(R.id.run_status)), 20000, "high fan shown");
        screen.findViewById(R.id.btn_auto).performClick();
        // Tapping the auto button must set the gateway's mode attribute to HA_ATTR_AUTO.
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO).equals(gateway.state("vent1", HA_ATTRID_E.HA_ATTRID_MODE)), 20000, "auto mode");

        screen.findViewById(R.id.icon_settiing).performClick();
        Host.waitFor(VentilatorSettingActivity.class, 5000);
        // 80-99㎡ is the area the gateway held before any change.
        Host.until(() -> "80-99㎡".equals(Screens.text(R.id.space_value)), 20000, "the settings read");
        Host.current().findViewById(R.id.ll_ventilator_space_setting).performClick();
        // The area is changed through the picker; the gateway must then hold HA_ATTR_160_239.
        Screens.pick(4);
        Host.current().findViewById(R.id.ll_ventilator_starttime_setting).performClick();
        Host.idle(1000);
        ListView hours = (ListView) Host.current().findViewById(R.id.value_setting);
        // Item 14 adds 14:00 to the existing 8:00, which gives 8:00,14:00.
        hours.performItemClick(null, 14, 14);
        java.util.List<android.support.v4.app.Fragment> shown = ((VentilatorSettingActivity) Host.current()).getSupportFragmentManager().getFragments();
        // The hours list sits in the fragment added last, so its confirm button is searched only
        // in that fragment's view.
        shown.get(shown.size() - 1).getView().findViewById(R.id.label_settingBtn).performClick();
        Host.idle(1000);
        assertEquals("8:00,14:00", Screens.text(R.id.starttime_value));
        Host.current().findViewById(R.id.label_settingBtn).performClick();
        // Saving is done once the 保存成功 toast shows, so the gateway checks below come after it.
        Host.until(() -> "保存成功".equals(Host.lastToast()), 20000, "saved");
        assertEquals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_160_239), gateway.state("vent1", HA_ATTRID_E.HA_ATTRID_ROOM_AREA));
        // The gateway keeps the start times as hours only: 8:00 and 14:00 become "8,14".
        assertEquals("8,14", gateway.state("vent1", HA_ATTRID_E.HA_ATTRID_STARTUP_TIME));
        Screens.close();

        // A new settings screen must read the saved values back from the gateway.
        Host.current().findViewById(R.id.icon_settiing).performClick();
        Host.waitFor(VentilatorSettingActivity.class, 5000);
        Host.until(() -> "160-239㎡".equals(Screens.text(R.id.space_value)), 20000, "the saved area read back");
        assertEquals("8:00,14:00", Screens.text(R.id.starttime_value));

        // back on the ventilator and closed before its sensor reply comes: the reply is dropped
        synchronized (LoginHttp.class) {
            Screens.close();
            Screens.close();
        }
        // Waits until nothing named VentilatorFragment is running, so the dropped reply has been
        // handled before the test ends.
        Host.until(() -> !Host.running("VentilatorFragment"), 20000, "the sensor reply");
        Host.idle(1000);
    }
}
