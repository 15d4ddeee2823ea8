/*
 * Fills a UserSettingFragment's view fields from its inflated layout and empties them again on
 * unbind(). The constructor resolves four layouts and six text views by id. unbind() is allowed
 * once, and after it the binding keeps no reference to the fragment.
 */
package com.dalravex.assistance.my.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class UserSettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind(). A null value means the fields were already released.
   */
  private UserSettingFragment target;

  @UiThread
  public UserSettingFragment_ViewBinding(UserSettingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or belongs to another view class, so the
    // layout must contain every id listed here.
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", LinearLayout.class);
    target.ll_child_user_setting = Utils.findRequiredViewAsType(source, R.id.ll_child_user_setting, "field 'll_child_user_setting'", LinearLayout.class);
    target.ll_main_user_setting = Utils.findRequiredViewAsType(source, R.id.ll_main_user_setting, "field 'll_main_user_setting'", LinearLayout.class);
    target.ll_door_password_setting = Utils.findRequiredViewAsType(source, R.id.ll_door_password_setting, "field 'll_door_password_setting'", LinearLayout.class);
    // Builds list_tv_font in the order given, from the child-user setting label to the
    // door-password more icon. UserSettingFragment applies one typeface to all six views.
    target.list_tv_font = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_font_child_user_setting, "field 'list_tv_font'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_font_child_user_more, "field 'list_tv_font'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_font_main_user_setting, "field 'list_tv_font'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_font_main_user_more, "field 'list_tv_font'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_font_door_password_setting, "field 'list_tv_font'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_font_door_password_more, "field 'list_tv_font'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingFragment target = this.target;
    // Checking before clearing makes a repeated unbind() throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_layout = null;
    target.ll_child_user_setting = null;
    target.ll_main_user_setting = null;
    target.ll_door_password_setting = null;
    target.list_tv_font = null;
  }
}
