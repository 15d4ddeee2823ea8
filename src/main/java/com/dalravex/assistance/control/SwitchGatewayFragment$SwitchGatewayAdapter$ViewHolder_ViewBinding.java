/*
 * Binds one gateway list row's views to its ViewHolder. The constructor looks up the label and id
 * TextViews and the current-gateway CheckBox by resource id, stores them in the holder, and fails
 * if a view is missing or has the wrong type. unbind clears those fields and the stored target, so
 * a second call throws IllegalStateException.
 */
package com.dalravex.assistance.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class SwitchGatewayFragment$SwitchGatewayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SwitchGatewayFragment.SwitchGatewayAdapter.ViewHolder target;

  @UiThread
  public SwitchGatewayFragment$SwitchGatewayAdapter$ViewHolder_ViewBinding(SwitchGatewayFragment.SwitchGatewayAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when that view is absent.
    target.gw_label = Utils.findRequiredViewAsType(source, R.id.gw_label, "field 'gw_label'", TextView.class);
    target.gw_id = Utils.findRequiredViewAsType(source, R.id.gw_id, "field 'gw_id'", TextView.class);
    target.cb_cur_gw = Utils.findRequiredViewAsType(source, R.id.cb_cur_gw, "field 'cb_cur_gw'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchGatewayFragment.SwitchGatewayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gw_label = null;
    target.gw_id = null;
    target.cb_cur_gw = null;
  }
}
