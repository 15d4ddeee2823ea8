/*
 * Generated ButterKnife binding for ServicesSettingFragment: the constructor looks up its three
 * server fields and okBtn in the layout, and unbind() clears them again.
 */
package com.dalravex.assistance.elian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class ServicesSettingFragment_ViewBinding implements Unbinder {
  private ServicesSettingFragment target;

  @UiThread
  public ServicesSettingFragment_ViewBinding(ServicesSettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view is not of the given class, so a
    // layout mismatch shows up on the first bind.
    target.serverCloud = Utils.findRequiredViewAsType(source, R.id.serverCloud, "field 'serverCloud'", EditText.class);
    target.serverProperty = Utils.findRequiredViewAsType(source, R.id.serverProperty, "field 'serverProperty'", EditText.class);
    target.serverManagerment = Utils.findRequiredViewAsType(source, R.id.serverManagerment, "field 'serverManagerment'", EditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicesSettingFragment target = this.target;
    // Nulling target before clearing the fields makes any second unbind() call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverCloud = null;
    target.serverProperty = null;
    target.serverManagerment = null;
    target.okBtn = null;
  }
}
