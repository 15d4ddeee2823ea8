/*
 * Links CameraUserFragment's annotated fields to views in the inflated layout and routes taps on
 * the confirm button to its onClick, with DebouncingOnClickListener dropping rapid repeat taps.
 * unbind reverses this once: it nulls the fields and the listener, which is why the fragment
 * checks those fields for null in async callbacks.
 */
package com.dalravex.assistance.my.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class CameraUserFragment_ViewBinding implements Unbinder {
    private CameraUserFragment target;

    private View btnCertainView;

    @UiThread
    public CameraUserFragment_ViewBinding(final CameraUserFragment target, View source) {
        this.target = target;

        target.text_cur_userName = Utils.findRequiredViewAsType(source, R.id.text_cur_userName, "field 'text_cur_userName'", TextView.class);
        target.edit_newUser = Utils.findRequiredViewAsType(source, R.id.edit_newUser, "field 'edit_newUser'", EditText.class);
        // The button is also kept as a View field so unbind can remove its listener later.
        btnCertainView = Utils.findRequiredView(source, R.id.btn_certain, "field 'btn_certain' and method 'onClick'");
        target.btn_certain = Utils.castView(btnCertainView, R.id.btn_certain, "field 'btn_certain'", Button.class);
        btnCertainView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraUserFragment target = this.target;
        // A null target means unbind already ran; a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text_cur_userName = null;
        target.edit_newUser = null;
        target.btn_certain = null;

        btnCertainView.setOnClickListener(null);
        btnCertainView = null;
    }
}
