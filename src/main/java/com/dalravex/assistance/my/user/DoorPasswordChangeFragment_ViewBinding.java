/*
 * Looks up DoorPasswordChangeFragment's password field and change button by ID in its constructor
 * and nulls both on unbind. A second unbind throws because the stored target is cleared first.
 */
package com.dalravex.assistance.my.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class DoorPasswordChangeFragment_ViewBinding implements Unbinder {
  private DoorPasswordChangeFragment target;

  @UiThread
  public DoorPasswordChangeFragment_ViewBinding(DoorPasswordChangeFragment target,
      View source) {
    this.target = target;

    // Fails when the ID is missing or is not an EditText; the string names the field in that
    // error.
    target.door_password = Utils.findRequiredViewAsType(source, R.id.door_password, "field 'door_password'", EditText.class);
    target.btn_door_password_change = Utils.findRequiredViewAsType(source, R.id.btn_door_password_change, "field 'btn_door_password_change'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorPasswordChangeFragment target = this.target;
    // target is nulled just below, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.door_password = null;
    target.btn_door_password_change = null;
  }
}
