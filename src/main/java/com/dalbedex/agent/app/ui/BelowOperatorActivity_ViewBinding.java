/*
 * Assigns the below-operator activity's list, status and refresh views from the source view by id.
 * Lookup fails if any of them is missing or of another type. unbind nulls all three fields, and no
 * listeners are involved.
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

public class BelowOperatorActivity_ViewBinding implements Unbinder {
  private BelowOperatorActivity target;

  @UiThread
  public BelowOperatorActivity_ViewBinding(BelowOperatorActivity target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.svStatus = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'svStatus'", StatusView.class);
    target.rrlRefresh = Utils.findRequiredViewAsType(source, R.id.rrl_refresh, "field 'rrlRefresh'", RefreshRecyclerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BelowOperatorActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.svStatus = null;
    target.rrlRefresh = null;
  }
}
