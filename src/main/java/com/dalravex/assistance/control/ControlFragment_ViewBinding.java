package com.dalravex.assistance.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

/**
 * Binds the title bar views of the appliances tab; unbind clears them again.
 */
public class ControlFragment_ViewBinding implements Unbinder {
  private ControlFragment target;

  @UiThread
  public ControlFragment_ViewBinding(ControlFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleTextV = Utils.findRequiredViewAsType(source, com.dalravex.assistance.community.R.id.titleTextV, "field 'titleTextV'", TextView.class);
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.label_settingBtn = Utils.findRequiredViewAsType(source, R.id.label_settingBtn, "field 'label_settingBtn'", TextView.class);
    target.label_back_btn = Utils.findRequiredViewAsType(source, R.id.label_back_btn, "field 'label_back_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.titleTextV = null;
    target.viewTop = null;
    target.label_settingBtn = null;
    target.label_back_btn = null;
  }
}
