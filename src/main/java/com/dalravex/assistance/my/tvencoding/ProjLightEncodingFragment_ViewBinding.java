/*
 * Binds and unbinds the four view fields of ProjLightEncodingFragment. The constructor looks each
 * id up in the inflated layout and stores the cast view on the target, and unbind drops the target
 * and nulls the same fields.
 */
package com.dalravex.assistance.my.tvencoding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class ProjLightEncodingFragment_ViewBinding implements Unbinder {
  private ProjLightEncodingFragment target;

  @UiThread
  public ProjLightEncodingFragment_ViewBinding(ProjLightEncodingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and names the field in its message.
    target.deviceOpenOrClose = Utils.findRequiredViewAsType(source, R.id.device_on_off_rl, "field 'deviceOpenOrClose'", RelativeLayout.class);
    target.lightOpenOrClose = Utils.findRequiredViewAsType(source, R.id.lightOpenOrClose, "field 'lightOpenOrClose'", ImageView.class);
    target.lightPlus = Utils.findRequiredViewAsType(source, R.id.light_plus_rl, "field 'lightPlus'", RelativeLayout.class);
    target.lightMinus = Utils.findRequiredViewAsType(source, R.id.light_minus_rl, "field 'lightMinus'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjLightEncodingFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceOpenOrClose = null;
    target.lightOpenOrClose = null;
    target.lightPlus = null;
    target.lightMinus = null;
  }
}
