package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance.control.devices.camera_device.CameraActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/**
 * The camera of the gateway's configuration and the camera cloud: its tile opens the panel, which
 * shows it online under its name; the live view starts, a swipe with the PTZ on turns the camera
 * the opposite way, a snapshot writes a picture, the talk gets ready, a recording is saved, the
 * picture flips at the camera and the stream switches.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveTest {
    @Test
    public void panelLiveViewPtzSnapshotTalkAndRecord() throws Exception {
        DevicesControlsActivity panel = Cameras.openPanel();
        Host.until(() -> panel.findViewById(R.id.device_livevideo).getVisibility() == View.VISIBLE, 20000, "the panel shows the camera online");
        assertTrue(Host.texts(panel).startsWith("＜\n客厅摄像头\n"));
        assertEquals(View.GONE, panel.findViewById(R.id.camera_shade).getVisibility());

        Host.click(R.id.device_livevideo, 500);
        CameraActivity live = Host.waitFor(CameraActivity.class, 5000);
        Host.until(() -> !Host.texts(live).contains("努力加载中"), 20000, "the live view plays");
        Host.click(R.id.txt_flow_menu_ptz, 500);
        swipe(((ViewGroup) live.findViewById(R.id.live_window)).getChildAt(0), -200);
        Host.until(() -> "right".equals(Cameras.state().getString("ptz")), 20000, "a swipe to the left turns the camera right");

        Host.click(R.id.txt_flow_menu_snapshot, 1000);
        assertEquals("截图成功", Host.lastToast());
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "dhDemo").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith("_image_客厅摄像头.jpg") && pictures[0].length() > 0);

        Host.click(R.id.txt_flow_menu_talk, 0);
        Host.until(() -> "对讲已就绪，可以说话了".equals(Host.lastToast()), 20000, "the talk is ready");
        Host.click(R.id.txt_flow_menu_record, 1000);
        Host.click(R.id.txt_flow_menu_record, 1000);
        assertEquals("录像已保存", Host.lastToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "客厅摄像头").listFiles()[0].getName().endsWith(".mp4"));

        Host.click(R.id.txt_flow_menu_rotate, 0);
        Host.until(() -> "reverse".equals(Cameras.state().getString("direction")), 20000, "the picture flipped at the camera");
        Host.click(R.id.txt_flow_menu_mode, 0);
        assertEquals("高清", ((TextView) live.findViewById(R.id.txt_flow_menu_mode)).getText().toString());
        Host.until(() -> !Host.texts(live).contains("努力加载中"), 20000, "the fluent stream plays");
    }

    /** A finger drawn across the view by dx pixels. */
    private static void swipe(View view, float dx) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 300 + dx * i / 4, 300, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
        Host.idle(500);
    }
}
