/*
 * Binds ClipbordDialog's layout: it looks up the five views the dialog reads and stores them in
 * the dialog's fields. It also routes clicks on the search-same and go-detail buttons to
 * onViewClicked. unbind reverses this by clearing those fields and removing the click listeners,
 * and it can run only once per binding.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.common.widget.RatioImageView;

public class ClipbordDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private ClipbordDialog target;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View viewSearchSame;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View viewGoDetail;

  @UiThread
  public ClipbordDialog_ViewBinding(final ClipbordDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type, and the message names the
    // field.
    target.rivProduct = Utils.findRequiredViewAsType(source, R.id.riv_product, "field 'rivProduct'", RatioImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvMoneyGet = Utils.findRequiredViewAsType(source, R.id.tv_money_get, "field 'tvMoneyGet'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rtv_search_same, "method 'onViewClicked'");
    viewSearchSame = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_go_detail, "method 'onViewClicked'");
    viewGoDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipbordDialog target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivProduct = null;
    target.tvProductName = null;
    target.tvPrice = null;
    target.tvMoneyGet = null;
    target.tvOriginalPrice = null;

    viewSearchSame.setOnClickListener(null);
    viewSearchSame = null;
    viewGoDetail.setOnClickListener(null);
    viewGoDetail = null;
  }
}
