/*
 * Assigns TiXianRecordActivity's refresh layout, RecyclerView and status view by id. None of these
 * views has a click handler, so unbind only clears the fields.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

public class TiXianRecordActivity_ViewBinding implements Unbinder {
  private TiXianRecordActivity activity;

  /**
   * findRequiredViewAsType fails when a view is missing or has another type, so the layout must
   * contain all three ids with matching view types.
   */
  @UiThread
  public TiXianRecordActivity_ViewBinding(TiXianRecordActivity activity, View view) {
    this.activity = activity;

    activity.mXRefreshView =
        Utils.findRequiredViewAsType(view, R.id.common_id_list_xrefreshview, "field 'mXRefreshView'", RefreshRecyclerLayout.class);
    activity.mRecyclerView =
        Utils.findRequiredViewAsType(view, R.id.common_id_list_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    activity.statusView =
        Utils.findRequiredViewAsType(view, R.id.sv_status, "field 'statusView'", StatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiXianRecordActivity activity = this.activity;
    // The activity reference is cleared first, so any later unbind call fails here instead of
    // clearing the fields twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mXRefreshView = null;
    activity.mRecyclerView = null;
    activity.statusView = null;
  }
}
