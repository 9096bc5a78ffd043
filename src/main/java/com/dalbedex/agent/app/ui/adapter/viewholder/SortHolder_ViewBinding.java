/*
 * Binds the views of a SortHolder's sort bar and wires their clicks. The constructor looks up each
 * view by id, stores it in the target's fields and attaches debouncing listeners. The search icon
 * calls onIvTypeClicked, while all four sort labels call onViewClicked. unbind reverses this once:
 * it nulls the target's fields and detaches the five listeners whose views it kept.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class SortHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private SortHolder target;

    /**
     * Each clickable view is kept here only so that unbind can remove the listener it was given.
     */
    private View viewIvSearch;

    private View viewZhSortTxt;

    private View viewSalesTxt;

    private View viewPriceTxt;

    private View viewCouponTxt;

    @UiThread
    public SortHolder_ViewBinding(final SortHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is missing, and castView
        // throws when the view is not an ImageView; the description string only feeds those error
        // messages.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onIvTypeClicked'");
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        viewIvSearch = view;
        // DebouncingOnClickListener drops further clicks until the main thread posts a re-enable,
        // so a quick double tap yields a single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvTypeClicked(v);
            }
        });
        // All four sort labels route to the same onViewClicked, so that method has to tell them
        // apart by the View it receives, for example by its id.
        view = Utils.findRequiredView(source, R.id.main_sort_id_zh_sort_txt, "field 'mainSortIdZhSortTxt' and method 'onViewClicked'");
        target.mainSortIdZhSortTxt = Utils.castView(view, R.id.main_sort_id_zh_sort_txt, "field 'mainSortIdZhSortTxt'", TextView.class);
        viewZhSortTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The up and down arrows and the row layouts get no listeners; only the text labels and
        // the search icon are clickable through this binding.
        target.mainSortIdZhSortUp = Utils.findRequiredViewAsType(source, R.id.main_sort_id_zh_sort_up, "field 'mainSortIdZhSortUp'", ImageView.class);
        target.mainSortIdZhSortDown = Utils.findRequiredViewAsType(source, R.id.main_sort_id_zh_sort_down, "field 'mainSortIdZhSortDown'", ImageView.class);
        target.mainSortIdZhSort = Utils.findRequiredViewAsType(source, R.id.main_sort_id_zh_sort, "field 'mainSortIdZhSort'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.main_sort_id_sales_txt, "field 'mainSortIdSalesTxt' and method 'onViewClicked'");
        target.mainSortIdSalesTxt = Utils.castView(view, R.id.main_sort_id_sales_txt, "field 'mainSortIdSalesTxt'", TextView.class);
        viewSalesTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mainSortIdSalesUp = Utils.findRequiredViewAsType(source, R.id.main_sort_id_sales_up, "field 'mainSortIdSalesUp'", ImageView.class);
        target.mainSortIdSalesDown = Utils.findRequiredViewAsType(source, R.id.main_sort_id_sales_down, "field 'mainSortIdSalesDown'", ImageView.class);
        target.mainSortIdSales = Utils.findRequiredViewAsType(source, R.id.main_sort_id_sales, "field 'mainSortIdSales'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.main_sort_id_price_txt, "field 'mainSortIdPriceTxt' and method 'onViewClicked'");
        target.mainSortIdPriceTxt = Utils.castView(view, R.id.main_sort_id_price_txt, "field 'mainSortIdPriceTxt'", TextView.class);
        viewPriceTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mainSortIdPriceUp = Utils.findRequiredViewAsType(source, R.id.main_sort_id_price_up, "field 'mainSortIdPriceUp'", ImageView.class);
        target.mainSortIdPriceDown = Utils.findRequiredViewAsType(source, R.id.main_sort_id_price_down, "field 'mainSortIdPriceDown'", ImageView.class);
        target.mainSortIdPrice = Utils.findRequiredViewAsType(source, R.id.main_sort_id_price, "field 'mainSortIdPrice'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.main_sort_id_coupon_txt, "field 'mainSortIdCouponTxt' and method 'onViewClicked'");
        target.mainSortIdCouponTxt = Utils.castView(view, R.id.main_sort_id_coupon_txt, "field 'mainSortIdCouponTxt'", TextView.class);
        viewCouponTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mainSortIdCouponUp = Utils.findRequiredViewAsType(source, R.id.main_sort_id_coupon_up, "field 'mainSortIdCouponUp'", ImageView.class);
        target.mainSortIdCouponDown = Utils.findRequiredViewAsType(source, R.id.main_sort_id_coupon_down, "field 'mainSortIdCouponDown'", ImageView.class);
        target.mainSortIdCoupon = Utils.findRequiredViewAsType(source, R.id.main_sort_id_coupon, "field 'mainSortIdCoupon'", LinearLayout.class);
        // The container is kept as a plain View, so no cast check applies to it.
        target.mainSortIdSortContainer = Utils.findRequiredView(source, R.id.main_sort_id_sort_container, "field 'mainSortIdSortContainer'");
    }

    /**
     * Call this at most once; a second call throws because the first one nulled target.
     */
    @Override
    @CallSuper
    public void unbind() {
        SortHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first releases the binding's own reference to the holder.
        this.target = null;

        // Nulling each field lets the views be collected even if the holder object is kept.
        target.ivSearch = null;
        target.mainSortIdZhSortTxt = null;
        target.mainSortIdZhSortUp = null;
        target.mainSortIdZhSortDown = null;
        target.mainSortIdZhSort = null;
        target.mainSortIdSalesTxt = null;
        target.mainSortIdSalesUp = null;
        target.mainSortIdSalesDown = null;
        target.mainSortIdSales = null;
        target.mainSortIdPriceTxt = null;
        target.mainSortIdPriceUp = null;
        target.mainSortIdPriceDown = null;
        target.mainSortIdPrice = null;
        target.mainSortIdCouponTxt = null;
        target.mainSortIdCouponUp = null;
        target.mainSortIdCouponDown = null;
        target.mainSortIdCoupon = null;
        target.mainSortIdSortContainer = null;

        // Removing the listeners drops the views' references to the anonymous listeners, and
        // through them to the target holder.
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewZhSortTxt.setOnClickListener(null);
        viewZhSortTxt = null;
        viewSalesTxt.setOnClickListener(null);
        viewSalesTxt = null;
        viewPriceTxt.setOnClickListener(null);
        viewPriceTxt = null;
        viewCouponTxt.setOnClickListener(null);
        viewCouponTxt = null;
    }
}
