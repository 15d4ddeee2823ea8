/*
 * Runs the life cycle of a ZhaoGe camera from a freshly registered account: add, open on the grid,
 * edit the password, and delete. The camera screens are reached through the 我 tab with openList
 * and left with backTo, which always returns to the same main screen instance. ZhaoGeCamera.logins
 * records each login attempt in order, so the player check and the refused-login check rely on the
 * list growing by one entry per tap. The gateway's device map is checked as well, to show that the
 * add and the delete reached the gateway.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.MyInfoActivity;

import net.dortatra.sz.flycam.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.Host;
import standin.StandIns;
import standin.ZhaoGeCamera;

/**
 * A ZhaoGe camera is added in 我 → 设置 → 摄像头 → 兆歌 with its user and password, shows in the
 * list and, the configuration reloaded, on the grid, where its panel logs in and opens the
 * player; with a wrong password set the panel's login is refused; deleted, it leaves both. A
 * form with an empty field is not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhaoGeCameraTest {
    /**
     * One run: an empty-form save, then add, open, a wrong password, and delete, in that order.
     */
    @Test
    public void addPanelEditDelete() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        // A new account, so the camera list starts empty and row 0 below is always this camera.
        MainActivity main = Accounts.registerAndLogIn();

        openList(main);
        Host.click(R.id.label_settingBtn, 1000);
        assertTrue(Host.texts(Host.current()).contains("添加摄像头"));
        // The form is still empty, so the first check, on the camera user, must refuse the save.
        Host.click(R.id.btn_save, 500);
        assertEquals("请输入绑定的摄像头用户", Host.lastToast());
        Host.type(R.id.et_camera_user, "zgadmin");
        Host.type(R.id.et_camera_ps, "zg123456");
        Host.type(R.id.et_camera_id, "ZG0001");
        Host.type(R.id.et_camera_name, "门口摄像头");
        pickSpace("卧室");
        Host.click(R.id.btn_save, 500);
        // rows() gives "" until the list screen is back, so this waits through the save.
        Host.until(() -> rows().contains("门口摄像头"), 20000, "the camera listed");
        assertTrue(rows().contains("ZG0001"));
        // Keeps the name the gateway gave the camera (its first device key starting with "eq"), so
        // the delete can be checked on the gateway later.
        String name = StandIns.gateway("ZYT00001").devices.keySet().stream().filter(n -> n.startsWith("eq")).findFirst().get();

        backTo(main);
        Appliances.openSpace(main, 2);
        Appliances.tap(main, "门口摄像头");
        // The panel logs in before it opens the player, so the player showing within 20 s also
        // means the login succeeded.
        PlayerActivity player = Host.waitFor(PlayerActivity.class, 20000);
        assertEquals("门口摄像头", ((android.widget.TextView) player.findViewById(R.id.titleTextV)).getText().toString());
        // Exactly one login so far, for zgadmin, and it was accepted.
        assertEquals(Arrays.asList("zgadmin ok"), ZhaoGeCamera.logins);
        backTo(main);

        openList(main);
        ListView list = (ListView) Host.current().findViewById(R.id.lv_content);
        // Tapping the camera's row opens the same form in edit mode.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle(1000);
        assertTrue(Host.texts(Host.current()).contains("修改摄像头"));
        assertEquals("卧室", text(R.id.tv_space));
        // The form is filled from the saved camera, including its password.
        assertEquals("zg123456", text(R.id.et_camera_ps));
        Host.type(R.id.et_camera_ps, "wrong");
        Host.click(R.id.btn_save, 500);
        Host.until(() -> rows().contains("门口摄像头"), 20000, "back on the list");
        backTo(main);
        Appliances.openSpace(main, 2);
        Appliances.tap(main, "门口摄像头");
        // The second tap gives the second entry in the login record.
        Host.until(() -> ZhaoGeCamera.logins.size() == 2, 20000, "the second login");
        assertEquals("zgadmin refused", ZhaoGeCamera.logins.get(1));
        Host.idle(1500);
        // A refused login leaves the user on the device screen instead of opening the player.
        assertTrue(Host.current() instanceof DevicesControlsActivity);
        backTo(main);

        openList(main);
        list = (ListView) Host.current().findViewById(R.id.lv_content);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle(1000);
        // Deleting from the edit form removes the camera from both the list and the gateway.
        Host.click(R.id.btn_delete, 500);
        Host.until(() -> !rows().contains("门口摄像头"), 20000, "the camera off the list");
        assertFalse(StandIns.gateway("ZYT00001").devices.containsKey(name));
        backTo(main);
        Appliances.openSpace(main, 2);
        // Space 2 is where the camera showed before, so its absence there shows it left the grid.
        assertFalse(Host.texts(main).contains("门口摄像头"));
    }

    /** Leaves the screen on top, as its back button would, until the main screen shows again. */
    private static void backTo(MainActivity main) throws InterruptedException {
        // Compared by identity: only the main screen instance from the login counts, not a new
        // one.
        Host.current().finish();
        Host.until(() -> Host.current() == main, 20000, "back on the main screen");
        Host.idle(500);
    }

    /** 我 → 设置 (after the gateway's LAN search) → 摄像头 → 兆歌摄像头. */
    private static void openList(MainActivity main) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.menuContents)).getChildAt(3).performClick();
        Host.idle(1000);
        main.findViewById(R.id.line_setting).performClick();
        // Up to 20 s, because the settings screen opens only after the gateway's LAN search.
        Host.waitFor(MyInfoActivity.class, 20000);
        Host.idle(1000);
        Host.click(R.id.ll_camera_setting, 1000);
        Host.click(R.id.ll_camera_zg_setting, 1500);
    }

    /** Taps 所属空间, turns the picker to the label and taps 确定. */
    private static void pickSpace(String label) throws InterruptedException {
        Host.click(R.id.rl_space, 500);
        // The space picker is a popup window, so it is found through the application's shadow and
        // not in the view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NumberPicker picker = (NumberPicker) popup.getContentView().findViewById(R.id.picker_water_heating);
        // The picker's value is the label's index among the values it displays.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(label));
        popup.getContentView().findViewById(R.id.btn_picker_certain).performClick();
        Host.idle(500);
    }

    /** The camera list's rows, "" while another screen shows. */
    private static String rows() {
        // null while another screen is on top, which rows() turns into "".
        android.view.View list = Host.current().findViewById(R.id.lv_content);
        return list == null ? "" : Host.texts(list);
    }

    /**
     * Reads a text view on whichever screen is on top.
     */
    private static String text(int id) {
        return ((android.widget.TextView) Host.current().findViewById(id)).getText().toString();
    }
}
