/*
 * Fills MainProductTabFragment's view fields from a source view and attaches debounced click
 * listeners. The down-arrow listener forwards to onPopDownClick and the search area's listener
 * forwards to onSearchClick. The binder also keeps its own references to those two clickable
 * views, so unbind can detach their listeners after nulling the fragment's fields. A later unbind
 * call throws once the target has been cleared.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.common.widget.CustomTabLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

public final class MainProductTabFragment_ViewBinding implements Unbinder {
  private MainProductTabFragment target;

  /**
   * Kept here as well as in target.ivDownArrow, because unbind nulls the fragment field before it
   * removes this view's listener.
   */
  private View downArrowView;

  /**
   * The search view is not stored on the fragment, so this reference is the only way unbind can
   * reach it to detach its listener.
   */
  private View searchClickView;

  @UiThread
  public MainProductTabFragment_ViewBinding(final MainProductTabFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_tab, "field 'viewPager'", ViewPager.class);
    target.tabContainer = Utils.findRequiredView(source, R.id.fl_layout_container, "field 'tabContainer'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'tabLayout'", CustomTabLayout.class);
    View view;
    // This one view both fills a field and carries a click handler, so the description names both
    // in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.iv_down_arrow, "field 'ivDownArrow' and method 'onPopDownClick'");
    target.ivDownArrow = view;
    downArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPopDownClick();
      }
    });
    target.svStatus = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'svStatus'", StatusView.class);
    target.spaceTop = Utils.findRequiredView(source, R.id.space_top, "field 'spaceTop'");
    target.searchPart = Utils.findRequiredView(source, R.id.cl_search_container, "field 'searchPart'");
    // The description names only a method because this view gets a listener but is never assigned
    // to a fragment field.
    view = Utils.findRequiredView(source, R.id.cv_search_click_part, "method 'onSearchClick'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainProductTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabContainer = null;
    target.tabLayout = null;
    target.ivDownArrow = null;
    target.svStatus = null;
    target.spaceTop = null;
    target.searchPart = null;

    // Removing the listeners drops the anonymous listeners, which capture the fragment, from views
    // that may outlive this binding.
    downArrowView.setOnClickListener(null);
    downArrowView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
