/*
 * Connects a GatewayListFragment's list view, hint text and add button to its inflated layout, and
 * releases them in unbind(). The fragment calls unbind() from onDestroyView, after which these
 * fields stay null until the view is bound again.
 */
package com.dalravex.assistance.elian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class GatewayListFragment_ViewBinding implements Unbinder {
  private GatewayListFragment target;

  @UiThread
  public GatewayListFragment_ViewBinding(GatewayListFragment target, View source) {
    this.target = target;

    // Each lookup is required, so the layout passed in must contain these ids with these view
    // types.
    target.gw_listView = Utils.findRequiredViewAsType(source, R.id.gw_listView, "field 'gw_listView'", ListView.class);
    target.hint_TextV = Utils.findRequiredViewAsType(source, R.id.hint_TextV, "field 'hint_TextV'", TextView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayListFragment target = this.target;
    // Calling unbind() a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gw_listView = null;
    target.hint_TextV = null;
    target.btn_add = null;
  }
}
