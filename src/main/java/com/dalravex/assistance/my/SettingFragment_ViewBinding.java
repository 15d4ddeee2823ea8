/*
 * Connects SettingFragment to its layout for ButterKnife. The constructor finds the five menu rows
 * in source, stores ll_other_setting on the target, gives each row a debouncing click listener
 * that forwards to target.onClick, and collects ten labels into list_tv_font. unbind undoes all of
 * this: it clears the target's fields, removes the listeners and drops the row references. A
 * second unbind throws IllegalStateException, because the first call sets target to null.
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

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as already cleared.
   */
  private SettingFragment target;

  /**
   * Kept only so unbind can remove the click listeners later.
   */
  private View llOtherSettingView;
  private View llCameraSettingView;
  private View llEncodingSettingView;
  private View llDoorbellSettingView;
  private View llAirEnergySettingView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // ll_other_setting is both a bound field and a click source, so one lookup serves both and its
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.ll_other_setting, "field 'll_other_setting' and method 'onClick'");
    target.ll_other_setting = Utils.castView(view, R.id.ll_other_setting, "field 'll_other_setting'", LinearLayout.class);
    llOtherSettingView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still pending, so
    // a double tap does not replace the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camera_setting, "method 'onClick'");
    llCameraSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_encoding_setting, "method 'onClick'");
    llEncodingSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_doorbell_setting, "method 'onClick'");
    llDoorbellSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_air_energy_setting, "method 'onClick'");
    llAirEnergySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The order matches the @BindViews list in SettingFragment, so a label keeps the same index in
    // list_tv_font.
    target.list_tv_font = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_font_camera_setting, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font_camera_more, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font_encoding_setting, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font_encoding_more, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font_other_setting, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font_other_more, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font_doorbell_setting, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font_doorbell_more, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font_air_energy_setting, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font_air_energy_more, "field 'list_tv_font'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // Guards against a second unbind, after which the row references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to views of a destroyed hierarchy.
    target.ll_other_setting = null;
    target.list_tv_font = null;

    llOtherSettingView.setOnClickListener(null);
    llOtherSettingView = null;
    llCameraSettingView.setOnClickListener(null);
    llCameraSettingView = null;
    llEncodingSettingView.setOnClickListener(null);
    llEncodingSettingView = null;
    llDoorbellSettingView.setOnClickListener(null);
    llDoorbellSettingView = null;
    llAirEnergySettingView.setOnClickListener(null);
    llAirEnergySettingView = null;
  }
}
