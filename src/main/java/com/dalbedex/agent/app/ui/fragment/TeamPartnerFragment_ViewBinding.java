/*
 * Finds the fragment's three @BindView views by id in the inflated layout and stores them in its
 * fields. unbind clears them and may be called only once per binding.
 */
package com.dalbedex.agent.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

public class TeamPartnerFragment_ViewBinding implements Unbinder {
  private TeamPartnerFragment target;

  @UiThread
  public TeamPartnerFragment_ViewBinding(TeamPartnerFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.rrl_refresh, "field 'mXRefreshView'", RefreshRecyclerLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'statusView'", StatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamPartnerFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the destroyed layout.
    target.mXRefreshView = null;
    target.mRecyclerView = null;
    target.statusView = null;
  }
}
