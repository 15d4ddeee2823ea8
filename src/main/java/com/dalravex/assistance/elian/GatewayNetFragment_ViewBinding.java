/*
 * Generated ButterKnife binding for GatewayNetFragment: the constructor fills its six view fields
 * from the inflated layout, and unbind() sets them back to null.
 */
package com.dalravex.assistance.elian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class GatewayNetFragment_ViewBinding implements Unbinder {
  private GatewayNetFragment target;

  @UiThread
  public GatewayNetFragment_ViewBinding(GatewayNetFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type.
    target.font_ssid_edit = Utils.findRequiredViewAsType(source, R.id.font_ssid_edit, "field 'font_ssid_edit'", TextView.class);
    target.font_password_edit = Utils.findRequiredViewAsType(source, R.id.font_password_edit, "field 'font_password_edit'", TextView.class);
    target.ssid_edit = Utils.findRequiredViewAsType(source, R.id.ssid_edit, "field 'ssid_edit'", EditText.class);
    target.password_edit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'password_edit'", EditText.class);
    target.wifi_conn = Utils.findRequiredViewAsType(source, R.id.wifi_conn, "field 'wifi_conn'", Button.class);
    target.wired_conn = Utils.findRequiredViewAsType(source, R.id.wired_conn, "field 'wired_conn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayNetFragment target = this.target;
    // A second unbind() throws instead of silently doing nothing; clearing target first is what
    // makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch these fields, which is why its onDestroyView calls
    // unbind as its last step.
    target.font_ssid_edit = null;
    target.font_password_edit = null;
    target.ssid_edit = null;
    target.password_edit = null;
    target.wifi_conn = null;
    target.wired_conn = null;
  }
}
