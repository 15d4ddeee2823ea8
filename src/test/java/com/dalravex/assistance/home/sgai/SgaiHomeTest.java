/*
 * Tests the sgai home end to end. It sets the sgai authorities, logs in and checks the PM2.5 and
 * temperature panel and the latest-alarm line. It runs the go-home and leave-home scenes and
 * checks their effect in the gateway's light state. It then visits the sensor page and the alarm
 * list: paging, deleting two selected alarms, then deleting all. The main activity is kept
 * throughout and the sub-screens are finished to get back to it, so the final check reads the same
 * home that was first loaded.
 */
package com.dalravex.assistance.home.sgai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.ProductFlavorData;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.commom.widget.LoadMoreListView;
import com.dalravex.assistance.home.Lists;
import com.dalravex.assistance.home.zyt.MessageListActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;
import standin.StandIns;

/**
 * The sgai flavour's home: PM2.5 with its grade, temperature and the latest alarm; the go-home
 * and leave-home scenes at the gateway; the sensor page; the alarm list with paging, deleting
 * the selected alarms and then all.
 */
@RunWith(RobolectricTestRunner.class)
public class SgaiHomeTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads light1's on/off attribute straight from gateway ZYT00001, so a scene's effect is
     * checked at the device and not in the UI.
     */
    private static String light() {
        return StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
    }

    /**
     * Presses the positive button of the most recent dialog and idles 300 ms; it throws if no
     * dialog has been shown yet.
     */
    private static void confirm() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(300);
    }

    @Test
    public void valuesScenesSensorsAndAlarms() throws Exception {
        // the sgai flavour's build data
        ProductFlavorData.authorities = GlobalVariable.authorities = GlobalVariable.authoritiesSgai;
        // The authorities are set before the launch so that the splash and every later screen use
        // the sgai values.
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        Host.until(() -> main.findViewById(R.id.temp_value) != null && text(main, R.id.temp_value).equals("26.5℃"), 20000, "the temperature");
        assertEquals("80", text(main, R.id.pm25_value));
        assertEquals("良", text(main, R.id.pm25_level));
        Host.until(() -> text(main, R.id.alarm_info).endsWith("发生报警"), 20000, "the latest alarm");
        assertTrue(text(main, R.id.alarm_info), text(main, R.id.alarm_info).matches("门磁 \\d\\d:\\d\\d:\\d\\d 发生报警"));
        assertEquals("回家", text(main, R.id.scene_name_go_home));

        // Go-home is confirmed by its toast and by the light attribute reading X7101; leave-home
        // has no toast check, and the light returning to X7100 is its sign.
        Host.click(R.id.ll_go_home, 300);
        Host.until(() -> "执行场景成功!".equals(Host.lastToast()), 20000, "the go-home scene");
        assertEquals("X7101", light());
        Host.click(R.id.ll_out_home, 300);
        Host.until(() -> "X7100".equals(light()), 20000, "the leave-home scene");

        Host.click(R.id.ll_base_sensor, 300);
        MessageListActivity sensors = Host.waitFor(MessageListActivity.class, 20000);
        Host.until(() -> sensors.findViewById(R.id.wet_value) != null, 20000, "the sensor page");
        // The four values are joined with | so that one assertion reports all of them when any
        // differs.
        assertEquals("26.5℃|55% |良|偏暗", text(sensors, R.id.temp_value) + "|" + text(sensors, R.id.wet_value) + "|"
                + text(sensors, R.id.pm25_level) + "|" + text(sensors, R.id.light_level));
        // Finishing the sensor page returns to main; the alarm button then opens a new
        // MessageListActivity, so the two are separate references.
        sensors.finish();
        Host.waitFor(MainActivity.class, 20000);

        Host.click(R.id.ll_base_alarm, 300);
        MessageListActivity alarms = Host.waitFor(MessageListActivity.class, 20000);
        Host.until(() -> alarms.findViewById(R.id.list_view) != null, 20000, "the alarm list");
        LoadMoreListView list = (LoadMoreListView) alarms.findViewById(R.id.list_view);
        Host.until(() -> list.getAdapter() != null && list.getCount() == 10, 20000, "the first page");
        assertTrue(Lists.row(list, 0), Lists.row(list, 0).matches("门磁\\|客厅\\|\\d{4}-\\d\\d-\\d\\d\\|\\d\\d:\\d\\d:\\d\\d发生报警"));
        Lists.scrollToEnd(list);
        // the rest of this gateway's alarms, none of the other gateway's
        Host.until(() -> list.getCount() == 12, 20000, "the second page");
        // Reaching 12 is not enough: the extra second of idle and the second check show that no
        // further page arrives.
        Host.idle(1000);
        assertEquals(12, list.getCount());

        // The settings button switches to selection mode. Rows 0 and 1 are selected and deleted
        // after confirmation, so 12 becomes 10 and the first remaining row is the 燃气 alarm from
        // 厨房.
        Host.click(R.id.label_settingBtn, 300);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        Host.click(R.id.delete_btn, 300);
        confirm();
        Host.until(() -> list.getCount() == 10, 20000, "the selected alarms deleted");
        assertTrue(Lists.row(list, 0), Lists.row(list, 0).startsWith("燃气|厨房|"));

        Host.click(R.id.label_settingBtn, 300);
        // In selection mode, label_back_btn followed by confirm empties the list, which the wait
        // for 0 checks.
        Host.click(R.id.label_back_btn, 300);
        confirm();
        Host.until(() -> list.getCount() == 0, 20000, "all alarms deleted");
        // the cloud keeps none of this gateway's alarms: the home shows none
        alarms.finish();
        Host.waitFor(MainActivity.class, 20000);
        // Back on the home, the alarm line changes to 暂无报警信息 once the gateway has no alarms left.
        Host.until(() -> text(main, R.id.alarm_info).equals("暂无报警信息"), 20000, "no alarm on the home");
    }
}
