/*
 * Binds CameraListFragment to its layout. It fills the listView field and sends clicks on the
 * add-device and update-user buttons to the fragment's onClick through debouncing listeners. Both
 * buttons are kept so unbind can remove their listeners, and a second unbind throws.
 */
package com.dalravex.assistance.my.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class CameraListFragment_ViewBinding implements Unbinder {
  private CameraListFragment target;

  private View view2131296295;

  private View view2131297281;

  @UiThread
  public CameraListFragment_ViewBinding(final CameraListFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // Neither button has a field on the fragment, so these stored views are the only handles left
    // for clearing their listeners.
    view = Utils.findRequiredView(source, R.id.addDeviceBtn, "method 'onClick'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateUserBtn, "method 'onClick'");
    view2131297281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraListFragment target = this.target;
    // The target is nulled just below, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    view2131296295.setOnClickListener(null);
    view2131296295 = null;
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
  }
}
