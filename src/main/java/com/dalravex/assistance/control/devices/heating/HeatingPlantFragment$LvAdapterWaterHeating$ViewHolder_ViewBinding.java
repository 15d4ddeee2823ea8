/*
 * Binds the four views of one heating-line list row to that row's holder, and clears them later.
 * The constructor finds each view by id in the row layout and stores it in the holder. unbind
 * drops its holder reference before nulling the holder's fields, so it can succeed only once.
 */
package com.dalravex.assistance.control.devices.heating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class HeatingPlantFragment$LvAdapterWaterHeating$ViewHolder_ViewBinding implements Unbinder {
  private HeatingPlantFragment.LvAdapterWaterHeating.ViewHolder target;

  @UiThread
  public HeatingPlantFragment$LvAdapterWaterHeating$ViewHolder_ViewBinding(
      HeatingPlantFragment.LvAdapterWaterHeating.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, and the
    // message names the field.
    target.tv_space_water_heating = Utils.findRequiredViewAsType(source, R.id.tv_space_water_heating, "field 'tv_space_water_heating'", TextView.class);
    target.tv_temp_water_heating = Utils.findRequiredViewAsType(source, R.id.tv_temp_water_heating, "field 'tv_temp_water_heating'", TextView.class);
    target.btn_select_temp_water_heating = Utils.findRequiredViewAsType(source, R.id.btn_select_temp_water_heating, "field 'btn_select_temp_water_heating'", Button.class);
    target.sw_item_water_heating = Utils.findRequiredViewAsType(source, R.id.sw_item_water_heating, "field 'sw_item_water_heating'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeatingPlantFragment.LvAdapterWaterHeating.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of clearing the
    // holder twice.
    this.target = null;

    target.tv_space_water_heating = null;
    target.tv_temp_water_heating = null;
    target.btn_select_temp_water_heating = null;
    target.sw_item_water_heating = null;
  }
}
