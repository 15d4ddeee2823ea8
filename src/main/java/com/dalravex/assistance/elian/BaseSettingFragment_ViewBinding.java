/*
 * Connects a BaseSettingFragment to the views of its layout and releases them again. The
 * constructor looks up each view by id in the given root view and stores it in the matching field
 * of the target. unbind() sets those same fields to null, so the fragment stops holding references
 * to its views.
 */
package com.dalravex.assistance.elian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class BaseSettingFragment_ViewBinding implements Unbinder {
  private BaseSettingFragment target;

  @UiThread
  public BaseSettingFragment_ViewBinding(BaseSettingFragment target, View source) {
    this.target = target;

    target.nameEditT = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'nameEditT'", EditText.class);
    target.dateTextV = Utils.findRequiredViewAsType(source, R.id.dateTextV, "field 'dateTextV'", TextView.class);
    target.timeTextV = Utils.findRequiredViewAsType(source, R.id.timeTextV, "field 'timeTextV'", TextView.class);
    target.gw_ip = Utils.findRequiredViewAsType(source, R.id.gw_ip, "field 'gw_ip'", TextView.class);
    target.gw_id = Utils.findRequiredViewAsType(source, R.id.gw_id, "field 'gw_id'", TextView.class);
    // Groups the date, time and next buttons into one list in that order, so code that indexes
    // list_btn finds them at positions 0, 1 and 2.
    target.list_btn = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.dateBtn, "field 'list_btn'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.timeBtn, "field 'list_btn'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'list_btn'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSettingFragment target = this.target;
    // A second unbind() throws instead of doing nothing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditT = null;
    target.dateTextV = null;
    target.timeTextV = null;
    target.gw_ip = null;
    target.gw_id = null;
    target.list_btn = null;
  }
}
