package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.util.TimeHelper;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.camera_device.record.CameraRecordActivity;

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
        JSONObject newest = (JSONObject) Cameras.state().getJSONArray("records").get(0);
        assertEquals(2, list.getAdapter().getCount());
        Host.idle(500);
        assertTrue(Host.texts(panel).contains(TimeHelper.getDateEN(newest.getLongValue("begin") / 1000 * 1000)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        CameraRecordActivity player = Host.waitFor(CameraRecordActivity.class, 5000);
        ImageView playPause = (ImageView) player.findViewById(R.id.record_play_pause);
        Host.until(() -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.mipmap.record_btn_pause, 20000, "the recording plays");
        assertTrue(Host.texts(player).contains(TimeHelper.getDateEN(newest.getLongValue("end") / 1000 * 1000)));
    }
}
