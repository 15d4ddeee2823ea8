/*
 * Binds SensorSgaiFragment's four TextViews to the inflated view by id and clears them again in
 * unbind, which may run only once.
 */
package com.dalravex.assistance.home.sgai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class SensorSgaiFragment_ViewBinding implements Unbinder {
  private SensorSgaiFragment target;

  @UiThread
  public SensorSgaiFragment_ViewBinding(SensorSgaiFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found is not a TextView.
    target.wetValue = Utils.findRequiredViewAsType(source, R.id.wet_value, "field 'wetValue'", TextView.class);
    target.pm25Level = Utils.findRequiredViewAsType(source, R.id.pm25_level, "field 'pm25Level'", TextView.class);
    target.lightLevel = Utils.findRequiredViewAsType(source, R.id.light_level, "field 'lightLevel'", TextView.class);
    target.tempValue = Utils.findRequiredViewAsType(source, R.id.temp_value, "field 'tempValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorSgaiFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wetValue = null;
    target.pm25Level = null;
    target.lightLevel = null;
    target.tempValue = null;
  }
}
