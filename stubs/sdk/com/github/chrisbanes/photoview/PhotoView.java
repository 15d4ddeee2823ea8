/** Stand-in for chrisbanes' PhotoView 2.x (not served by any registry): a plain image view, without pinch zoom. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }
}
