/*
 * Binds the layout's sort_view into EncodeModelFragment's sortView field and clears that field
 * again on unbind.
 */
package com.dalravex.assistance.my.encoding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.widget.sortlistview.SortView;

public class EncodeModelFragment_ViewBinding implements Unbinder {
    private EncodeModelFragment target;

    @UiThread
    public EncodeModelFragment_ViewBinding(EncodeModelFragment target, View source) {
        this.target = target;

        // Throws if the layout has no SortView with id sort_view.
        target.sortView = Utils.findRequiredViewAsType(source, R.id.sort_view, "field 'sortView'", SortView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EncodeModelFragment target = this.target;
        // A second unbind throws, since the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sortView = null;
    }
}
