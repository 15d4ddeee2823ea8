/*
 * Links the views in the register layout to the fragment's fields. It also routes clicks on getBtn
 * and okBtn to the fragment's onClick. The constructor looks up each view and fails if a required
 * one is missing. unbind later clears the fields and listeners, and a second unbind throws.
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

public class CameraRegisterUserFragment_ViewBinding implements Unbinder {
    private CameraRegisterUserFragment target;

    /**
     * Kept so unbind can detach the click listeners from these two views.
     */
    private View view2131296579;
    private View view2131296881;

    @UiThread
    public CameraRegisterUserFragment_ViewBinding(final CameraRegisterUserFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing or of another type; the description string names the field
        // in that error.
        target.font_userName = Utils.findRequiredViewAsType(source, R.id.font_userName, "field 'font_userName'", TextView.class);
        target.userNameEditT = Utils.findRequiredViewAsType(source, R.id.userNameEditT, "field 'userNameEditT'", EditText.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.getBtn, "field 'getBtn' and method 'onClick'");
        target.getBtn = Utils.castView(view, R.id.getBtn, "field 'getBtn'", Button.class);
        view2131296579 = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // okBtn has no field; it is only looked up to attach its listener.
        view = Utils.findRequiredView(source, R.id.okBtn, "method 'onClick'");
        view2131296881 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraRegisterUserFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.font_userName = null;
        target.userNameEditT = null;
        target.editText = null;
        target.getBtn = null;

        // Clearing the listeners drops their references to the fragment held through target.
        view2131296579.setOnClickListener(null);
        view2131296579 = null;
        view2131296881.setOnClickListener(null);
        view2131296881 = null;
    }
}
