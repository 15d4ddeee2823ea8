/*
 * Links the two setting rows and the four font labels in the settings layout to the fragment's
 * fields. Clicks on either row are routed to onViewClicked. The constructor fails if any required
 * view is missing or of the wrong type. unbind clears the fields and both click listeners, and
 * calling it twice throws.
 */
package com.dalravex.assistance.my.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class CameraSettingFragment_ViewBinding implements Unbinder {
    private CameraSettingFragment target;

    /**
     * Kept so unbind can detach the click listeners from the two rows.
     */
    private View view2131296773;
    private View view2131296775;

    @UiThread
    public CameraSettingFragment_ViewBinding(final CameraSettingFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_camera_lechange_setting, "field 'llCameraLechangeSetting' and method 'onViewClicked'");
        target.llCameraLechangeSetting = Utils.castView(view, R.id.ll_camera_lechange_setting, "field 'llCameraLechangeSetting'", LinearLayout.class);
        view2131296773 = view;
        // The debouncing listener drops rapid repeat clicks, so one tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_camera_zg_setting, "field 'llCameraZgSetting' and method 'onViewClicked'");
        target.llCameraZgSetting = Utils.castView(view, R.id.ll_camera_zg_setting, "field 'llCameraZgSetting'", LinearLayout.class);
        view2131296775 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list keeps the order of the four IDs given, matching the order in the fragment's
        // @BindViews annotation.
        target.listTvFont = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.tv_font_camera_lechange_setting, "field 'listTvFont'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_font_camera_lechange_more, "field 'listTvFont'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_font_camera_zg_setting, "field 'listTvFont'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_font_camrera_zg_more, "field 'listTvFont'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraSettingFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llCameraLechangeSetting = null;
        target.llCameraZgSetting = null;
        target.listTvFont = null;

        // Removing the listeners drops their references to the fragment held through target.
        view2131296773.setOnClickListener(null);
        view2131296773 = null;
        view2131296775.setOnClickListener(null);
        view2131296775 = null;
    }
}
