/*
 * Connects a WiFiSettingFragment to its inflated layout. The constructor finds the two text fields
 * and the next button in the source view and stores them on the fragment. It sends the button's
 * clicks to onViewClicked through a debouncing listener. unbind undoes all of this once.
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

public class WiFiSettingFragment_ViewBinding implements Unbinder {
  private WiFiSettingFragment target;

  private View btnNextView;

  @UiThread
  public WiFiSettingFragment_ViewBinding(final WiFiSettingFragment target, View source) {
    this.target = target;

    target.etWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'etWifiName'", EditText.class);
    target.etWifiPassword = Utils.findRequiredViewAsType(source, R.id.wifi_password, "field 'etWifiPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // Kept here so unbind can still detach the click listener after the fragment's btnNext has
    // been set to null.
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiSettingFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWifiName = null;
    target.etWifiPassword = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
