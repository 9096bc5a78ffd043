/*
 * Binds the effect-data fragment's view fields by resource id and routes clicks on its four
 * selectors to onParamClicked. The constructor looks up each required view in the inflated layout
 * and casts it to the field's type. It also keeps the four clickable views so that unbind can
 * detach their listeners. unbind clears the target reference first, so a second call fails instead
 * of clearing twice.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

public class EffectDataFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private EffectDataFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View tvMyDataView;
  private View tvATeamDataView;
  private View tvEverDayView;
  private View tvEveryMonthView;

  /**
   * Must run on the UI thread. Any id missing from the layout makes the lookup fail here rather
   * than later as a null field.
   */
  @UiThread
  public EffectDataFragment_ViewBinding(final EffectDataFragment target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method in the error reported when the view
    // is not found.
    view = Utils.findRequiredView(source, R.id.tv_my_data, "field 'tvMyData' and method 'onParamClicked'");
    target.tvMyData = Utils.castView(view, R.id.tv_my_data, "field 'tvMyData'", TextView.class);
    tvMyDataView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onParamClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParamClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_a_team_data, "field 'tvATeamData' and method 'onParamClicked'");
    target.tvATeamData = Utils.castView(view, R.id.tv_a_team_data, "field 'tvATeamData'", TextView.class);
    tvATeamDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParamClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_every_day, "field 'tvEverDay' and method 'onParamClicked'");
    target.tvEverDay = Utils.castView(view, R.id.tv_every_day, "field 'tvEverDay'", TextView.class);
    tvEverDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParamClicked(p0);
      }
    });
    // The underline views are bound as plain View, with no cast and no click handling.
    target.lineEveryDay = Utils.findRequiredView(source, R.id.line_every_day, "field 'lineEveryDay'");
    view = Utils.findRequiredView(source, R.id.tv_every_month, "field 'tvEveryMonth' and method 'onParamClicked'");
    target.tvEveryMonth = Utils.castView(view, R.id.tv_every_month, "field 'tvEveryMonth'", TextView.class);
    tvEveryMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParamClicked(p0);
      }
    });
    target.lineEveryMonth = Utils.findRequiredView(source, R.id.line_every_month, "field 'lineEveryMonth'");
    // Lookup and cast in one step, for views that only need a field.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.xrvRefresh = Utils.findRequiredViewAsType(source, R.id.xrv_refresh, "field 'xrvRefresh'", RefreshRecyclerLayout.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'statusView'", StatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is set to null.
    EffectDataFragment target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the destroyed view tree; later code
    // must not touch them until the next bind.
    target.tvMyData = null;
    target.tvATeamData = null;
    target.tvEverDay = null;
    target.lineEveryDay = null;
    target.tvEveryMonth = null;
    target.lineEveryMonth = null;
    target.rvData = null;
    target.xrvRefresh = null;
    target.statusView = null;

    // Listeners are removed before the kept views are dropped, so stale clicks cannot reach the
    // fragment.
    tvMyDataView.setOnClickListener(null);
    tvMyDataView = null;
    tvATeamDataView.setOnClickListener(null);
    tvATeamDataView = null;
    tvEverDayView.setOnClickListener(null);
    tvEverDayView = null;
    tvEveryMonthView.setOnClickListener(null);
    tvEveryMonthView = null;
  }
}
