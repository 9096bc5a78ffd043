/*
 * Binds the list, status view and refresh layout from a page's layout into
 * AgentUpRequestListFragment.ItemFragment. No listeners are attached, so unbind only nulls the
 * three fields, and it throws if the bindings were already cleared.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

public class AgentUpRequestListFragment$ItemFragment_ViewBinding implements Unbinder {
  private AgentUpRequestListFragment.ItemFragment target;

  @UiThread
  public AgentUpRequestListFragment$ItemFragment_ViewBinding(
      AgentUpRequestListFragment.ItemFragment target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or the view has a different
    // type.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.svStatus = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'svStatus'", StatusView.class);
    target.rrlRefresh = Utils.findRequiredViewAsType(source, R.id.rrl_refresh, "field 'rrlRefresh'", RefreshRecyclerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentUpRequestListFragment.ItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.svStatus = null;
    target.rrlRefresh = null;
  }
}
