/*
 * Connects EncodeTypeFragment's sortView field to the R.id.sort_view view when the fragment binds
 * its layout, and clears the field again on unbind.
 */
package com.dalravex.assistance.my.encoding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.widget.sortlistview.SortView;

public class EncodeTypeFragment_ViewBinding implements Unbinder {
  private EncodeTypeFragment target;

  @UiThread
  public EncodeTypeFragment_ViewBinding(EncodeTypeFragment target, View source) {
    this.target = target;

    // Throws if the layout has no such id or the view is not a SortView.
    target.sortView = Utils.findRequiredViewAsType(source, R.id.sort_view, "field 'sortView'", SortView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EncodeTypeFragment target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortView = null;
  }
}
