/*
 * Connects SearchDetailActivity's view fields and click handlers to its layout: the constructor
 * finds each required view in source, stores it on the target, and gives clickable views a
 * DebouncingOnClickListener that forwards to a target method. Each clickable view is also kept in
 * a private field of this binder, and unbind uses those fields to remove the listeners after
 * nulling the target's fields. Several views share a handler, so onFilterClicked and
 * onSearchTabClicked receive the clicked View to tell them apart.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;
import com.velnonex.common.widget.BackTopView;
import com.velnonex.common.widget.FlowLayout;
import com.velnonex.common.widget.NestedLinearLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

public class SearchDetailActivity_ViewBinding implements Unbinder {
    /**
     * Target being bound; null once unbind has run, which is how a repeated unbind is detected.
     */
    private SearchDetailActivity activity;
    /**
     * These views are kept only so unbind can remove their listeners; clearProductButton, titleTab
     * and allFilter have no field on the target at all.
     */
    private View icClearView;
    private View cancelButton;
    private View superSearchTab;
    private View vpImageTouch;
    private View shareButton;
    private View taoFilter;
    private View pddFilter;
    private View jdFilter;
    private View clearProductButton;
    private View titleTab;
    private View allFilter;

    @UiThread
    public SearchDetailActivity_ViewBinding(final SearchDetailActivity target, View source) {
        this.activity = target;
        // findRequiredViewAsType finds and casts in one step, so a view of the wrong type fails
        // here during binding rather than at first use.
        target.mXRefreshView =
                Utils.findRequiredViewAsType(source, R.id.common_id_list_xrefreshview, "field 'mXRefreshView'", RefreshRecyclerLayout.class);
        target.mRecyclerView =
                Utils.findRequiredViewAsType(source, R.id.common_id_list_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mEtSearchWord =
                Utils.findRequiredViewAsType(source, R.id.search_detail_id_input, "field 'mEtSearchWord'", EditText.class);
        // The iv_clear_all view becomes target.icClear and its clicks call onViewClicked; the
        // binder keeps the same view in icClearView for unbind.
        View ivClearView = Utils.findRequiredView(source, R.id.iv_clear_all, "field 'icClear' and method 'onViewClicked'");
        target.icClear = ivClearView;
        this.icClearView = ivClearView;
        ivClearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.backTopView =
                Utils.findRequiredViewAsType(source, R.id.btv, "field 'backTopView'", BackTopView.class);
        target.mLlNearContainer =
                Utils.findRequiredView(source, R.id.search_detail_id_near_container, "field 'mLlNearContainer'");
        target.mLlDetailContainer =
                Utils.findRequiredViewAsType(source, R.id.search_detail_id_detail_container, "field 'mLlDetailContainer'", LinearLayout.class);
        target.flHasCoupon = Utils.findRequiredView(source, R.id.fl_has_coupon, "field 'flHasCoupon'");
        target.statusView = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'statusView'", StatusView.class);
        target.mFlNearly =
                Utils.findRequiredViewAsType(source, R.id.search_product_id_nearly_flowlayout, "field 'mFlNearly'", FlowLayout.class);
        target.flSortPart = Utils.findRequiredViewAsType(source, R.id.fl_sort_part, "field 'flSortPart'", FrameLayout.class);
        target.rvRelatedData = Utils.findRequiredViewAsType(source, R.id.rv_related_data, "field 'rvRelatedData'", RecyclerView.class);
        View cancelButton;
        // search_detail_id_action fills target.viewCancel, and its clicks call onClickSearch.
        cancelButton = Utils.findRequiredView(source, R.id.search_detail_id_action, "field 'viewCancel' and method 'onClickSearch'");
        target.viewCancel = cancelButton;
        this.cancelButton = cancelButton;
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearch();
            }
        });
        target.llProductFromLayout =
                Utils.findRequiredViewAsType(source, R.id.ll_product_from_layout, "field 'llProductFromLayout'", LinearLayout.class);
        View superSearchTab;
        // Found as a plain View first so the listener can be set on it, then cast for the TextView
        // field; castView fails with the description if the view is not a TextView.
        superSearchTab = Utils.findRequiredView(source, R.id.tv_super_search, "field 'tvSuperSearch' and method 'onSearchTabClicked'");
        target.tvSuperSearch = (TextView) Utils.castView(superSearchTab, R.id.tv_super_search, "field 'tvSuperSearch'", TextView.class);
        this.superSearchTab = superSearchTab;
        superSearchTab.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on because tv_title, bound further down, calls the
                // same onSearchTabClicked.
                target.onSearchTabClicked(v);
            }
        });
        target.lineTvTitle =
                Utils.findRequiredView(source, R.id.line_tv_title, "field 'lineTvTitle'");
        target.lineTvSuperSearch =
                Utils.findRequiredView(source, R.id.line_tv_super_search, "field 'lineTvSuperSearch'");
        target.nestedLinearLayout =
                Utils.findRequiredViewAsType(source, R.id.nll_container, "field 'nestedLinearLayout'", NestedLinearLayout.class);
        target.switchButtonHasCoupon =
                Utils.findRequiredViewAsType(source, R.id.switch_button_hasconbpun, "field 'switchButtonHasCoupon'", AgentSwitchButton.class);
        View vpView;
        // search_vp_2 is cast to ImageView for vpImageView, and its clicks call onVpClicked with
        // no argument.
        vpView = Utils.findRequiredView(source, R.id.search_vp_2, "field 'vpImageView' and method 'onVpClicked'");
        target.vpImageView = (ImageView) Utils.castView(vpView, R.id.search_vp_2, "field 'vpImageView'", ImageView.class);
        this.vpImageTouch = vpView;
        vpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVpClicked();
            }
        });
        View ivShareView;
        ivShareView = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClickShare'");
        target.ivShare = ivShareView;
        this.shareButton = ivShareView;
        ivShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare();
            }
        });
        View searchTaoView;
        // The tao, pdd, jd and all filter views each call onFilterClicked(v), so the target must
        // tell them apart by the view passed in.
        searchTaoView = Utils.findRequiredView(source, R.id.fl_filter_tao, "field 'searchTao' and method 'onFilterClicked'");
        target.searchTao = searchTaoView;
        this.taoFilter = searchTaoView;
        searchTaoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClicked(v);
            }
        });
        View searchPddView;
        searchPddView = Utils.findRequiredView(source, R.id.fl_filter_pdd, "field 'searchPdd' and method 'onFilterClicked'");
        target.searchPdd = searchPddView;
        this.pddFilter = searchPddView;
        searchPddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClicked(v);
            }
        });
        View jdView;
        jdView = Utils.findRequiredView(source, R.id.fl_filter_jd, "field 'searchJd' and method 'onFilterClicked'");
        target.searchJd = jdView;
        this.jdFilter = jdView;
        jdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClicked(v);
            }
        });
        // Bound for its click alone: no target field receives this view.
        clearProductButton = Utils.findRequiredView(source, R.id.search_product_id_clear, "method 'onClickClear'");
        clearProductButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClear();
            }
        });
        // tv_title shares onSearchTabClicked with tv_super_search but, unlike it, gets no target
        // field.
        titleTab = Utils.findRequiredView(source, R.id.tv_title, "method 'onSearchTabClicked'");
        titleTab.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchTabClicked(v);
            }
        });
        // fl_filter_all is the fourth view routed to onFilterClicked, again without a target
        // field.
        allFilter = Utils.findRequiredView(source, R.id.fl_filter_all, "method 'onFilterClicked'");
        allFilter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Order matters: activity is nulled first so a second call throws at the check, then every
        // target field is cleared, then each stored clickable view loses its listener and its
        // reference.
        SearchDetailActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        target.mXRefreshView = null;
        target.mRecyclerView = null;
        target.mEtSearchWord = null;
        target.icClear = null;
        target.backTopView = null;
        target.mLlNearContainer = null;
        target.mLlDetailContainer = null;
        target.flHasCoupon = null;
        target.statusView = null;
        target.mFlNearly = null;
        target.flSortPart = null;
        target.rvRelatedData = null;
        target.viewCancel = null;
        target.llProductFromLayout = null;
        target.tvSuperSearch = null;
        target.lineTvTitle = null;
        target.lineTvSuperSearch = null;
        target.nestedLinearLayout = null;
        target.switchButtonHasCoupon = null;
        target.vpImageView = null;
        target.ivShare = null;
        target.searchTao = null;
        target.searchPdd = null;
        target.searchJd = null;
        // Each listener captured target, so removing it stops these views from reaching the
        // activity through their click listeners.
        icClearView.setOnClickListener(null);
        icClearView = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        superSearchTab.setOnClickListener(null);
        superSearchTab = null;
        vpImageTouch.setOnClickListener(null);
        vpImageTouch = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
        taoFilter.setOnClickListener(null);
        taoFilter = null;
        pddFilter.setOnClickListener(null);
        pddFilter = null;
        jdFilter.setOnClickListener(null);
        jdFilter = null;
        clearProductButton.setOnClickListener(null);
        clearProductButton = null;
        titleTab.setOnClickListener(null);
        titleTab = null;
        allFilter.setOnClickListener(null);
        allFilter = null;
    }
}
