/*
 * Opens the camera panel and waits until the recordings ListView exists and has an adapter. It
 * then compares the list with the records array of the camera state: two rows, and the begin time
 * of the array's first element on screen. Clicking row 0 opens CameraRecordActivity, where
 * playback counts as started once the play/pause image shows the pause drawable. The second part
 * empties the array while the panel is closed, reopens the panel to its empty notice, adds one
 * recording and pulls to refresh, expecting exactly that row.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.util.TimeHelper;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.camera_device.record.CameraRecordActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The camera panel lists the recordings on the camera's card, newest first, and one of them plays. */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordsTest {
    @Test
    public void recordingsListedAndOnePlays() throws Exception {
        DevicesControlsActivity panel = Cameras.openPanel();
        Host.until(() -> panel.findViewById(R.id.lv_record_list_view) != null
                && ((ListView) panel.findViewById(R.id.lv_record_list_view)).getAdapter() != null, 20000, "the recordings list");
        ListView list = (ListView) panel.findViewById(R.id.lv_record_list_view);
        // The array's first element is treated as the newest, and list row 0 is expected to show
        // it.
        JSONObject newest = (JSONObject) Cameras.state().getJSONArray("records").get(0);
        assertEquals(2, list.getAdapter().getCount());
        Host.idle(500);
        // Times are cut to whole seconds before formatting, as the screen shows them: 12345 ms
        // becomes 12000.
        assertTrue(Host.texts(panel).contains(TimeHelper.getDateEN(newest.getLongValue("begin") / 1000 * 1000)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        CameraRecordActivity player = Host.waitFor(CameraRecordActivity.class, 5000);
        ImageView playPause = (ImageView) player.findViewById(R.id.record_play_pause);
        // The Robolectric shadow records which resource a drawable was created from, so this
        // detects the pause icon.
        Host.until(() -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.mipmap.record_btn_pause, 20000, "the recording plays");
        assertTrue(Host.texts(player).contains(TimeHelper.getDateEN(newest.getLongValue("end") / 1000 * 1000)));

        // a card still empty when the panel opens: a recording made since shows after a pull
        player.finish();
        Host.waitFor(DevicesControlsActivity.class, 5000);
        Screens.close();
        JSONArray records = Cameras.state().getJSONArray("records");
        // The test clears and later adds to this array, relying on it being the one the camera's
        // state holds.
        records.clear();
        DevicesControlsActivity again = Screens.open(Host.waitFor(MainActivity.class, 5000), "客厅摄像头");
        // The notice view being shown marks the panel as having found the card empty.
        Host.until(() -> again.findViewById(R.id.notice) != null && again.findViewById(R.id.notice).isShown(), 20000, "the empty card");
        long now = System.currentTimeMillis() / 1000 * 1000;
        // The id joins the camera's serial and the start in seconds, and the recording lasts 60 s
        // from now, which was already cut to whole seconds.
        records.add(new JSONObject().fluentPut("recordId", "4K02A3B4C5-" + now / 1000).fluentPut("begin", now).fluentPut("end", now + 60000));
        // The recording was added after the panel opened, so only the pull-to-refresh on mPtrFrame
        // can bring it in.
        Host.pull(R.id.mPtrFrame);
        ListView rows = (ListView) again.findViewById(R.id.lv_record_list_view);
        Host.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1
                && Host.texts(again).contains(TimeHelper.getDateEN(now)), 20000, "the new recording");
    }
}
