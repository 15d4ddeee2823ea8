/**
 * Stand-in for the LeChange open SDK (not served by any registry): the play window of a camera
 * stream. There is no video decoder: the window is a plain black View in the given container.
 * Playing (live or a recording) reports its start to the window listener from a thread of its own
 * (player result "4", then onPlayBegan); a snapshot writes a JPEG picture where it is asked, a
 * recording writes a file there until it is stopped. Touches on the window turn into the
 * listener's gestures: tap, double tap, swipe (its direction), long press and pinch.
 */
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener.Direction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class LCOpenSDK_PlayWindow {
    private ViewGroup container;
    private View window;
    private int windowId;
    private LCOpenSDK_EventListener listener;
    private OutputStream recording;
    private float scale = 1f;
    private Direction slip;
    private boolean pressing;
    private float zoom;
    private volatile boolean playing;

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
        final GestureDetector gestures = new GestureDetector(window.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onControlClick(windowId, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onWindowDBClick(windowId, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                pressing = true;
                listener.onWindowLongPressBegin(windowId, direction(e.getX() - window.getWidth() / 2f, e.getY() - window.getHeight() / 2f), e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                Direction direction = direction(move.getX() - down.getX(), move.getY() - down.getY());
                if (slip == null) {
                    slip = direction;
                    listener.onSlipBegin(windowId, direction, down.getX(), down.getY());
                }
                listener.onSlipping(windowId, direction, move.getX(), move.getY(), -distanceX, -distanceY);
                return true;
            }
        });
        final ScaleGestureDetector pinch = new ScaleGestureDetector(window.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom *= detector.getScaleFactor();
                listener.onZooming(windowId, detector.getScaleFactor());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onZoomEnd(windowId, zoom > 1 ? LCOpenSDK_EventListener.ZoomType.ZOOM_IN : LCOpenSDK_EventListener.ZoomType.ZOOM_OUT);
            }
        });
        window.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) zoom = 1f;
                pinch.onTouchEvent(event);
                if (!pinch.isInProgress()) gestures.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    if (slip != null) listener.onSlipEnd(windowId, slip, event.getX(), event.getY());
                    if (pressing) listener.onWindowLongPressEnd(windowId);
                    slip = null;
                    pressing = false;
                }
                return true;
            }
        });
    }

    /** The way the finger went: up, down, left, right or one of the four diagonals. */
    private static Direction direction(float dx, float dy) {
        if (Math.abs(dx) > 2 * Math.abs(dy)) return dx < 0 ? Direction.Left : Direction.Right;
        if (Math.abs(dy) > 2 * Math.abs(dx)) return dy < 0 ? Direction.Up : Direction.Down;
        if (dx < 0) return dy < 0 ? Direction.Left_up : Direction.Left_down;
        return dy < 0 ? Direction.Right_up : Direction.Right_down;
    }

    /**
     * The token, device, channel and bateMode are all ignored here, unlike the LeChange SDK, which
     * opens that device channel's stream.
     */
    public void playRtspReal(String token, String deviceId, int channelId, int bateMode) {
        begin();
    }

    /** Plays a recording of the channel between two times (milliseconds). */
    public void playRtspPlayback(String token, String deviceId, int channelId, long beginTime, long endTime) {
        // The times are ignored as well, so no recording is fetched or played, unlike the LeChange
        // SDK.
        begin();
    }

    private void begin() {
        playing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayerResult(windowId, "4", 0);
                    listener.onPlayBegan(windowId);
                }
            }
        }).start();
    }

    public void stopRtspReal() {
        playing = false;
    }

    public void stopRtspPlayback() {
        playing = false;
    }

    /** 1 when the picture is written; 0 when nothing plays or the file can't be written. */
    public int snapShot(String path) {
        if (!playing) return 0;
        // The picture is always a 64x48 dark gray image, not the shown frame that the LeChange SDK
        // saves.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        try (OutputStream out = new FileOutputStream(path)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 80, out) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public int startRecord(String path) {
        try {
            // The file is only created or emptied and stays empty until stopRecord closes it,
            // unlike the LeChange SDK, which writes the stream into it.
            recording = new FileOutputStream(new File(path));
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public void stopRecord() {
        try {
            if (recording != null) recording.close();
        } catch (Exception ignored) {
        }
        recording = null;
    }

    /**
     * Returns 1 with no sound played, unlike the LeChange SDK, which plays the stream's audio.
     */
    public int playAudio() {
        return 1;
    }

    public int stopAudio() {
        return 1;
    }

    /**
     * The flag is ignored, so onStreamCallback is never called, unlike the LeChange SDK, which
     * then hands over the stream's data.
     */
    public void setStreamCallback(int enable) {
    }

    public void doScale(float scale) {
        this.scale *= scale;
    }

    public float getScale() {
        return scale;
    }

    public void doTranslate(float x, float y) {
    }
}
