/*
 * Changes the door-lock password to 246810 from the user settings, then opens space 1, taps the
 * 入户门锁 device and types on its keypad. The old password 123456 must get the 密码错误 toast with the
 * open button still gone, and the new one must make that button visible.
 */
package com.dalravex.assistance.my.user;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.control.Appliances;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.my.Me;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** 修改门锁密码: the door lock then opens with the new password and not with the old one. */
@RunWith(RobolectricTestRunner.class)
public class DoorPasswordChangeTest {
    @Test
    public void changedDoorPasswordOpensTheLockAndTheOldOneDoesNot() throws Exception {
        MainActivity main = Me.logInAndOpenTab();
        Me.openUserSettings(main);
        Host.click(R.id.ll_door_password_setting, 500);
        Me.waitForPage(DoorPasswordChangeFragment.class);
        Host.type(R.id.door_password, "246810");
        Host.click(R.id.btn_door_password_change, 500);
        Host.until(() -> "修改成功".equals(Host.lastToast()), 20000, "the password changed");
        // Closes the settings screen so that the main activity, whose space list is used next, is
        // on top again.
        Host.current().finish();
        Host.waitFor(MainActivity.class, 5000);

        Appliances.openSpace(main, 1);
        Appliances.tap(main, "入户门锁");
        View lock = Host.waitFor(DevicesControlsActivity.class, 5000).getWindow().getDecorView();
        Host.idle(2500); // the screen reads the lock's state first
        Host.pad(lock, "123456");
        Host.until(() -> "密码错误".equals(Host.lastToast()), 20000, "the old password refused");
        // A refused password leaves the open button GONE.
        assertEquals(View.GONE, lock.findViewById(R.id.line_door).getVisibility());
        Host.pad(lock, "246810");
        Host.until(() -> lock.findViewById(R.id.line_door).getVisibility() == View.VISIBLE, 20000, "the lock's open button");
    }
}
