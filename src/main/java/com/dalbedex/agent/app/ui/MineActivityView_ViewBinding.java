/*
 * ButterKnife binding that fills MineActivityView's rvActivity field from a source view and clears
 * it again on unbind.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public final class MineActivityView_ViewBinding implements Unbinder {
  private MineActivityView target;

  @UiThread
  public MineActivityView_ViewBinding(MineActivityView target, View source) {
    this.target = target;

    // ButterKnife fails here if the layout has no view with this id or it is not a RecyclerView.
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'rvActivity'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineActivityView target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActivity = null;
  }
}
