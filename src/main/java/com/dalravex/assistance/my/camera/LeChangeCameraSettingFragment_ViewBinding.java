/*
 * View binder for LeChangeCameraSettingFragment. The constructor looks up listView in the source
 * view and fails if it is missing or of the wrong type. unbind clears the field, and a second
 * unbind throws.
 */
package com.dalravex.assistance.my.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class LeChangeCameraSettingFragment_ViewBinding implements Unbinder {
  private LeChangeCameraSettingFragment target;

  @UiThread
  public LeChangeCameraSettingFragment_ViewBinding(LeChangeCameraSettingFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeChangeCameraSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated call hits the check above.
    this.target = null;

    target.listView = null;
  }
}
