/**
 * Stand-in for the LeChange open SDK (not served by any registry): the play window is a plain black View in the given
 * container; there is no camera stream, so playRtspReal reports a failed play (type 99) to the window listener, and
 * snapshot, record and audio report failure.
 */
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;

public class LCOpenSDK_PlayWindow {
    private ViewGroup container;
    private View window;
    private int windowId;
    private LCOpenSDK_EventListener listener;

    public void initPlayWindow(Context context, ViewGroup parent, int windowId) {
        this.windowId = windowId;
        container = parent;
        window = new View(context);
        window.setBackgroundColor(Color.BLACK);
        parent.addView(window, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void uninitPlayWindow() {
        if (container != null) {
            container.removeView(window);
            container = null;
        }
    }

    public void setWindowListener(LCOpenSDK_EventListener windowListener) {
        listener = windowListener;
    }

    public void openTouchListener() {
    }

    public void playRtspReal(String token, String deviceId, int channelId, int bateMode) {
        if (listener != null) {
            listener.onPlayerResult(windowId, "-1", 99);
        }
    }

    public void stopRtspReal() {
    }

    public int snapShot(String path) {
        return 0;
    }

    public int startRecord(String path) {
        return 0;
    }

    public void stopRecord() {
    }

    public int playAudio() {
        return 0;
    }

    public int stopAudio() {
        return 1;
    }

    public void setStreamCallback(int enable) {
    }

    public void doScale(float scale) {
    }

    public float getScale() {
        return 1f;
    }

    public void doTranslate(float x, float y) {
    }
}
