/*
 * Connects a ProjectionLightFragment to its layout: the constructor looks up four required views
 * in the source view and stores each in a field of the target. It gives each view a click listener
 * that forwards to target.onClick. It also keeps its own reference to each view so that unbind can
 * remove the listeners and clear both sides. The constructor runs once before unbind, and unbind
 * may succeed only once.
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

public class ProjectionLightFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ProjectionLightFragment target;

  /**
   * Kept only so unbind can detach this view's click listener; the other three view fields serve
   * the same purpose.
   */
  private View view2131296459;

  private View view2131296715;

  private View view2131296723;

  private View view2131296721;

  @UiThread
  public ProjectionLightFragment_ViewBinding(final ProjectionLightFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is absent
    // from source, so the layout must contain all four ids.
    view = Utils.findRequiredView(source, R.id.device_on_off_rl, "field 'deviceOpenOrClose' and method 'onClick'");
    target.deviceOpenOrClose = Utils.castView(view, R.id.device_on_off_rl, "field 'deviceOpenOrClose'", RelativeLayout.class);
    view2131296459 = view;
    // All four views share target.onClick, which receives the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lightOpenOrClose, "field 'lightOpenOrClose' and method 'onClick'");
    target.lightOpenOrClose = Utils.castView(view, R.id.lightOpenOrClose, "field 'lightOpenOrClose'", ImageView.class);
    view2131296715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_plus_rl, "field 'lightPlus' and method 'onClick'");
    target.lightPlus = Utils.castView(view, R.id.light_plus_rl, "field 'lightPlus'", RelativeLayout.class);
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_minus_rl, "field 'lightMinus' and method 'onClick'");
    target.lightMinus = Utils.castView(view, R.id.light_minus_rl, "field 'lightMinus'", RelativeLayout.class);
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectionLightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call hits the exception above instead of touching a
    // released fragment.
    this.target = null;

    target.deviceOpenOrClose = null;
    target.lightOpenOrClose = null;
    target.lightPlus = null;
    target.lightMinus = null;

    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131296715.setOnClickListener(null);
    view2131296715 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
  }
}
