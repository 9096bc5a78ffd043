/*
 * Connects ProductDetailActivity's views to its fields and click methods. The constructor looks up
 * each required view by id and casts it to the field's type. It wires three debouncing click
 * listeners: both preview tab buttons go to onPreviewClick, and the look text goes to onClickPics.
 * The views that carry listeners are also kept here. unbind nulls every field, detaches those
 * three listeners and drops them, and throws if called a second time.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.StatusView;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null so that a repeated call is
   * detected.
   */
  private ProductDetailActivity target;

  /**
   * Each stored click view exists so that unbind can remove its listener; views without listeners
   * are not kept.
   */
  private View videoButtonView;

  private View imageButtonView;

  private View productLookView;

  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    target.llBtnTab = Utils.findRequiredViewAsType(source, R.id.ll_tab_layout, "field 'llBtnTab'", LinearLayout.class);
    // The video and image buttons both call onPreviewClick with the clicked view, so the activity
    // must tell the two tabs apart by that view.
    view = Utils.findRequiredView(source, R.id.tv_btn_video, "field 'tvBtnVideo' and method 'onPreviewClick'");
    target.tvBtnVideo = Utils.castView(view, R.id.tv_btn_video, "field 'tvBtnVideo'", TextView.class);
    videoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener drops clicks that arrive too close together, so rapid taps do
        // not start several previews.
        target.onPreviewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_image, "field 'tvBtnImage' and method 'onPreviewClick'");
    target.tvBtnImage = Utils.castView(view, R.id.tv_btn_image, "field 'tvBtnImage'", TextView.class);
    imageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewClick(p0);
      }
    });
    // Required lookups throw when the id is missing from the inflated layout, so the layout must
    // contain every one of these views.
    target.vpVideoImageTrigger = Utils.findRequiredViewAsType(source, R.id.vp_video_image_trigger, "field 'vpVideoImageTrigger'", ViewPager.class);
    target.tvFullCoupon = Utils.findRequiredViewAsType(source, R.id.tv_full_cut_coupon, "field 'tvFullCoupon'", TextView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.product_detail_id_name, "field 'mTvProductName'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'statusView'", StatusView.class);
    target.tvProductFrom = Utils.findRequiredViewAsType(source, R.id.tv_product_from, "field 'tvProductFrom'", TextView.class);
    target.mTvJuanMoney = Utils.findRequiredViewAsType(source, R.id.product_detail_id_juan_money, "field 'mTvJuanMoney'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.product_detail_id_sale_money, "field 'mTvMoney'", TextView.class);
    target.mTvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.product_detail_id_discount_money, "field 'mTvDiscountMoney'", TextView.class);
    target.mTvSaleNum = Utils.findRequiredViewAsType(source, R.id.product_detail_id_sale_num, "field 'mTvSaleNum'", TextView.class);
    // This view is both the mTvProductLook field and the target for onClickPics, which takes no
    // view argument.
    view = Utils.findRequiredView(source, R.id.product_detail_id_look, "field 'mTvProductLook' and method 'onClickPics'");
    target.mTvProductLook = Utils.castView(view, R.id.product_detail_id_look, "field 'mTvProductLook'", TextView.class);
    productLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPics();
      }
    });
    target.llImgs = Utils.findRequiredViewAsType(source, R.id.ll_imgs, "field 'llImgs'", LinearLayout.class);
    // mRlRoot is bound to the web view container id, so it refers to that RelativeLayout.
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.web_wv_webview_container, "field 'mRlRoot'", RelativeLayout.class);
    target.tvPromoteTitlePrice = Utils.findRequiredViewAsType(source, R.id.tv_promote_title_price, "field 'tvPromoteTitlePrice'", TextView.class);
    target.tvPromotePrice = Utils.findRequiredViewAsType(source, R.id.tv_promote_price, "field 'tvPromotePrice'", TextView.class);
    target.tvGoAgentGroup = Utils.findRequiredViewAsType(source, R.id.tv_go_agent_group, "field 'tvGoAgentGroup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields keeps a second unbind from touching an activity that
    // is already detached.
    this.target = null;

    target.llBtnTab = null;
    target.tvBtnVideo = null;
    target.tvBtnImage = null;
    target.vpVideoImageTrigger = null;
    target.tvFullCoupon = null;
    target.mTvProductName = null;
    target.statusView = null;
    target.tvProductFrom = null;
    target.mTvJuanMoney = null;
    target.mTvMoney = null;
    target.mTvDiscountMoney = null;
    target.mTvSaleNum = null;
    target.mTvProductLook = null;
    target.llImgs = null;
    target.mRlRoot = null;
    target.tvPromoteTitlePrice = null;
    target.tvPromotePrice = null;
    target.tvGoAgentGroup = null;

    // Listeners are removed before the references are dropped, so later clicks cannot reach the
    // unbound activity.
    videoButtonView.setOnClickListener(null);
    videoButtonView = null;
    imageButtonView.setOnClickListener(null);
    imageButtonView = null;
    productLookView.setOnClickListener(null);
    productLookView = null;
  }
}
