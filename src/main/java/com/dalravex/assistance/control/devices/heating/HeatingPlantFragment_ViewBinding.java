/*
 * Binds the heating screen's master button, master switch, line list, master label and refresh
 * layout from the fragment's layout, and clears them when the view goes away. The fragment's
 * onDestroyView calls unbind after each bind, which leaves these fields null. That is why the
 * refresh handler checks the refresh layout before it stops the spinner.
 */
package com.dalravex.assistance.control.devices.heating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class HeatingPlantFragment_ViewBinding implements Unbinder {
  private HeatingPlantFragment target;

  @UiThread
  public HeatingPlantFragment_ViewBinding(HeatingPlantFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here and names the field, so the layout must
    // contain all five views.
    target.btn_water_heating = Utils.findRequiredViewAsType(source, R.id.btn_water_heating, "field 'btn_water_heating'", Button.class);
    target.sw_water_heating = Utils.findRequiredViewAsType(source, R.id.sw_water_heating, "field 'sw_water_heating'", SwitchCompat.class);
    target.lv_water_heating = Utils.findRequiredViewAsType(source, R.id.lv_water_heating, "field 'lv_water_heating'", ListView.class);
    target.tv_master_on_off = Utils.findRequiredViewAsType(source, R.id.tv_master_on_off, "field 'tv_master_on_off'", TextView.class);
    target.sr_water_heating = Utils.findRequiredViewAsType(source, R.id.sr_water_heating, "field 'sr_water_heating'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeatingPlantFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is cleared, a second unbind throws, so each binding can be cleared only once.
    this.target = null;

    target.btn_water_heating = null;
    target.sw_water_heating = null;
    target.lv_water_heating = null;
    target.tv_master_on_off = null;
    target.sr_water_heating = null;
  }
}
