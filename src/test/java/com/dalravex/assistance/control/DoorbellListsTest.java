/*
 * Seeds eleven visitor rings from a day earlier before logging in, then registers, logs in and
 * opens the cat eye on page 2. The panel's visitor count must reach 14. In the alarm list, the
 * bell's two alarms show first, and a third added at the bell appears after a pull; the first
 * alarm opens a photo labelled 1/1. The visitor list loads ten, then the rest after scrolling to
 * the end. One visitor is deleted by a long press and 确定, a second long press is cancelled, and
 * the settings button then deletes all, each checked both at the bell and in the list.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.doorbell.MessageInfoActivity;
import com.dalravex.assistance.control.devices.doorbell.PhotoViewActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.eques.icvss.standin.EquesCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StandIns;

/** The cat eye's alarm and visitor lists: the stand-in's records, refresh, more, a picture, deleting one and all. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellListsTest {
    private static ListView list() {
        // Looks the list up in whichever activity is current, so it stays right after moving
        // between the alarm and visitor lists.
        return (ListView) Host.current().findViewById(R.id.lv_doorbell_message_info);
    }

    /** Taps 确定 on the dialog the app asks with. */
    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the confirmed action half a second before the caller polls its effect.
        Host.idle(500);
    }

    @Test
    public void listsShowRefreshPageOpenAndDeleteTheBellsRecords() throws Exception {
        Host.launch(SplashActivity.class);
        EquesCloud eques = StandIns.eques();
        long now = System.currentTimeMillis();
        // Each ring is one day plus i minutes before now, with i from 11 down to 1, so they are
        // added oldest first: the first is one day and 11 minutes ago.
        for (int i = 11; i > 0; i--) eques.ring("cateye01", now - 86400000L - i * 60000L); // older visitors, before the app listens
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        Appliances.openSpace(main, 2);
        Appliances.tap(main, "智能猫眼");
        Host.waitFor(DevicesControlsActivity.class, 5000);
        // Only eleven rings are seeded here, so three of the expected 14 come from records the
        // bell already holds.
        Host.until(() -> "14".equals(((TextView) Host.current().findViewById(R.id.visitor_count)).getText().toString()), 20000, "the counts");

        // alarms: the stand-in's two, then one more after a pull
        Host.click(R.id.alarm_message, 500);
        Host.waitFor(MessageInfoActivity.class, 5000);
        Host.until(() -> list().getCount() == 2, 20000, "the alarms");
        assertEquals("人体侦测报警", ((TextView) list().getChildAt(0).findViewById(R.id.message_type_tv)).getText().toString());
        // The new alarm, of type 3, is added at the bell after the list has loaded, so the pull is
        // what has to bring it in.
        eques.alarm("cateye01", System.currentTimeMillis(), 3);
        Host.idle(500);
        Host.pull(R.id.mPtrFrame);
        Host.until(() -> list().getCount() == 3, 20000, "the refreshed alarm");

        // a picture opens
        list().performItemClick(list().getChildAt(0), 0, 0);
        PhotoViewActivity photo = Host.waitFor(PhotoViewActivity.class, 5000);
        // 1/1 means the alarm carries a single picture.
        assertEquals("1/1", ((TextView) photo.findViewById(R.id.page)).getText().toString());
        photo.finish();
        Host.waitFor(MessageInfoActivity.class, 5000);
        Host.current().finish();
        Host.waitFor(DevicesControlsActivity.class, 5000);

        // visitors: ten, then the rest on scrolling to the end; one and then all deleted
        Host.click(R.id.visitor_record, 500);
        Host.waitFor(MessageInfoActivity.class, 5000);
        Host.until(() -> list().getCount() == 10, 20000, "the first visitors");
        // setSelection brings the tenth row into view but does not fire the scroll listener, so
        // the idle-state callback is called by hand to start loading more.
        list().setSelection(9);
        Host.idle(300);
        ((AbsListView.OnScrollListener) list()).onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The adapter's count includes the footer views, so they are subtracted to count visitors
        // only: 14 means all of them have loaded.
        Host.until(() -> list().getAdapter().getCount() - list().getFooterViewsCount() == 14, 20000, "the older visitors");
        list().setSelection(0);
        Host.idle(300);
        // Row 0 is long-pressed after returning to the top, so getChildAt(0) is the first visitor.
        list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(0), 0, 0);
        Host.idle(300);
        confirm();
        // 13 is checked both at the bell and in the list, so a row that left the screen but not
        // the bell would fail.
        Host.until(() -> eques.bell("cateye01").rings.size() == 13 && list().getCount() == 13, 20000, "one visitor deleted");
        list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(0), 0, 0); // asked, then 取消
        Host.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(300);
        // After one deletion and one cancelled request, the settings button asks to delete every
        // remaining visitor.
        Host.click(R.id.label_settingBtn, 300);
        confirm();
        // Both the bell's rings and the list must end empty.
        Host.until(() -> eques.bell("cateye01").rings.isEmpty() && list().getCount() == 0, 20000, "all visitors deleted");
    }
}
