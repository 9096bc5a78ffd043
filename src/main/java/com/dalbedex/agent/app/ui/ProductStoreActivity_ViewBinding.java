/*
 * Connects ProductStoreActivity's bound fields to its views: the constructor finds rv_data,
 * sv_status, rrl_refresh and the sort container in source, checking the first three against their
 * types, and unbind clears the same four fields. No click listeners are set, so unbind has only
 * references to drop.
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

public class ProductStoreActivity_ViewBinding implements Unbinder {
    private ProductStoreActivity activity;

    @UiThread
    public ProductStoreActivity_ViewBinding(ProductStoreActivity target, View source) {
        this.activity = target;
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.svStatus = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'svStatus'", StatusView.class);
        target.rrlRefresh = Utils.findRequiredViewAsType(source, R.id.rrl_refresh, "field 'rrlRefresh'", RefreshRecyclerLayout.class);
        target.sortLayout = Utils.findRequiredView(source, R.id.main_sort_id_sort_container, "field 'sortLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductStoreActivity target = activity;
        // activity is cleared before the fields, so a second unbind call fails this check and
        // throws instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        activity = null;

        target.rvData = null;
        target.svStatus = null;
        target.rrlRefresh = null;
        target.sortLayout = null;
    }
}
