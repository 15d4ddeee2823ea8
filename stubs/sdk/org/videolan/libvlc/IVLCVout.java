/**
 * Stand-in for libVLC's video output (see LibVLC): it keeps the view it is given and the
 * callbacks; with no decoder it draws nothing.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class IVLCVout {
    private final List<Callback> callbacks = new ArrayList<>();
    private Object view;

    public interface Callback {
        void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vout);

        void onSurfacesDestroyed(IVLCVout vout);
    }

    public void setVideoView(SurfaceView view) {
        this.view = view;
    }

    public void setVideoView(TextureView view) {
        this.view = view;
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        if (view instanceof TextureView) ((TextureView) view).setSurfaceTextureListener(listener);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Only calls each callback's onSurfacesCreated at once, unlike libVLC, which attaches the set
     * view's surface to its video output.
     */
    public void attachViews() {
        for (Callback callback : new ArrayList<>(callbacks)) callback.onSurfacesCreated(this);
    }
}
