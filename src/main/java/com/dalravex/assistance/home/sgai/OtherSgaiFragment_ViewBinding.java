/*
 * Wires an OtherSgaiFragment to its inflated layout. The constructor finds each required view by
 * id in the source view, casts it to its widget type and stores it in the fragment's fields. It
 * also attaches click listeners to four row layouts that all forward to the fragment's single
 * onViewClicked. unbind reverses this: it nulls the fragment's fields and detaches the listeners,
 * so it must run after the constructor and only once.
 */
package com.dalravex.assistance.home.sgai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class OtherSgaiFragment_ViewBinding implements Unbinder {
  private OtherSgaiFragment target;

  /**
   * The four clickable views are kept here, apart from the fragment's fields, so unbind can still
   * remove their listeners after the fragment's references are cleared.
   */
  private View llGoHomeClickView;
  private View llOutHomeClickView;
  private View llBaseAlarmClickView;
  private View llBaseSensorClickView;

  @UiThread
  public OtherSgaiFragment_ViewBinding(final OtherSgaiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, with a message naming the field and
    // method that needed it, so a layout without ll_go_home fails at bind time.
    view = Utils.findRequiredView(source, R.id.ll_go_home, "field 'llGoHome' and method 'onViewClicked'");
    target.llGoHome = Utils.castView(view, R.id.ll_go_home, "field 'llGoHome'", LinearLayout.class);
    llGoHomeClickView = view;
    // The debouncing listener suppresses a rapid repeat click; every row passes itself as p0, so
    // onViewClicked must tell the rows apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_out_home, "field 'llOutHome' and method 'onViewClicked'");
    target.llOutHome = Utils.castView(view, R.id.ll_out_home, "field 'llOutHome'", LinearLayout.class);
    llOutHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener and need no saved reference for unbind.
    target.alarmInfo = Utils.findRequiredViewAsType(source, R.id.alarm_info, "field 'alarmInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_base_alarm, "field 'llBaseAlarm' and method 'onViewClicked'");
    target.llBaseAlarm = Utils.castView(view, R.id.ll_base_alarm, "field 'llBaseAlarm'", LinearLayout.class);
    llBaseAlarmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pm25Value = Utils.findRequiredViewAsType(source, R.id.pm25_value, "field 'pm25Value'", TextView.class);
    target.pm25Level = Utils.findRequiredViewAsType(source, R.id.pm25_level, "field 'pm25Level'", TextView.class);
    target.tempValue = Utils.findRequiredViewAsType(source, R.id.temp_value, "field 'tempValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_base_sensor, "field 'llBaseSensor' and method 'onViewClicked'");
    target.llBaseSensor = Utils.castView(view, R.id.ll_base_sensor, "field 'llBaseSensor'", LinearLayout.class);
    llBaseSensorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sceneNameGoHome = Utils.findRequiredViewAsType(source, R.id.scene_name_go_home, "field 'sceneNameGoHome'", TextView.class);
    target.sceneNameOutHome = Utils.findRequiredViewAsType(source, R.id.scene_name_out_home, "field 'sceneNameOutHome'", TextView.class);
    target.imageNotice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'imageNotice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherSgaiFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are nulled.
    this.target = null;

    target.llGoHome = null;
    target.llOutHome = null;
    target.alarmInfo = null;
    target.llBaseAlarm = null;
    target.pm25Value = null;
    target.pm25Level = null;
    target.tempValue = null;
    target.llBaseSensor = null;
    target.sceneNameGoHome = null;
    target.sceneNameOutHome = null;
    target.imageNotice = null;

    // The listeners are detached so these views no longer hold the anonymous listeners, which
    // reference the fragment.
    llGoHomeClickView.setOnClickListener(null);
    llGoHomeClickView = null;
    llOutHomeClickView.setOnClickListener(null);
    llOutHomeClickView = null;
    llBaseAlarmClickView.setOnClickListener(null);
    llBaseAlarmClickView = null;
    llBaseSensorClickView.setOnClickListener(null);
    llBaseSensorClickView = null;
  }
}
