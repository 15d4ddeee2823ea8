/*
 * Binds the four views of the fragment's layout into its fields by ID, throwing if any is missing
 * or of the wrong type, and clears them again in unbind. It registers no listeners; the fragment
 * attaches those itself in addView.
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

public class AndiranEncodingFrangment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind throws instead of clearing fields again.
   */
  private AndiranEncodingFrangment target;

  @UiThread
  public AndiranEncodingFrangment_ViewBinding(AndiranEncodingFrangment target, View source) {
    this.target = target;

    target.openOrCloseBtn = Utils.findRequiredViewAsType(source, R.id.openOrCloseBtn, "field 'openOrCloseBtn'", ImageView.class);
    target.llHigh = Utils.findRequiredViewAsType(source, R.id.high_rl, "field 'llHigh'", RelativeLayout.class);
    target.llLow = Utils.findRequiredViewAsType(source, R.id.low_rl, "field 'llLow'", RelativeLayout.class);
    target.onOff = Utils.findRequiredViewAsType(source, R.id.on_off_rl, "field 'onOff'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AndiranEncodingFrangment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer references the fragment once
    // unbinding starts.
    this.target = null;

    target.openOrCloseBtn = null;
    target.llHigh = null;
    target.llLow = null;
    target.onOff = null;
  }
}
