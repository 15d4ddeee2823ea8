package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.widget.arcseekview.ArcSeekView;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.heating.HeatingPlantAddActivity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.zyt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import standin.Gateway;
import standin.Host;
import standin.StandIns;

/**
 * The heating plant reads its lines one by one and switches them all; a line added on its add
 * screen is saved on the gateway and shows after a pull to refresh. The one-line heating panel
 * and the 5-in-1 screen open from the grid too.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatingScreensTest {
    /**
     * The plant's list of lines in the current activity; the caller must be on the plant screen.
     */
    private static ListView lines() {
        return (ListView) Host.current().findViewById(R.id.lv_water_heating);
    }

    /**
     * All texts of the current screen from Host.texts, used for contains checks.
     */
    private static String texts() {
        return Host.texts(Host.current());
    }

    @Test
    public void heatingLinesReadSwitchedAddedAndRefreshed() throws Exception {
        MainActivity main = Screens.logIn(3);
        Gateway gateway = StandIns.gateway("ZYT00001");
        DevicesControlsActivity plant = Screens.open(main, "地暖");
        Host.until(() -> texts().contains("客厅--1") && texts().contains("卧室--2") && texts().contains("21.5℃"), 20000, "both lines read");
        Screens.press(plant.findViewById(R.id.sw_water_heating));
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF).equals(gateway.line("heat1", "2").get(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)), 20000, "all lines off");
        assertEquals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), gateway.line("heat1", "1").get(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));

        plant.findViewById(R.id.icon_settiing).performClick();
        HeatingPlantAddActivity add = Host.waitFor(HeatingPlantAddActivity.class, 5000);
        // label_settingBtn shows the editable rows: the two lines plus an add row, three in all.
        add.findViewById(R.id.label_settingBtn).performClick();
        Host.idle(1000);
        RecyclerView rows = (RecyclerView) add.findViewById(R.id.rv_heating);
        Host.until(() -> rows.getChildCount() == 3, 20000, "the add row");
        // The third child is the add row.
        rows.getChildAt(2).findViewById(R.id.iv_add).performClick();
        Host.idle(500);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_apart_account)).setText("3");
        ((Spinner) form.findViewById(R.id.sp_apart_space)).setSelection(2);
        // The form asks for line number 3 and spinner entry 2 before it is confirmed.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> "保存成功".equals(Host.lastToast()), 20000, "the line saved");
        // Four rows means the three lines plus the add row.
        Host.until(() -> rows.getChildCount() == 4, 20000, "the new line listed");
        // back on the plant, every line is read again and the master switch follows them: all off
        gateway.line("heat1", "2").put(HA_ATTRID_E.HA_ATTRID_CUR_TEMP, "19.5");
        add.finish();
        Host.until(() -> texts().contains("19.5℃"), 20000, "line 2 read again");
        assertFalse(((SwitchCompat) plant.findViewById(R.id.sw_water_heating)).isChecked());

        SwipeRefreshLayout pull = (SwipeRefreshLayout) Host.current().findViewById(R.id.sr_water_heating);
        // The listener set on the layout is read from its private mListener field by reflection,
        // so that onRefresh can be called without a swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // the download runs off the screen's thread: held back, the screen goes on and shows the old lines
        CountDownLatch busy = new CountDownLatch(1);
        // Three blocking tasks are queued on the download pool ahead of the refresh's download;
        // while they hold the pool, the list below still shows the two old lines.
        for (int i = 0; i < 3; i++) ThreadPoolUtil.getDownloadPool().execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        Host.idle(1000);
        assertEquals(2, lines().getCount());
        // The latch count is 1, so one countDown releases all three tasks at once.
        busy.countDown();
        Host.until(() -> lines().getCount() == 3 && texts().contains("书房--3"), 20000, "the new line after refresh");
        // a screen one row high: the master switch and temperature, and line 3's status read next, leave the rows off screen alone
        pull.getLayoutParams().height = lines().getChildAt(0).getHeight();
        pull.requestLayout();
        Host.until(() -> lines().getChildCount() == 1, 20000, "one row on screen");
        Screens.press(plant.findViewById(R.id.sw_water_heating));
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON).equals(gateway.line("heat1", "1").get(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)), 20000, "all lines on");
        Host.click(R.id.btn_water_heating, 1000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NumberPicker picker = (NumberPicker) popup.getContentView().findViewById(R.id.picker_water_heating);
        // The value is chosen by the index of the displayed string, so it does not depend on the
        // picker's range or step; if "25.0℃" were absent, indexOf would give -1.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf("25.0℃"));
        popup.getContentView().findViewById(R.id.btn_picker_certain).performClick();
        Host.until(() -> "25.0℃".equals(gateway.line("heat1", "3").get(HA_ATTRID_E.HA_ATTRID_SET_TEMP)), 20000, "line 3 at 25℃");
        Screens.close();

        Screens.open(main, "五合一采暖");
        Host.idle(1000);
        // The 5-in-1 screen is only checked for its title text.
        assertTrue(texts().contains("五合一采暖"));
        Screens.close();

        Appliances.openSpace(main, 4);
        DevicesControlsActivity panel = Screens.open(main, "采暖");
        // The panel must show a target of 22℃ and a current temperature of 20℃ before its arc is
        // checked.
        Host.until(() -> "22℃".equals(Screens.text(R.id.textTemp)) && "20℃".equals(Screens.text(R.id.textCurTemp)), 20000, "the panel's state");
        // the thumb moves to where the arc's own maths place 22℃: 9° a degree, from 135° at 5℃
        ArcSeekView arc = (ArcSeekView) panel.findViewById(R.id.arcSeekView);
        View thumb = arc.getChildAt(0);
        // The thumb's centre runs on a circle whose radius is half the arc view's width less the
        // thumb's width, with the angle in radians from the existing formula.
        double angle = Math.toRadians((22 - ArcSeekView.MIN_DUTY) * 9 + 135), radius = (arc.getWidth() - thumb.getWidth()) / 2.0;
        // The distance from the thumb's centre to the expected point must fall under 1.5 px, which
        // allows for integer layout rounding.
        Host.until(() -> Math.hypot(thumb.getLeft() + thumb.getWidth() / 2.0 - arc.getWidth() / 2.0 - radius * Math.cos(angle), thumb.getTop() + thumb.getHeight() / 2.0 - arc.getHeight() / 2.0 - radius * Math.sin(angle)) < 1.5, 20000, "the thumb at 22℃");
        Screens.press(panel.findViewById(R.id.powerBtn));
        Host.until(() -> zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF).equals(gateway.state("heat61", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)), 20000, "panel off");
        // Switching the panel off also writes line "1" on the gateway.
        assertEquals("1", gateway.state("heat61", HA_ATTRID_E.HA_ATTRID_LINE));
        Screens.close();

        // every line deleted in 编辑; on the add screen opened again, the add row alone opens the add form
        Appliances.openSpace(main, 3);
        DevicesControlsActivity again = Screens.open(main, "地暖");
        again.findViewById(R.id.icon_settiing).performClick();
        Host.waitFor(HeatingPlantAddActivity.class, 5000).findViewById(R.id.label_settingBtn).performClick();
        RecyclerView edit = (RecyclerView) Host.current().findViewById(R.id.rv_heating);
        Host.until(() -> edit.getChildCount() == 4, 20000, "the lines to edit");
        // Each pass deletes row 0 and then waits for the count to drop by one, so the next click
        // hits a fresh first row: 4 → 3 → 2 → 1, leaving the add row.
        for (int n = 3; n > 0; n--) {
            final int left = n;
            edit.getChildAt(0).findViewById(R.id.iv_delete).performClick();
            Host.until(() -> edit.getChildCount() == left, 20000, "a line deleted");
        }
        // Screens.close finishes the add screen and returns to the plant.
        Screens.close();
        again.findViewById(R.id.icon_settiing).performClick();
        Host.waitFor(HeatingPlantAddActivity.class, 5000).findViewById(R.id.label_settingBtn).performClick();
        RecyclerView none = (RecyclerView) Host.current().findViewById(R.id.rv_heating);
        // With every line gone, the add row is the only row.
        Host.until(() -> none.getChildCount() == 1, 20000, "the add row");
        none.getChildAt(0).findViewById(R.id.iv_add).performClick();
        // The form counts as open only once the latest dialog is showing and holds the account
        // field.
        Host.until(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.et_apart_account) != null, 20000, "the add form");
    }
}
