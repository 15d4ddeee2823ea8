/*
 * Binds LoginFragment's view fields. The constructor looks up each view by id in the inflated
 * layout and assigns it to a field, failing if a view is missing or of the wrong type; the two
 * lists are built from two views each. unbind nulls every field so the fragment holds no views
 * after teardown.
 */
package com.dalravex.assistance.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each description string names the field, so a failed lookup says which binding broke.
    target.mUserNameEditT = Utils.findRequiredViewAsType(source, R.id.userNameEditT, "field 'mUserNameEditT'", EditText.class);
    target.mPasswordEditT = Utils.findRequiredViewAsType(source, R.id.passwordEditT, "field 'mPasswordEditT'", EditText.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    target.iv_logo_login = Utils.findRequiredViewAsType(source, R.id.iv_logo_login, "field 'iv_logo_login'", ImageView.class);
    target.ib_cur_account = Utils.findRequiredViewAsType(source, R.id.ib_cur_account, "field 'ib_cur_account'", ImageButton.class);
    target.view_login = Utils.findRequiredView(source, R.id.view_login, "field 'view_login'");
    // The list order is the id order, font_userName before font_password; the Setter index follows
    // it.
    target.list_tv_font = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.font_userName, "field 'list_tv_font'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.font_password, "field 'list_tv_font'", TextView.class));
    target.list_tv_fun = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'list_tv_fun'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'list_tv_fun'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the binding keeps no reference to the fragment.
    this.target = null;

    target.mUserNameEditT = null;
    target.mPasswordEditT = null;
    target.mLoginBtn = null;
    target.iv_logo_login = null;
    target.ib_cur_account = null;
    target.view_login = null;
    target.list_tv_font = null;
    target.list_tv_fun = null;
  }
}
