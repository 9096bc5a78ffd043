/*
 * Connects OrderDetailListFragment's fields to the views in a given root by id, and routes clicks
 * on both tab labels to onTypeClicked. The constructor does every lookup and wiring at once;
 * unbind clears the fields and listeners and may run only once per instance.
 */
package com.dalbedex.agent.app.ui.activity;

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

public class OrderDetailListFragment_ViewBinding implements Unbinder {
    private OrderDetailListFragment target;

    /**
     * Kept only so unbind can remove the click listener from this label.
     */
    private View viewTvOrderPay;

    private View viewTvOrderPayed;

    @UiThread
    public OrderDetailListFragment_ViewBinding(final OrderDetailListFragment target, View source) {
        this.target = target;

        View view;
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.svStatus = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'svStatus'", StatusView.class);
        target.rrlRefresh = Utils.findRequiredViewAsType(source, R.id.rrl_refresh, "field 'rrlRefresh'", RefreshRecyclerLayout.class);
        // A required lookup throws if the id is absent from the layout, so the layout must hold
        // every bound id.
        view = Utils.findRequiredView(source, R.id.tv_order_pay, "field 'tvOrderPay' and method 'onTypeClicked'");
        target.tvOrderPay = Utils.castView(view, R.id.tv_order_pay, "field 'tvOrderPay'", TextView.class);
        viewTvOrderPay = view;
        // A debouncing listener drops a click that comes right after another, so a double tap runs
        // onTypeClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTypeClicked(v);
            }
        });
        target.lineOrderPay = Utils.findRequiredView(source, R.id.line_order_pay, "field 'lineOrderPay'");
        view = Utils.findRequiredView(source, R.id.tv_order_payed, "field 'tvOrderPayed' and method 'onTypeClicked'");
        target.tvOrderPayed = Utils.castView(view, R.id.tv_order_payed, "field 'tvOrderPayed'", TextView.class);
        viewTvOrderPayed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTypeClicked(v);
            }
        });
        target.lineOrderPayed = Utils.findRequiredView(source, R.id.line_order_payed, "field 'lineOrderPayed'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailListFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.svStatus = null;
        target.rrlRefresh = null;
        target.tvOrderPay = null;
        target.lineOrderPay = null;
        target.tvOrderPayed = null;
        target.lineOrderPayed = null;

        // Removing the listeners stops the label views from keeping the fragment reachable after
        // unbind.
        viewTvOrderPay.setOnClickListener(null);
        viewTvOrderPay = null;
        viewTvOrderPayed.setOnClickListener(null);
        viewTvOrderPayed = null;
    }
}
