/*
 * Binds the home page fragment's view fields and its message-icon click handler, then releases
 * them again. The constructor looks up each required view under the given source view, casts it to
 * the field's type and stores it on the target fragment. The message icon view is also kept here
 * so its listener can be removed later. unbind clears the fragment's fields and that listener, and
 * may run only once per constructor call.
 */
package com.dalravex.assistance.home.zyt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.widget.recyclerviewindicator.CircleIPageIndicator;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  private View view7f09019a;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    target.tvPM = Utils.findRequiredViewAsType(source, R.id.tv_pm, "field 'tvPM'", TextView.class);
    // This id is taken from the community module's R class, unlike the other ids, which come from
    // the app's own R.
    target.tvTemperature = Utils.findRequiredViewAsType(source, com.dalravex.assistance.community.R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvWet = Utils.findRequiredViewAsType(source, R.id.tv_wet, "field 'tvWet'", TextView.class);
    target.tvSunshine = Utils.findRequiredViewAsType(source, R.id.tv_sunshine, "field 'tvSunshine'", TextView.class);
    target.tvTOVC = Utils.findRequiredViewAsType(source, R.id.tv_TOVC, "field 'tvTOVC'", TextView.class);
    target.tvHCHO = Utils.findRequiredViewAsType(source, R.id.tv_HCHO, "field 'tvHCHO'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onClick'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    // Keeping the view here lets unbind detach its click listener after the fragment's field has
    // already been nulled.
    view7f09019a = view;
    // The debouncing listener filters rapid repeat taps before they reach the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgNotice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'imgNotice'", ImageView.class);
    target.rvScene = Utils.findRequiredViewAsType(source, R.id.rv_scene, "field 'rvScene'", RecyclerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIPageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPM = null;
    target.tvTemperature = null;
    target.tvWet = null;
    target.tvSunshine = null;
    target.tvTOVC = null;
    target.tvHCHO = null;
    target.ivMessage = null;
    target.imgNotice = null;
    target.rvScene = null;
    target.indicator = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps it reachable.
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
  }
}
