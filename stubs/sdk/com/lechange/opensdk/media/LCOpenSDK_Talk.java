/** Stand-in for the LeChange open SDK (not served by any registry): there is no camera stream, so playTalk reports a failed talk (type 99) to the listener. */
package com.lechange.opensdk.media;

import com.lechange.opensdk.listener.LCOpenSDK_TalkerListener;

public class LCOpenSDK_Talk {
    private static LCOpenSDK_TalkerListener listener;

    public static void setListener(LCOpenSDK_TalkerListener talkerListener) {
        listener = talkerListener;
    }

    public static void playTalk(String token, String deviceId) {
        if (listener != null) {
            listener.onTalkResult("-1", 99);
        }
    }

    public static void stopTalk() {
    }
}
