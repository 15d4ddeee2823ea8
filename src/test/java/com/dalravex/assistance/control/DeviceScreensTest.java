/*
 * Goes from the splash screen through registration to the main screen, then opens three devices in
 * turn with open and closes each with close. The curtain's open button should leave level 5 at the
 * gateway and 50% on screen. The door lock's keypad rejects 111111 with 密码错误 and keeps the door
 * row hidden, then accepts 123456, after which the open button switches lock1. The dimmable
 * light's colour callback is called with hue 120 and saturation 0.5, and the gateway should store
 * both as text.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.LEDDimmableLightViewFragment;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Gateway;
import standin.Host;
import standin.StandIns;

/**
 * The full-screen controls: a curtain level, the dimmable light's colour, and the door lock,
 * which opens only after the door password the cloud keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    /**
     * The 2.5 s idle lets the screen load the device's state before the caller clicks or asserts.
     */
    private static DevicesControlsActivity open(MainActivity main, String label) throws InterruptedException {
        Appliances.tap(main, label);
        DevicesControlsActivity screen = Host.waitFor(DevicesControlsActivity.class, 3000);
        Host.idle(2500); // the screen reads the device's state first
        return screen;
    }

    /**
     * Finishes whatever activity is in front and waits for the previous one to return.
     */
    private static void close() throws InterruptedException {
        Host.current().finish();
        Host.idle(500);
    }

    @Test
    public void curtainLevelLedColourAndDoorLock() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        Gateway gateway = StandIns.gateway("ZYT00001");
        // Page 1 holds the curtain and the lock, and page 2 the dimmable light.
        Appliances.openSpace(main, 1);

        open(main, "客厅窗帘");
        Host.click(R.id.window_control_open_self, 1500);
        // The same state shows as 5 at the gateway and 50% on screen.
        assertEquals("5", gateway.state("curtain1", HA_ATTRID_E.HA_ATTRID_LEVEL));
        assertEquals("50%", ((TextView) Host.current().findViewById(R.id.show_percent)).getText().toString());
        close();

        open(main, "入户门锁");
        Host.pad(Host.current().getWindow().getDecorView(), "111111");
        assertEquals("密码错误", Host.lastToast());
        // After a wrong password the door row stays hidden, so the open button is reached only
        // after the right one.
        assertEquals(View.GONE, Host.current().findViewById(R.id.line_door).getVisibility());
        Host.pad(Host.current().getWindow().getDecorView(), "123456");
        Host.click(R.id.img_door_open, 1500);
        assertEquals("X7101", gateway.state("lock1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
        close();

        Appliances.openSpace(main, 2);
        DevicesControlsActivity led = open(main, "调光灯");
        Fragment screen = led.getSupportFragmentManager().findFragmentById(R.id.content);
        ((LEDDimmableLightViewFragment) screen).onColorChanged(120f, 0.5f, 100);
        Host.idle(1500);
        // The gateway keeps the floats in Java's string form: 120f becomes "120.0" and 0.5f
        // becomes "0.5".
        assertEquals("120.0", gateway.state("led1", HA_ATTRID_E.HA_ATTRID_LED_H));
        assertEquals("0.5", gateway.state("led1", HA_ATTRID_E.HA_ATTRID_LED_S));
    }
}
