/*
 * Connects MyFragment to its inflated layout. The constructor, run by ButterKnife.bind in
 * MyFragment.addView, stores four views in the fragment's annotated fields and routes clicks on
 * five rows to MyFragment.onClick. unbind, called from onDestroyView, reverses this by clearing
 * those fields and listeners, and it may run only once per binding.
 */
package com.dalravex.assistance.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, which is how a second unbind is detected.
     */
    private MyFragment target;

    /**
     * The clicked views are kept so unbind can remove their listeners; ll_user_setting is both a
     * field and a click source.
     */
    private View viewUserSetting;
    private View viewLineGateway;
    private View viewLineZyt;
    private View viewLineSetting;
    private View viewLineHealth;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of the wrong type, and the description
        // string names the member in that error.
        target.my_label = Utils.findRequiredViewAsType(source, R.id.my_label, "field 'my_label'", TextView.class);
        target.font_about_gateway = Utils.findRequiredViewAsType(source, R.id.font_about_gateway, "field 'font_about_gateway'", TextView.class);
        target.font_about_zyt = Utils.findRequiredViewAsType(source, R.id.font_about_zyt, "field 'font_about_zyt'", TextView.class);
        viewUserSetting = Utils.findRequiredView(source, R.id.ll_user_setting, "field 'llUserSetting' and method 'onClick'");
        target.llUserSetting = Utils.castView(viewUserSetting, R.id.ll_user_setting, "field 'llUserSetting'", LinearLayout.class);
        // Each listener passes the clicked view itself, so onClick tells the rows apart by view
        // id.
        viewUserSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewLineGateway = Utils.findRequiredView(source, R.id.line_gateway, "method 'onClick'");
        viewLineGateway.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewLineZyt = Utils.findRequiredView(source, R.id.line_zyt, "method 'onClick'");
        viewLineZyt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewLineSetting = Utils.findRequiredView(source, R.id.line_setting, "method 'onClick'");
        viewLineSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewLineHealth = Utils.findRequiredView(source, R.id.line_health, "method 'onClick'");
        viewLineHealth.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MyFragment target = this.target;
        // A second call fails with an exception instead of touching fields that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.my_label = null;
        target.font_about_gateway = null;
        target.font_about_zyt = null;
        target.llUserSetting = null;

        // Removing the listeners drops each view's reference back to the fragment.
        viewUserSetting.setOnClickListener(null);
        viewUserSetting = null;
        viewLineGateway.setOnClickListener(null);
        viewLineGateway = null;
        viewLineZyt.setOnClickListener(null);
        viewLineZyt = null;
        viewLineSetting.setOnClickListener(null);
        viewLineSetting = null;
        viewLineHealth.setOnClickListener(null);
        viewLineHealth = null;
    }
}
