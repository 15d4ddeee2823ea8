/*
 * Binds DoorbellAddFragment's four views from the inflated layout and routes clicks on the
 * get_code button to onViewClicked; unbind clears the views and removes the click listener.
 */
package com.dalravex.assistance.my.equesdoorbeel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class DoorbellAddFragment_ViewBinding implements Unbinder {
  private DoorbellAddFragment target;

  private View getCodeView;

  @UiThread
  public DoorbellAddFragment_ViewBinding(final DoorbellAddFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type.
    target.ssid = Utils.findRequiredViewAsType(source, R.id.ssid, "field 'ssid'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    View view;
    // The button is found once, cast for the field and kept in getCodeView so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", Button.class);
    getCodeView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
    // quick double tap does not build the QR code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.codeImage = Utils.findRequiredViewAsType(source, R.id.code_image, "field 'codeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorbellAddFragment target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssid = null;
    target.password = null;
    target.getCode = null;
    target.codeImage = null;

    // Removing the listener drops its reference to the fragment held through the final target.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
