/*
 * Looks up ChildUserSettingFragment's five view fields by ID in the given view and clears them
 * again on unbind. The constructor does every lookup, so the fields are usable as soon as it
 * returns. unbind nulls the stored target and then each field.
 */
package com.dalravex.assistance.my.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class ChildUserSettingFragment_ViewBinding implements Unbinder {
  private ChildUserSettingFragment target;

  @UiThread
  public ChildUserSettingFragment_ViewBinding(ChildUserSettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an ID is missing or has another view type, and the string
    // names the field in that error.
    target.userNameEditT = Utils.findRequiredViewAsType(source, R.id.userNameEditT, "field 'userNameEditT'", EditText.class);
    target.switch_btn_door = Utils.findRequiredViewAsType(source, R.id.switch_btn_door, "field 'switch_btn_door'", SwitchCompat.class);
    target.switch_btn_window = Utils.findRequiredViewAsType(source, R.id.switch_btn_window, "field 'switch_btn_window'", SwitchCompat.class);
    target.switch_btn_camer = Utils.findRequiredViewAsType(source, R.id.switch_btn_camer, "field 'switch_btn_camer'", SwitchCompat.class);
    target.btn_child_add = Utils.findRequiredViewAsType(source, R.id.btn_child_add, "field 'btn_child_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildUserSettingFragment target = this.target;
    // target is nulled just below, so a second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameEditT = null;
    target.switch_btn_door = null;
    target.switch_btn_window = null;
    target.switch_btn_camer = null;
    target.btn_child_add = null;
  }
}
