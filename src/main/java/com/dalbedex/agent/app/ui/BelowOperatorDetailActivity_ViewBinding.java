/*
 * Assigns the eight views of the below-operator detail screen by id, checking each one's type.
 * Lookup fails with a message naming the field if the layout lacks any of them. The activity calls
 * bind in onCreate before initList and bindHeader, which use these fields. unbind nulls every
 * field, registers no listeners, and can run only once.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import de.hdodenhof.circleimageview.CircleImageView;

public class BelowOperatorDetailActivity_ViewBinding implements Unbinder {
  private BelowOperatorDetailActivity target;

  @UiThread
  public BelowOperatorDetailActivity_ViewBinding(BelowOperatorDetailActivity target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.svStatus = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'svStatus'", StatusView.class);
    target.rrlRefresh = Utils.findRequiredViewAsType(source, R.id.rrl_refresh, "field 'rrlRefresh'", RefreshRecyclerLayout.class);
    // The header image is a CircleImageView; bindHeader loads the avatar into it.
    target.civHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The activity writes the agent's nickname into this field, whatever its id suggests.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvIncomeTime = Utils.findRequiredViewAsType(source, R.id.tv_income_time, "field 'tvIncomeTime'", TextView.class);
    // Filled by bindHeader from the passed agent, and later overwritten by onSuccess with the
    // summed amount.
    target.tvLastMothIncome = Utils.findRequiredViewAsType(source, R.id.tv_last_moth_income, "field 'tvLastMothIncome'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BelowOperatorDetailActivity target = this.target;
    // Once target has been cleared, a repeated unbind throws instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.svStatus = null;
    target.rrlRefresh = null;
    target.civHeader = null;
    target.tvPhone = null;
    target.tvTime = null;
    target.tvIncomeTime = null;
    target.tvLastMothIncome = null;
  }
}
