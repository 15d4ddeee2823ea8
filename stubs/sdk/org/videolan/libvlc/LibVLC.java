/**
 * Stand-in for libVLC's LibVLC (the video decoder and renderer, not rebuilt): the served libVLC
 * 3.x has a newer API than net/dortatra/sunniplayer and its native decoder can't load on the JVM
 * (README). There is no decoder, so its media players report an error when asked to play.
 */
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
    public LibVLC(Context context) {
    }

    /** Told when hardware decoding fails. */
    public interface HardwareAccelerationError {
        void eventHardwareAccelerationError();
    }
}
