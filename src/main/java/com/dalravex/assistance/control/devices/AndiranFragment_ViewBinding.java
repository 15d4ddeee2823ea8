/*
 * Wires four views of the fragment's layout to its fields and sends clicks on any of them to the
 * fragment's single onClick method, which must tell them apart by the view it receives. The
 * constructor does every lookup and listener setup at once. unbind reverses this by clearing the
 * fragment fields and the listeners, so the views stop holding a reference to the fragment; it may
 * run only once per binding.
 */
package com.dalravex.assistance.control.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;

public class AndiranFragment_ViewBinding implements Unbinder {
  private AndiranFragment target;

  /**
   * Each bound view is also kept here, so unbind can detach its listener after the fragment fields
   * are cleared.
   */
  private View view2131296885;

  private View view2131296597;

  private View view2131296812;

  private View view2131296883;

  @UiThread
  public AndiranFragment_ViewBinding(final AndiranFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and castView throws if the view
    // is not of the given class; the quoted text names the field in that error.
    view = Utils.findRequiredView(source, R.id.openOrCloseBtn, "field 'openOrCloseBtn' and method 'onClick'");
    target.openOrCloseBtn = Utils.castView(view, R.id.openOrCloseBtn, "field 'openOrCloseBtn'", ImageView.class);
    view2131296885 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap normally reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.high_rl, "field 'llHigh' and method 'onClick'");
    target.llHigh = Utils.castView(view, R.id.high_rl, "field 'llHigh'", RelativeLayout.class);
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_rl, "field 'llLow' and method 'onClick'");
    target.llLow = Utils.castView(view, R.id.low_rl, "field 'llLow'", RelativeLayout.class);
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.on_off_rl, "field 'onOff' and method 'onClick'");
    target.onOff = Utils.castView(view, R.id.on_off_rl, "field 'onOff'", RelativeLayout.class);
    view2131296883 = view;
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
    AndiranFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openOrCloseBtn = null;
    target.llHigh = null;
    target.llLow = null;
    target.onOff = null;

    view2131296885.setOnClickListener(null);
    view2131296885 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
  }
}
