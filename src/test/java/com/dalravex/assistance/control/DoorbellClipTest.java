/*
 * Logs in on account 2, opens the 智能猫眼 panel and its alarm list, and waits for two alarms. It
 * keeps the first alarm's ringtime and requires its type to be 5. Clicking that alarm opens
 * PhotoViewActivity, where the end-time label reaching 00:00:10 matches the ten-second duration
 * the media player is given. The downloaded file, saved under a folder named after the ringtime,
 * must hold the text the cloud served for that bell and time.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.control.devices.doorbell.MessageInfoActivity;
import com.dalravex.assistance.control.devices.doorbell.PhotoViewActivity;
import com.dalravex.assistance.control.devices.doorbell.loader.FileHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.Host;

/** An alarm with a clip: tapped in the alarm list, the clip is downloaded from the bell's cloud and played. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellClipTest {
    @Test
    public void anAlarmClipDownloadsAndPlays() throws Exception {
        // the media framework: every clip plays for ten seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Screens.open(Screens.logIn(2), "智能猫眼");
        Host.click(R.id.alarm_message, 500);
        Host.waitFor(MessageInfoActivity.class, 5000);
        ListView alarms = (ListView) Host.current().findViewById(R.id.lv_doorbell_message_info);
        Host.until(() -> alarms.getCount() == 2, 20000, "the alarms");
        // Each adapter item is a HashMap; ringtime is kept as text because it names both the
        // folder and the file below.
        String time = ((java.util.HashMap<?, ?>) alarms.getAdapter().getItem(0)).get("ringtime").toString();
        assertEquals("5", ((java.util.HashMap<?, ?>) alarms.getAdapter().getItem(0)).get("type"));

        alarms.performItemClick(alarms.getChildAt(0), 0, 0);
        PhotoViewActivity clip = Host.waitFor(PhotoViewActivity.class, 5000);
        Host.surfaces(clip.getWindow().getDecorView());
        Host.until(() -> "00:00:10".equals(((TextView) clip.findViewById(R.id.record_endTime)).getText().toString()), 20000, "the clip playing");
        // The file is stored at root + Doorbell/AlarmFile/fileImage/<ringtime>/<ringtime>.mp4.
        File saved = new File(FileHelper.getRootFilePath() + "Doorbell/AlarmFile/fileImage/" + time + "/" + time + ".mp4");
        // The bytes are compared as a string, so the file has to hold exactly what was served for
        // cateye01 at that time.
        assertEquals("clip of cateye01 at " + time, new String(Files.readAllBytes(saved.toPath())));
    }
}
