/** Stand-in for the LeChange open SDK (not served by any registry): a talk (intercom) with the camera; there is no audio, so playTalk reports the talk ready (result "4", then onTalkPlayReady) from a thread of its own. */
package com.lechange.opensdk.media;

import com.lechange.opensdk.listener.LCOpenSDK_TalkerListener;

public class LCOpenSDK_Talk {
    private static LCOpenSDK_TalkerListener listener;

    public static void setListener(LCOpenSDK_TalkerListener talkerListener) {
        listener = talkerListener;
    }

    public static void playTalk(String token, String deviceId) {
        final LCOpenSDK_TalkerListener talker = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (talker != null) {
                    talker.onTalkResult("4", 0);
                    talker.onTalkPlayReady();
                }
            }
        }).start();
    }

    public static void stopTalk() {
    }
}
