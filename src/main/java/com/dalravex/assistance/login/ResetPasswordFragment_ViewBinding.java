/*
 * Connects ResetPasswordFragment's @BindView fields and onClick method to the inflated views, and
 * undoes that on unbind. The constructor looks up each required view by ID, failing with a message
 * that names the field if one is missing. It attaches debouncing listeners to the code and confirm
 * buttons, and both forward to target.onClick. unbind works only once: a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.dalravex.assistance.login;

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

public class ResetPasswordFragment_ViewBinding implements Unbinder{
    private ResetPasswordFragment target;
    private View view1;
    private View view2;


    @UiThread
    public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
        this.target = target;

        target.edit_userName = Utils.findRequiredViewAsType(source, R.id.edit_userName, "field 'edit_userName'", EditText.class);
        target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
        target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
        target.font_account = Utils.findRequiredViewAsType(source, R.id.font_account, "field 'font_account'", TextView.class);
        // btn_obtain_code is both a bound field and a click target, so it is looked up once and
        // then cast; btn_confirm only gets a listener.
        view1=Utils.findRequiredView(source, R.id.btn_obtain_code, "field 'btnCode' and method 'onClick'");
        target.btnCode = Utils.castView(view1, R.id.btn_obtain_code, "field 'btnCode'", Button.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2=Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        final ResetPasswordFragment target=this.target;
        if (target==null)throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as used before the fields are nulled.
        this.target=null;

        target.edit_userName=null;
        target.edit_code=null;
        target.edit_password=null;
        target.font_account=null;
        target.btnCode=null;

        // Removing the listeners stops the views from holding the fragment through them.
        view1.setOnClickListener(null);
        view1=null;
        view2.setOnClickListener(null);
        view2=null;


    }
}
