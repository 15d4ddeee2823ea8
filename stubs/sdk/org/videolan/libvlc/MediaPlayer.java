/**
 * Stand-in for libVLC's MediaPlayer (see LibVLC): it keeps the media and reports its events on
 * the main thread; with no decoder, play reports EncounteredError and the player stays stopped.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;

public class MediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final IVLCVout vout = new IVLCVout();
    private EventListener listener;
    private Media media;
    private long time;

    public static class Event {
        public static final int Playing = 1;
        public static final int Paused = 2;
        public static final int Stopped = 3;
        public static final int EndReached = 4;
        public static final int EncounteredError = 5;
        public static final int Buffering = 6;
        public static final int PositionChanged = 7;
        public static final int Vout = 8;
        public final int type;

        Event(int type) {
            this.type = type;
        }

        /**
         * Every event getter gives 0 here, unlike libVLC, where they carry the event's time,
         * position or buffering value.
         */
        public long getTimeChanged() {
            return 0;
        }

        public float getPositionChanged() {
            return 0;
        }

        public float getBuffering() {
            return 0;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setVideoTitleDisplay(int position, int timeout) {
    }

    public void play() {
        if (media != null) post(Event.EncounteredError);
    }

    public void pause() {
    }

    public void stop() {
        if (media != null) post(Event.Stopped);
    }

    public void release() {
        media = null;
        listener = null;
    }

    public boolean isPlaying() {
        return false;
    }

    public long getLength() {
        return 0;
    }

    /**
     * Gives the last value set, unlike libVLC, which reports the playback time.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMute(boolean mute) {
    }

    private void post(final int type) {
        final EventListener l = listener;
        if (l != null) main.post(() -> l.onEvent(new Event(type)));
    }
}
