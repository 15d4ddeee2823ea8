/*
 * The constructor fills eight view fields and a list of five labels on the target fragment from
 * its root view. It attaches a click listener to six views, and each listener forwards the clicked
 * view to the target's onClick, which tells them apart by id. Each clickable view is also kept in
 * a field here so that unbind can detach its listener. Construction and unbinding are marked for
 * the UI thread.
 */
package com.dalravex.assistance.control.devices.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

/**
 * Binds the views of a VentilatorSettingFragment and sends the clicks of its five setting rows and
 * its clear button to its onClick. One instance serves one target, and unbind can run only once.
 */
public class VentilatorSettingFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, which uses the null value to detect a second
   * call.
   */
  private VentilatorSettingFragment target;
  private View view_ll_ventilator_space_setting;
  private View view_ll_ventilator_model_setting;
  private View view_ll_ventilator_fun_level_setting;
  private View view_ll_ventilator_runtime_setting;
  private View view_ll_ventilator_starttime_setting;
  private View view_btn_clean_time;

  @UiThread
  public VentilatorSettingFragment_ViewBinding(final VentilatorSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from the
    // layout or the view has another type, so a mismatched layout fails at bind time.
    target.tvSpace = Utils.findRequiredViewAsType(source, R.id.space_value, "field 'tvSpace'", TextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.model_value, "field 'tvModel'", TextView.class);
    target.tvFunLevel = Utils.findRequiredViewAsType(source, R.id.fun_level_value, "field 'tvFunLevel'", TextView.class);
    target.tvRuntime = Utils.findRequiredViewAsType(source, R.id.runtime_value, "field 'tvRuntime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.starttime_value, "field 'tvStartTime'", TextView.class);
    target.sbtTvoc = Utils.findRequiredViewAsType(source, R.id.switch_button_tvoc, "field 'sbtTvoc'", SwitchCompat.class);
    target.sbtPm25 = Utils.findRequiredViewAsType(source, R.id.switch_button_pm25, "field 'sbtPm25'", SwitchCompat.class);
    target.sbtFumes = Utils.findRequiredViewAsType(source, R.id.switch_button_fumes, "field 'sbtFumes'", SwitchCompat.class);
    // The quoted text only describes this binding in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_ventilator_space_setting, "method 'onClick'");
    view_ll_ventilator_space_setting = view;
    // DebouncingOnClickListener ignores clicks that follow a handled one too quickly, so rapid
    // taps do not call onClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ventilator_model_setting, "method 'onClick'");
    view_ll_ventilator_model_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ventilator_fun_level_setting, "method 'onClick'");
    view_ll_ventilator_fun_level_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ventilator_runtime_setting, "method 'onClick'");
    view_ll_ventilator_runtime_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ventilator_starttime_setting, "method 'onClick'");
    view_ll_ventilator_starttime_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clean_time, "method 'onClick'");
    view_btn_clean_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list order is space, model, runtime, start time, fun level, which differs from the order
    // of the click rows above: index 2 is the runtime label and index 4 the fun-level label.
    target.list_tv_font = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_font_space_setting_more, "field 'list_tv_font'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_font_model_setting_more, "field 'list_tv_font'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_font_runtime_setting_more, "field 'list_tv_font'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_font_starttime_setting_more, "field 'list_tv_font'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_font_fun_level_setting_more, "field 'list_tv_font'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    VentilatorSettingFragment target = this.target;
    // A second unbind throws here instead of reaching listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpace = null;
    target.tvModel = null;
    target.tvFunLevel = null;
    target.tvRuntime = null;
    target.tvStartTime = null;
    target.sbtTvoc = null;
    target.sbtPm25 = null;
    target.sbtFumes = null;
    target.list_tv_font = null;

    // Removing the listeners drops the anonymous classes that refer to the fragment, so the views
    // no longer keep it reachable.
    view_ll_ventilator_space_setting.setOnClickListener(null);
    view_ll_ventilator_space_setting = null;
    view_ll_ventilator_model_setting.setOnClickListener(null);
    view_ll_ventilator_model_setting = null;
    view_ll_ventilator_fun_level_setting.setOnClickListener(null);
    view_ll_ventilator_fun_level_setting = null;
    view_ll_ventilator_runtime_setting.setOnClickListener(null);
    view_ll_ventilator_runtime_setting = null;
    view_ll_ventilator_starttime_setting.setOnClickListener(null);
    view_ll_ventilator_starttime_setting = null;
    view_btn_clean_time.setOnClickListener(null);
    view_btn_clean_time = null;
  }
}
