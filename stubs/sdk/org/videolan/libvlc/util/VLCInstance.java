/**
 * Stand-in for the libVLC instance the player shares (see LibVLC).
 */
package org.videolan.libvlc.util;

import android.content.Context;

import org.videolan.libvlc.LibVLC;

public class VLCInstance {
    private static LibVLC instance;

    public static synchronized LibVLC get(Context context) {
        if (instance == null) instance = new LibVLC(context.getApplicationContext());
        return instance;
    }
}
