/*
 * Binds the layout's sort_view to EncodeBrandFragment.sortView on construction. unbind clears that
 * field and can run only once.
 */
package com.dalravex.assistance.my.encoding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.widget.sortlistview.SortView;

public class EncodeBrandFragment_ViewBinding implements Unbinder {
  private EncodeBrandFragment target;

  @UiThread
  public EncodeBrandFragment_ViewBinding(EncodeBrandFragment target, View source) {
    this.target = target;

    target.sortView = Utils.findRequiredViewAsType(source, R.id.sort_view, "field 'sortView'", SortView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EncodeBrandFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortView = null;
  }
}
