/*
 * Connects DeviceBindFragment's fields and click handler to views of the inflated layout, and
 * undoes that on unbind. The constructor looks up light, the ll_light_setting click target and
 * tv_font_light_more, failing if a required view is missing; clicks go through a debouncing
 * listener to target.onClick.
 */
package com.dalravex.assistance.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class DeviceBindFragment_ViewBinding implements Unbinder {
  private DeviceBindFragment target;

  private View llLightSettingView;

  @UiThread
  public DeviceBindFragment_ViewBinding(final DeviceBindFragment target, View source) {
    this.target = target;

    target.light = Utils.findRequiredViewAsType(source, R.id.light, "field 'light'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_light_setting, "method 'onClick'");
    llLightSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.list_tv_font = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_font_light_more, "field 'list_tv_font'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBindFragment target = this.target;
    // A second unbind throws; the fragment calls unbind once, in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.light = null;
    target.list_tv_font = null;

    llLightSettingView.setOnClickListener(null);
    llLightSettingView = null;
  }
}
