/** Stand-in for the LeChange open SDK (not served by any registry): callbacks of a play window (stream, player result, gestures). */
package com.lechange.opensdk.listener;

public class LCOpenSDK_EventListener {
    public enum Direction { Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down }

    public enum ZoomType { ZOOM_IN, ZOOM_OUT }

    public void onStreamCallback(int windowId, byte[] buffer, int type) {
    }

    public void onPlayerResult(int windowId, String code, int type) {
    }

    public void onPlayBegan(int windowId) {
    }

    public void onReceiveData(int windowId, int size) {
    }

    public void onZooming(int windowId, float scale) {
    }

    public void onZoomEnd(int windowId, ZoomType type) {
    }

    public boolean onSlipBegin(int windowId, Direction direction, float x, float y) {
        return false;
    }

    public void onSlipping(int windowId, Direction direction, float x, float y, float offsetX, float offsetY) {
    }

    public void onSlipEnd(int windowId, Direction direction, float x, float y) {
    }

    public void onWindowLongPressBegin(int windowId, Direction direction, float x, float y) {
    }

    public void onWindowLongPressEnd(int windowId) {
    }

    public void onControlClick(int windowId, float x, float y) {
    }

    public void onWindowDBClick(int windowId, float x, float y) {
    }
}
