/*
 * Connects ScanCaptureFragment's etSn, view and btnConfirm to the inflated layout and routes
 * confirm clicks to its onClick; unbind clears the fields and the listener and may run only once.
 */
package com.dalravex.assistance.my.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class ScanCaptureFragment_ViewBinding implements Unbinder {
  private ScanCaptureFragment target;

  /**
   * Keeps the confirm button so unbind can still remove its listener after the target's fields are
   * cleared.
   */
  private View view2131296355;

  @UiThread
  public ScanCaptureFragment_ViewBinding(final ScanCaptureFragment target, View source) {
    this.target = target;

    View view;
    // The required-view helpers throw if an id is missing from source, naming the field in the
    // message.
    target.etSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'etSn'", EditText.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131296355 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the previous one, so a quick double tap reaches onClick once.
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
    ScanCaptureFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSn = null;
    target.view = null;
    target.btnConfirm = null;

    view2131296355.setOnClickListener(null);
    view2131296355 = null;
  }
}
