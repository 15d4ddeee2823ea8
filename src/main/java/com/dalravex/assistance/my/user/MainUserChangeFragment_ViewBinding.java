/*
 * Wires the views of a MainUserChangeFragment's layout into its fields and later clears them. The
 * constructor looks up each view by id in the given root, and unbind() drops the target and nulls
 * the same fields; unbind() may run only once per binding.
 */
package com.dalravex.assistance.my.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class MainUserChangeFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(); null afterwards marks the binding as already
   * cleared.
   */
  private MainUserChangeFragment target;

  @UiThread
  public MainUserChangeFragment_ViewBinding(MainUserChangeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the named class,
    // and the quoted text names the field in that error message.
    target.ll_child_user_setting = Utils.findRequiredViewAsType(source, R.id.ll_child_user_setting, "field 'll_child_user_setting'", LinearLayout.class);
    target.tv_child_user = Utils.findRequiredViewAsType(source, R.id.tv_child_user, "field 'tv_child_user'", TextView.class);
    target.identifyEdit = Utils.findRequiredViewAsType(source, R.id.identifyEdit, "field 'identifyEdit'", EditText.class);
    target.identifyBtn = Utils.findRequiredViewAsType(source, R.id.identifyBtn, "field 'identifyBtn'", Button.class);
    target.btn_main_user_change = Utils.findRequiredViewAsType(source, R.id.btn_main_user_change, "field 'btn_main_user_change'", Button.class);
    // A list with exactly one element, the tv_font_child_user_more view.
    target.list_tv_font = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_font_child_user_more, "field 'list_tv_font'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainUserChangeFragment target = this.target;
    // A second unbind() finds target null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_child_user_setting = null;
    target.tv_child_user = null;
    target.identifyEdit = null;
    target.identifyBtn = null;
    target.btn_main_user_change = null;
    target.list_tv_font = null;
  }
}
