/*
 * Shows a product recognized from the clipboard in a dialog: its image, its name, its post-coupon
 * price, and either a struck-through original price or the share earnings, depending on the user
 * type. The constructor and setData store the PromoteData and the search keyword. initViews
 * renders them once the layout's views are bound and data is present, then overwrites the saved
 * clipboard text. The two action buttons either start a search for the keyword or open the
 * product's detail screen, and every click on them closes the dialog.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.SuperProduct;
import com.dalbedex.agent.app.ui.SearchDetailActivity;
import com.dalbedex.umeng.Analytics;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.data.User;
import com.velnonex.common.dialog.BaseDialog;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.PriceUtil;
import com.velnonex.common.widget.RatioImageView;

public class ClipbordDialog extends BaseDialog {

  @BindView(R.id.riv_product) RatioImageView rivProduct;
  @BindView(R.id.tv_product_name) TextView tvProductName;
  @BindView(R.id.tv_price) TextView tvPrice;
  @BindView(R.id.tv_money_get) TextView tvMoneyGet;
  @BindView(R.id.tv_original_price) TextView tvOriginalPrice;

  /**
   * Product being shown; initViews reads it to render, and onViewClicked reads it to build the
   * detail navigation.
   */
  private PromoteData promoteData;

  /**
   * Search term that the search-same button passes to the search screen.
   */
  private String keyword;

  public ClipbordDialog(Context context, PromoteData promoteData,
      String keyword) {
    super(context);
    this.promoteData = promoteData;
this.keyword = keyword;
    Logger.log("ClipbordDialog","ClipbordDialog create");
  }

  /**
   * Replaces the shown product and re-renders at once; the keyword is stored after rendering,
   * which reads only promoteData.
   */
  public void setData(PromoteData promoteData,
      String keyword) {
    this.promoteData = promoteData;
    initViews();
    this.keyword = keyword;
  }

  @Override protected void initLayout() {
    setContentView(R.layout.dialog_clipbord);
  }

  @Override protected void initViews() {
    // A null bound view means binding has not happened yet, and no data means the constructor's own
    // render (BaseDialog's, before the fields are set): every access below would throw, so only the
    // stored fields change; setData renders.
    if(tvProductName==null || promoteData==null){
      return;
    }
    //商品图片
    RequestBuilder<Drawable> thumbnailRequest = Glide.with(getContext()).load(promoteData.getImageUrl());
    thumbnailRequest.apply(RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
    thumbnailRequest.into(rivProduct);
    //商品名称
    tvProductName.setText(NumberUtils.format(promoteData.getProdName()));
    //券后价
    if (UtilString.isNotBlank(promoteData.getPromotionPrice())) {
      tvPrice.setText(MoneyFormat.concat(promoteData.getPromotionPrice()));
    }
    //用户赚钱金额

    String moneyGet =
        PriceUtil.calculateShareMoney(promoteData.getCommissionAmount(), User.getUser(AppContext.get()).getRate(), null,
            promoteData.getCommissionRate(), promoteData.getPromotionPrice(), true);
    // Exactly one of the two views is visible: common users see the original price, and others see
    // the share earnings.
    tvOriginalPrice.setVisibility(User.isCommon(getContext()) ? View.VISIBLE : View.GONE);
    tvMoneyGet.setVisibility(User.isCommon(getContext()) ? View.GONE : View.VISIBLE);
    if (User.isCommon(getContext())) {
      tvOriginalPrice.setText(
          MoneyFormat.concat("原价: ", MoneyFormat.currencySymbol(), promoteData.getSalesPrice()));
      // OR-ing keeps the paint's existing flags, and a repeated render just sets the
      // strike-through bit again.
      tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    } else {
      tvMoneyGet.setText(MoneyFormat.concat("分享赚: ", MoneyFormat.currencySymbol(), moneyGet));
    }
    // The close button calls cancel, so closing runs any cancel listener before the dialog is
    // dismissed.
    closeButton.setVisibility(View.VISIBLE);
    closeButton.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.close));
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        cancel();
      }
    });
    // The 10dp bottom margin is applied only when the view's layout params carry margins; other
    // params are left unchanged.
    if (bottomView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) bottomView.getLayoutParams()).bottomMargin = DensityUtil.dp2px(getContext(),10);
    }
    rootView.setPadding(0,0,0,0);

    Logger.log("ClipbordDialog","initViews");
    // Overwrites the stored clipboard text once the product has been rendered.
    AgentHelper.saveClipboardText(getContext(),"");
  }

  /**
   * Handles both action buttons; whichever branch runs, the dialog is cancelled afterwards.
   */
  @OnClick({ R.id.rtv_search_same, R.id.rtv_go_detail }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rtv_search_same://搜索同款
        SearchDetailActivity.start(getContext(), keyword);
        Analytics.onEventWithAttr(AppContext.get(), "Shear_Search_Similar", "关键词", keyword);
        break;
      case R.id.rtv_go_detail://跳往商品详情页
        Analytics.onEventWithAttr(AppContext.get(), "Shear_Search_Detail", "商品名称", promoteData.getProdName());
        // Only the exact string "false" takes this branch; any other value, null included, goes to
        // the product page built by parseProduct.
        if ("false".equals(promoteData.getEs())) {
          // Copies the fields the detail screen uses from the promotion data into a new
          // SuperProduct.
          SuperProduct superProduct = new SuperProduct();
          superProduct.setFrontCategoryId(promoteData.getFrontCategoryId());
          superProduct.setImageUrl(promoteData.getImageUrl());
          superProduct.setImageUrls(promoteData.getImageUrls());
          superProduct.setPlatType(promoteData.getPlatType());
          superProduct.setProdId(promoteData.getProdId());
          superProduct.setProdName(promoteData.getProdName());
          superProduct.setPromotionPrice(promoteData.getPromotionPrice());
          superProduct.setSalesPrice(promoteData.getSalesPrice());
          superProduct.setSalesQuantity(promoteData.getSalesQuantity());
          superProduct.setSourcePlatType(promoteData.getSourcePlatType());
          superProduct.setSourcePlatType(promoteData.getSourcePlatType());
          superProduct.setCommissionRate(promoteData.getCommissionRate());
          superProduct.setCommissionAmount(promoteData.getCommissionAmount());
          superProduct.setCouponLeft(promoteData.getCouponLeft());
          superProduct.setCouponPrice(promoteData.getCouponPrice());
          Navigator.openProductDetail(getContext(), superProduct, false, "clipboard");
        } else {
          Navigator.openProductPage(getContext(), promoteData.parseProduct(), null, false, "clipboard");
        }
        break;
    }
    cancel();
  }
}
