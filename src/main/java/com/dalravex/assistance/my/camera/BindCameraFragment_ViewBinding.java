/*
 * Wires BindCameraFragment's three views from the source layout. The input field is only assigned,
 * while the next button and the scan icon also get debouncing click listeners that both call
 * target.onClick, which switches on the view id. unbind clears the three fields and removes both
 * listeners exactly once.
 */
package com.dalravex.assistance.my.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class BindCameraFragment_ViewBinding implements Unbinder {
  private BindCameraFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View view2131296869;

  private View view2131296563;

  @UiThread
  public BindCameraFragment_ViewBinding(final BindCameraFragment target, View source) {
    this.target = target;

    View view;
    target.etSn = Utils.findRequiredViewAsType(source, R.id.devicesID, "field 'etSn'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_bt, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.next_bt, "field 'btNext'", Button.class);
    view2131296869 = view;
    // ButterKnife's debouncing listener filters rapid repeat taps, so one burst of clicks starts
    // one online check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font_scan_code, "field 'tvScanCode' and method 'onClick'");
    target.tvScanCode = Utils.castView(view, R.id.font_scan_code, "field 'tvScanCode'", TextView.class);
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindCameraFragment target = this.target;
    // A null target means the bindings were already cleared, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSn = null;
    target.btNext = null;
    target.tvScanCode = null;

    // Removing the listeners stops old views from calling back into a fragment whose fields are
    // now null.
    view2131296869.setOnClickListener(null);
    view2131296869 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
  }
}
