/*
 * Binds the fragment's pager, two clickable text views and two line views from an inflated layout,
 * and routes clicks on both text views to the fragment's onViewClicked. The constructor looks up
 * each view by id and fails if a required view is missing or has the wrong type. unbind clears
 * every assignment and detaches both click listeners, and it may be called only once per binding.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.widget.NoScrollViewPager;

public class AgentUpRequestListFragment_ViewBinding implements Unbinder {
  private AgentUpRequestListFragment target;

  /**
   * Held here, apart from the fragment's field, so that unbind can still reach the view to remove
   * its listener.
   */
  private View viewTvWaitPass;

  private View viewTvAlreadyPass;

  @UiThread
  public AgentUpRequestListFragment_ViewBinding(final AgentUpRequestListFragment target, View source) {
    this.target = target;

    View view;
    target.nsvpPager = Utils.findRequiredViewAsType(source, R.id.nsvp_pager, "field 'nsvpPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_wait_pass, "field 'tvWaitPass' and method 'onViewClicked'");
    target.tvWaitPass = Utils.castView(view, R.id.tv_wait_pass, "field 'tvWaitPass'", TextView.class);
    viewTvWaitPass = view;
    // The debouncing listener ignores a click that arrives before it re-enables itself, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lineWaitPass = Utils.findRequiredView(source, R.id.line_tv_title, "field 'lineWaitPass'");
    view = Utils.findRequiredView(source, R.id.tv_already_pass, "field 'tvAlreadyPass' and method 'onViewClicked'");
    target.tvAlreadyPass = Utils.castView(view, R.id.tv_already_pass, "field 'tvAlreadyPass'", TextView.class);
    viewTvAlreadyPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lineAlreadyPass = Utils.findRequiredView(source, R.id.line_tv_super_search, "field 'lineAlreadyPass'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentUpRequestListFragment target = this.target;
    // Nulling this.target right after the check makes a second unbind fail here rather than
    // dereference cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsvpPager = null;
    target.tvWaitPass = null;
    target.lineWaitPass = null;
    target.tvAlreadyPass = null;
    target.lineAlreadyPass = null;

    // Removing the listeners drops the anonymous classes that reference the fragment, so the views
    // no longer keep it reachable.
    viewTvWaitPass.setOnClickListener(null);
    viewTvWaitPass = null;
    viewTvAlreadyPass.setOnClickListener(null);
    viewTvAlreadyPass = null;
  }
}
