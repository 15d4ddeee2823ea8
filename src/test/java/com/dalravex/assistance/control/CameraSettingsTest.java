/*
 * Checks two switches on the camera's settings screen against the camera state. It opens the
 * screen from the panel and expects the breathing light on and the motion alarm off. It clicks
 * each switch and polls the state until breathingLight is off and channel 0's alarmStatus is 1. It
 * then closes and reopens the settings and expects the switches to show the new values, so they
 * are read back from the camera and not left over on screen.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalravex.assistance.R;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.camera_device.setting.DevicesSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The camera's settings: its breathing light and motion alarm switch at the camera and read back. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    private static DevicesSettingActivity openSettings(Activity panel) throws InterruptedException {
        // The button is waited for rather than clicked at once; it becomes visible only once the
        // camera's model is known.
        Host.until(() -> panel.findViewById(R.id.icon_settiing).getVisibility() == View.VISIBLE, 20000, "the settings button of the camera's model");
        Host.click(R.id.icon_settiing, 500);
        DevicesSettingActivity settings = Host.waitFor(DevicesSettingActivity.class, 5000);
        Host.idle(3000); // both states are read first
        return settings;
    }

    @Test
    public void breathingLightAndMotionAlarm() throws Exception {
        DevicesControlsActivity panel = Cameras.openPanel();
        // The same object is polled below, so changes the settings screen makes at the camera show
        // up in it.
        JSONObject camera = Cameras.state();

        DevicesSettingActivity settings = openSettings(panel);
        SwitchCompat light = (SwitchCompat) settings.findViewById(R.id.switch_button);
        SwitchCompat alarm = (SwitchCompat) settings.findViewById(R.id.alarm_open_switch_btn);
        assertTrue(light.isChecked());
        assertFalse(alarm.isChecked());
        Host.click(R.id.switch_button, 500);
        Host.until(() -> "off".equals(camera.getString("breathingLight")), 20000, "the breathing light off");
        Host.click(R.id.alarm_open_switch_btn, 500);
        Host.until(() -> camera.getJSONArray("channels").getJSONObject(0).getIntValue("alarmStatus") == 1, 20000, "the motion alarm on");
        // The toast is checked after the alarm change, so it comes from the last setting.
        assertEquals("设置成功", Host.lastToast());
        settings.finish();
        // Lets the settings screen finish before the helper opens a new one.
        Host.idle(500);

        settings = openSettings(panel);
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_button)).isChecked());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.alarm_open_switch_btn)).isChecked());
    }
}
