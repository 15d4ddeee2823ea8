/*
 * Connects AirEnergyListFragment to its layout. The constructor finds R.id.listView in the source
 * view, stores it in target.listView and installs an item click listener that passes only the
 * clicked position to target.onItemClick. unbind reverses this once, clearing the field and
 * detaching the listener.
 */
package com.dalravex.assistance.my.airenergy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class AirEnergyListFragment_ViewBinding implements Unbinder {
  private AirEnergyListFragment target;

  /**
   * The list view is kept here so unbind can detach its listener after the target's field is
   * cleared.
   */
  private View view2131296754;

  @UiThread
  public AirEnergyListFragment_ViewBinding(final AirEnergyListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    view2131296754 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AirEnergyListFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) view2131296754).setOnItemClickListener(null);
    view2131296754 = null;
  }
}
