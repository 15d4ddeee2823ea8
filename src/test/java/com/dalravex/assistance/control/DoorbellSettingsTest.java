package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.doorbell.MessageInfoActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.eques.icvss.standin.EquesCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StandIns;

/** The cat eye's settings: alarm mode, motion detection and push switched and read back; restart and upgrade; a failed switch sends nothing more. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellSettingsTest {
    private static SwitchCompat switchOf(int id) {
        return (SwitchCompat) Host.current().findViewById(id);
    }

    /**
     * Waiting until battery_level is shown holds the tap on settings back until the bell is
     * online; the settings live in MessageInfoActivity.
     */
    private static void openSettings(MainActivity main) throws InterruptedException {
        Appliances.tap(main, "智能猫眼");
        Host.waitFor(DevicesControlsActivity.class, 5000);
        Host.until(() -> Host.current().findViewById(R.id.battery_level).isShown(), 20000, "the bell online");
        Host.click(R.id.icon_settiing, 500);
        Host.waitFor(MessageInfoActivity.class, 5000);
    }

    /** Taps 确定 on the dialog the app asks with. */
    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(500);
    }

    /**
     * Finishes the settings screen and then the device panel, waiting after each so that the
     * second finish hits the panel and not the settings.
     */
    private static void close() throws InterruptedException {
        Host.current().finish();
        Host.waitFor(DevicesControlsActivity.class, 5000);
        Host.current().finish();
        Host.waitFor(MainActivity.class, 5000);
    }

    @Test
    public void motionDetectionModeAndPushSwitchAndReadBack() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        EquesCloud.Bell bell = StandIns.eques().bell("cateye01");
        Appliances.openSpace(main, 2);
        openSettings(main);
        // The starting state is mode 拍照, push on and motion detection on.
        Host.until(() -> "拍照".equals(((TextView) Host.current().findViewById(R.id.tv_rip_type)).getText().toString()), 20000, "the alarm mode");
        Host.until(() -> switchOf(R.id.switch_button_push).isChecked(), 20000, "the push setting");
        assertEquals(true, switchOf(R.id.switch_button).isChecked());

        Host.click(R.id.rl_pir_setting, 500);
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 picks the second mode; the bell records it as pir[5] == 1, and the reopened
        // screen shows it as 录像.
        modes.performItemClick(null, 1, 1);
        Host.until(() -> bell.pir[5] == 1, 20000, "the video mode on the bell");
        Host.click(R.id.switch_button, 1000);
        Host.until(() -> bell.alarmEnable == 0, 20000, "motion detection off on the bell");
        Host.click(R.id.switch_button_push, 1000);
        // The cloud keeps the push flag under a gateway/device key.
        Host.until(() -> "0".equals(StandIns.cloud().catEyeSend.get("ZYT00001/cateye01")), 20000, "push off in the cloud");
        close();

        openSettings(main);
        Host.until(() -> "录像".equals(((TextView) Host.current().findViewById(R.id.tv_rip_type)).getText().toString()), 20000, "the mode read back");
        Host.until(() -> !switchOf(R.id.switch_button_push).isChecked(), 20000, "push read back");
        assertEquals(false, switchOf(R.id.switch_button).isChecked());

        // restart and upgrade, each confirmed first
        Host.click(R.id.ll_restart_setting, 500);
        confirm();
        Host.until(() -> StandIns.eques().commands.contains("restart uid-cateye01"), 20000, "the restart at the bell");
        Host.click(R.id.rl_upgrade_setting, 500);
        confirm();
        // An upgrade counts as started only when both the bell's remoteupg and the toast agree.
        Host.until(() -> "0".equals(bell.remoteupg) && "开始更新".equals(Host.lastToast()), 20000, "the upgrade started");

        // the bell drops off the network unnoticed: the switch fails, turns back, and sends no second command
        bell.online = false;
        // The command log is counted after the bell goes offline, so exactly one more entry is
        // expected from the tap.
        int commands = StandIns.eques().commands.size();
        Host.click(R.id.switch_button, 2000);
        assertEquals(false, switchOf(R.id.switch_button).isChecked());
        // The one extra command is the failed switch itself; none follows after the switch turns
        // back.
        assertEquals(commands + 1, StandIns.eques().commands.size());
    }
}
