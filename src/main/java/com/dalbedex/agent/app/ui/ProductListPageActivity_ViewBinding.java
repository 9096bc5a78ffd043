/*
 * Looks up the product list page's views by resource id, assigns them to the activity's fields and
 * sends clicks from four of them to the activity's handlers. The constructor must run once against
 * the inflated layout before the activity uses those fields. The select icon and the select text
 * both call the same all-select handler. unbind reverses the binding by nulling all ten fields and
 * detaching the four listeners, and a second call throws.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

public class ProductListPageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ProductListPageActivity target;
    /**
     * The four clickable views are kept here, apart from the target's fields, so unbind can still
     * detach their listeners after it has nulled those fields.
     */
    private View sharePageListView;
    private View selectIconView;
    private View deleteView;
    private View selectTextView;

    @UiThread
    public ProductListPageActivity_ViewBinding(final ProductListPageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class, and the quoted text names the field in that error.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.svStatus = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'svStatus'", StatusView.class);
        target.rrlRefresh = Utils.findRequiredViewAsType(source, R.id.rrl_refresh, "field 'rrlRefresh'", RefreshRecyclerLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_share_page_list, "field 'tvSharePageList' and method 'onTvSharePageList'");
        target.tvSharePageList = view;
        sharePageListView = view;
        // DebouncingOnClickListener drops a tap that arrives before the previous click has
        // finished posting, so a quick double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvSharePageList();
            }
        });
        target.flBtnContainer = Utils.findRequiredView(source, R.id.fl_btn_container, "field 'flBtnContainer'");
        view = Utils.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onAllSelectClicked'");
        // The view was fetched untyped so the listener could be attached, and castView then checks
        // that it is an ImageView before it is stored in the typed field.
        target.ivSelect = Utils.castView(view, R.id.iv_select, "field 'ivSelect'", ImageView.class);
        selectIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, because tv_select further down calls the same
                // handler.
                target.onAllSelectClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onDeleteClicked'");
        target.tvDelete = view;
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onAllSelectClicked'");
        target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
        selectTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllSelectClicked(p0);
            }
        });
        target.clContainerModify = Utils.findRequiredViewAsType(source, R.id.cl_container_modify, "field 'clContainerModify'",
                ConstraintLayout.class);
        target.tvShareTitle = Utils.findRequiredView(source, R.id.tv_share_title, "field 'tvShareTitle'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductListPageActivity target = this.target;
        // Binding is single-use, so unbinding twice is an error and not a silent no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so a repeated call fails at the check above
        // without touching the views.
        this.target = null;

        target.rvData = null;
        target.svStatus = null;
        target.rrlRefresh = null;
        target.tvSharePageList = null;
        target.flBtnContainer = null;
        target.ivSelect = null;
        target.tvDelete = null;
        target.tvSelect = null;
        target.clContainerModify = null;
        target.tvShareTitle = null;

        // Each anonymous listener holds the activity through the captured target, so detaching
        // them removes those references.
        sharePageListView.setOnClickListener(null);
        sharePageListView = null;
        selectIconView.setOnClickListener(null);
        selectIconView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        selectTextView.setOnClickListener(null);
        selectTextView = null;
    }
}
