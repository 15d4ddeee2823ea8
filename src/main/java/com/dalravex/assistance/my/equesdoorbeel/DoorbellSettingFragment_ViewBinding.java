/*
 * Connects the doorbell settings fragment to the views in its layout. The constructor looks up the
 * add row, the list view and one text view (wrapped in a one-element list) and assigns them to the
 * fragment, sending clicks on the add row to the fragment's onClick. unbind undoes this by nulling
 * those fields and removing the click listener, and it may run only once per binding.
 */
package com.dalravex.assistance.my.equesdoorbeel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class DoorbellSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as released, so a second unbind throws.
   */
  private DoorbellSettingFragment target;

  private View doorbellAddView;

  @UiThread
  public DoorbellSettingFragment_ViewBinding(final DoorbellSettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_doorbell_add, "field 'doorDellAdd' and method 'onClick'");
    target.doorDellAdd = Utils.castView(view, R.id.ll_doorbell_add, "field 'doorDellAdd'", LinearLayout.class);
    // Kept so unbind can still remove the click listener after the fragment's field has been
    // nulled.
    doorbellAddView = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.doorbellListview = Utils.findRequiredViewAsType(source, R.id.doorbell_listview, "field 'doorbellListview'", ListView.class);
    // Wrapped in a list even though only one view is looked up.
    target.tvFontDoorbellMores = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_font_doorbell_more, "field 'tvFontDoorbellMores'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorbellSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doorDellAdd = null;
    target.doorbellListview = null;
    target.tvFontDoorbellMores = null;

    doorbellAddView.setOnClickListener(null);
    doorbellAddView = null;
  }
}
