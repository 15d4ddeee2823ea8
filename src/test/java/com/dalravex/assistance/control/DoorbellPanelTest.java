package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.doorbell.DoorbellActivity;
import com.dalravex.assistance.control.devices.doorbell.MessageInfoActivity;
import com.dalravex.assistance.control.devices.doorbell.PhotoViewActivity;
import com.solrono.assistance.HA_ATTRID_E;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StandIns;

/** The cat eye's panel from the device grid, the monitor call from it (back at once, then talk, mute, snapshot and unlock), and the snapshot in the capture gallery. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellPanelTest {
    /**
     * Reads from whatever activity Host.current() returns at call time, so it follows the test
     * from screen to screen; an id that is missing gives a NullPointerException, and a view that
     * is not a TextView gives a ClassCastException.
     */
    static String text(int id) {
        return ((TextView) Host.current().findViewById(id)).getText().toString();
    }

    @Test
    public void panelShowsTheBellAndItsCallOpensTheDoor() throws Exception {
        Screens.open(Screens.logIn(2), "智能猫眼");
        // Waiting for the battery text lets the panel fill in from the bell before the plain
        // assertions below read the alarm and visitor fields.
        Host.until(() -> "80%".equals(text(R.id.battery_level)), 20000, "the bell's battery");
        Screens.settingsAtRight();
        assertEquals("智能人体检测 已开启", text(R.id.alarm_enable));
        assertEquals("2", text(R.id.alarm_count));
        assertEquals("3", text(R.id.visitor_count));

        // back before the video surface exists closes the call screen
        Host.click(R.id.image_call, 500);
        DoorbellActivity call = Host.waitFor(DoorbellActivity.class, 5000);
        // The back key goes straight to the activity's onKeyDown before Host.surfaces is called,
        // so the next wait checks that the call ends without any video.
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.waitFor(DevicesControlsActivity.class, 5000);

        Host.click(R.id.image_call, 500);
        call = Host.waitFor(DoorbellActivity.class, 5000);
        // This is the only difference from the first attempt: the call's view tree is handed to
        // Host.surfaces before the test waits for the timer, which marks the video as running.
        Host.surfaces(call.getWindow().getDecorView());
        Host.until(() -> Host.current().findViewById(R.id.timer).getVisibility() == View.VISIBLE, 20000, "the bell's video");
        View talk = Host.current().findViewById(R.id.btn_soundSwitch);
        // Talk is held rather than clicked: recordAudio is checked on the bell between the DOWN
        // and UP events.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(true, StandIns.eques().bell("cateye01").recordAudio);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.click(R.id.btn_mute, 500);
        assertEquals(false, StandIns.eques().bell("cateye01").playAudio);
        Host.click(R.id.btn_capture, 500);
        // Unlock gets a longer pause, and its effect is read from the gateway's lock1 on-off
        // status rather than from the screen.
        Host.click(R.id.btn_lock, 1000);
        Host.until(() -> "X7101".equals(StandIns.gateway("ZYT00001").state("lock1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)), 20000, "the door lock open");

        // hanging up goes back to the panel, which counts the snapshot
        Host.click(R.id.btn_hangupCall, 500);
        Host.waitFor(DevicesControlsActivity.class, 20000);
        // The count of one comes from the btn_capture tap during the call.
        Host.until(() -> "1".equals(text(R.id.image_count)), 20000, "the snapshot counted");

        // the snapshot in the gallery: it opens, and a long press deletes it
        Host.click(R.id.image_info, 500);
        Host.waitFor(MessageInfoActivity.class, 5000);
        ListView gallery = (ListView) Host.current().findViewById(R.id.show_image);
        assertEquals(1, gallery.getCount());
        // The adapter item's string is a file path; it is kept so that the file can be checked as
        // gone from disk after the delete.
        File picture = new File(gallery.getAdapter().getItem(0).toString());
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        PhotoViewActivity photo = Host.waitFor(PhotoViewActivity.class, 5000);
        // The "1/1" page label means the first of one picture.
        assertEquals("1/1", ((TextView) photo.findViewById(R.id.page)).getText().toString());
        photo.finish();
        Host.waitFor(MessageInfoActivity.class, 5000);
        // The long-click listener is called directly, and the idle that follows lets the
        // confirmation dialog show before its positive button is taken.
        gallery.getOnItemLongClickListener().onItemLongClick(gallery, gallery.getChildAt(0), 0, 0);
        Host.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the file on disk and the list row must be gone.
        Host.until(() -> !picture.exists() && gallery.getCount() == 0, 20000, "the snapshot deleted");
    }
}
