/*
 * Wires a CameraDetailedFragment to its inflated layout. The constructor looks up six required
 * views and casts them into the fragment's fields. It also routes clicks on three of them to the
 * fragment's single onClick method through debouncing listeners. unbind reverses this once: it
 * clears the fragment fields and detaches and drops the three listener-bearing views, and a second
 * call throws IllegalStateException.
 */
package com.dalravex.assistance.my.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class CameraDetailedFragment_ViewBinding implements Unbinder {
  private CameraDetailedFragment target;

  /**
   * Kept so unbind can detach the delete button's listener; the next two view fields do the same
   * for the scan-code text view and the save button.
   */
  private View view2131296450;

  private View view2131296563;

  private View view2131296986;

  @UiThread
  public CameraDetailedFragment_ViewBinding(final CameraDetailedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from source, so a
    // layout without this view breaks binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", Button.class);
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deviceIDEditT = Utils.findRequiredViewAsType(source, R.id.devicesID, "field 'deviceIDEditT'", EditText.class);
    target.nameEditT = Utils.findRequiredViewAsType(source, R.id.nameEidtT, "field 'nameEditT'", EditText.class);
    target.securityCodeEdit = Utils.findRequiredViewAsType(source, R.id.et_security_code, "field 'securityCodeEdit'", EditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.font_scan_code, "field 'tvScanCode' and method 'onClick'");
    target.tvScanCode = Utils.castView(view, R.id.font_scan_code, "field 'tvScanCode'", TextView.class);
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button has no field in the fragment; only its click is bound, so the stored view is
    // the only handle for clearing its listener later.
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'onClick'");
    view2131296986 = view;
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
    CameraDetailedFragment target = this.target;
    // The target is nulled just below, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteBtn = null;
    target.deviceIDEditT = null;
    target.nameEditT = null;
    target.securityCodeEdit = null;
    target.spinner = null;
    target.tvScanCode = null;

    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296986.setOnClickListener(null);
    view2131296986 = null;
  }
}
