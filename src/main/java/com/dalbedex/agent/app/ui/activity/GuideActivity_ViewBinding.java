/*
 * Assigns GuideActivity's pager and indicator fields from the inflated layout, throwing if a view
 * is missing or of the wrong type, and clears them again on unbind.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.widget.ClassicIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    target.classicIndicator = Utils.findRequiredViewAsType(source, R.id.bi_indicator, "field 'classicIndicator'", ClassicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.classicIndicator = null;
  }
}
