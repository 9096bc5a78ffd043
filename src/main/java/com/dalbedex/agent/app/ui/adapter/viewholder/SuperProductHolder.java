/*
 * Shows one product card in a RecyclerView and starts the two actions the card offers. bind fills
 * in the image, name, sales, struck-through original price, final price, estimated profit and
 * coupon labels. It also switches views between the COMMON role and other roles, read from the
 * current User. Both the coupon label and the item view are tagged with the product. A coupon tap
 * goes through ProductClickListener and CouponCallback, which call back into openRecommendUrl. An
 * item tap logs search analytics when fromSearch is set and opens the product through Navigator.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.CouponRouter;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.helper.ProductSourceBinder;
import com.dalbedex.agent.app.data.SuperProduct;
import com.dalbedex.agent.app.data.SuperPromote;
import com.dalbedex.agent.app.ui.widget.AutoTextView;
import com.dalbedex.umeng.Analytics;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.data.User;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.PriceUtil;
import com.velnonex.common.util.StringUtil;

public class SuperProductHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so that ProductClickListener and CouponCallback can reach it; the listener
     * casts it to LifecycleHost.
     */
    Context context;
    private ImageView productImage;
    private TextView productName;
    private TextView salesOriPrice;
    private TextView originalPrice;
    private TextView price;
    private TextView juanMoney;
    private TextView integral;
    private TextView juanMoneyClickView;
    private TextView quanhouText;
    private ImageView playerIcon;
    private TextView fullCutCoupon;

    private TextView fromText;
    private View shareIcon;
    private TextView getJuanText;

    /**
     * One builder is reused by every MoneyFormat.concat call in bind, rather than a new one per
     * label.
     */
    private StringBuilder builder = new StringBuilder();

    public SuperProductHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        productImage = (ImageView) itemView.findViewById(R.id.recom_product_item_id_img);
        productName = (TextView) itemView.findViewById(R.id.recom_product_item_id_product_name);
        salesOriPrice = (TextView) itemView.findViewById(R.id.recom_product_item_id_sales_oriprice);
        price = (TextView) itemView.findViewById(R.id.recom_product_item_id_price);
        integral = (TextView) itemView.findViewById(R.id.recom_product_item_id_integal);
        juanMoney = (TextView) itemView.findViewById(R.id.recom_product_item_id_juan_money);
        // Looked up with the same id as juanMoney, so both fields refer to one view.
        juanMoneyClickView = (TextView) itemView.findViewById(R.id.recom_product_item_id_juan_money);
        fromText = ((TextView) itemView.findViewById(R.id.tv_product_from));
        playerIcon = ((ImageView) itemView.findViewById(R.id.iv_player));
        originalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
        shareIcon = itemView.findViewById(R.id.iv_share_icon);
        quanhouText = (TextView) itemView.findViewById(R.id.tv_quanhou);
        getJuanText = (TextView) itemView.findViewById(R.id.product_detail_id_get_juan);
        fullCutCoupon = (TextView) itemView.findViewById(R.id.tv_full_cut_coupon);
    }

    public static SuperProductHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_product_single, parent, false);
        return new SuperProductHolder(context, view);
    }

    /**
     * Padding is applied only when isLeft is true, and applyPadding then picks the side from
     * position parity rather than from isLeft.
     */
    public void bindAt(SuperProduct product, boolean fromSearch, boolean isLeft, int position, String source) {
        if (isLeft) applyPadding(itemView, position);

        bind(product, fromSearch, isLeft, source);
    }

    public void bind(final SuperProduct product, final boolean fromSearch, boolean isLeft, final String source) {
        // INVISIBLE rather than GONE keeps the item taking up layout space when the product is
        // null.
        itemView.setVisibility(product == null ? View.INVISIBLE : View.VISIBLE);
        if (product == null) return;

        playerIcon.setVisibility(StringUtil.isEmpty(product.getVideoUrl()) ? View.GONE : View.VISIBLE);
        ProductSourceBinder.bind(product, this.fromText);
        //图片地址
        String imageUrlString = NumberUtils.formatImageUrl(product.getImageUrl(), 400);
        // The image URL is formatted with size 400 through NumberUtils, and Glide center-crops the
        // result over a placeholder.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(imageUrlString);
        requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
        requestBuilder.into(productImage);
        //搜索结果中高亮关键词
        String prodNameStr = product.getProdName();
        if (fromSearch) {
            // The <b> and </b> tags become red font tags, so bold markup in a search result turns
            // red once it is parsed as HTML.
            prodNameStr = product.getProdName().replace("<b>", "<font color=\"red\">").replace("</b>", "</font>");
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // The flag expression XORs FROM_HTML_MODE_LEGACY twice, which cancels out, so the mode
            // passed is just FROM_HTML_MODE_COMPACT.
            productName.setText(Html.fromHtml(prodNameStr, Html.FROM_HTML_MODE_COMPACT ^ Html.FROM_HTML_MODE_LEGACY ^ Html.FROM_HTML_MODE_LEGACY));
        } else {
            productName.setText(Html.fromHtml(prodNameStr));
        }
        // A sales quantity of exactly "-1" blanks the label instead of printing it.
        if ("-1".equals(product.getSalesQuantity())) {
            salesOriPrice.setText("");
        } else {
            //销量处理
            salesOriPrice.setText(MoneyFormat.concat(
                    builder,
                    "销量:",
                    product.getSalesQuantity()));
        }

        //原价的格式
        originalPrice.setText(MoneyFormat.concat(
                builder,
                "¥",
                product.getSalesPrice()));
        // OR-ing in the strike-through flag keeps the paint's other flags while crossing out the
        // original price.
        originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A blank promotion price is displayed as 0.00.
        String realPrice = UtilString.isNotBlank(product.getPromotionPrice()) ?
                product.getPromotionPrice() : "0.00";
        // Estimated profit is derived from the product's commission amount and rate, the current
        // user's rate and the promotion price; the raw promotion price is passed even when it is
        // blank.
        String currentIntergral = PriceUtil.calculateShareMoney(
                product.getCommissionAmount(),
                User.getUser(AppContext.getContext()).getRate(),
                null,
                product.getCommissionRate(),
                product.getPromotionPrice(),
                true);
        price.setText(MoneyFormat.concat(builder, realPrice));
        //获取预计收益
        integral.setText(
                MoneyFormat.concat(
                        builder,
                        context.getString(R.string.title_profit),
                        " ¥",
                        NumberUtils.format((Object) currentIntergral, 2)));
        // An AutoTextView is reset after its new text is set.
        if (integral instanceof AutoTextView) {
            ((AutoTextView) integral).reset();
        }

        boolean couponIsNull = false;
        // The coupon counts as absent when its string form is empty or exactly "0"; a value such
        // as "0.0" still counts as present.
        if (StringUtil.isEmpty("" + product.getCouponPrice()) || ("" + product.getCouponPrice()).equals("0")) {
            couponIsNull = true;
        }
        juanMoney.setText(
                MoneyFormat.concat(
                        builder,
                        "券:",
                        product.getCouponPrice(),
                        context.getString(R.string.title_yuan)));

        String manfee = product.getNoZoneEndStartFee();
        // The full-cut label needs the manjian flag, a present coupon and a non-empty fee.
        fullCutCoupon.setVisibility(product.isManjian() && !couponIsNull && !StringUtil.isEmpty(manfee) ?
                View.VISIBLE : View.GONE);
        // The text is set whenever the fee is non-null, even while the label is hidden.
        if (manfee != null) {
            fullCutCoupon.setText("满" + manfee + "减" + product.getCouponPrice());
        }

        // The coupon label shows only when the coupon is present and the full-cut label is hidden,
        // so at most one of the two coupon labels is visible.
        juanMoney.setVisibility(!couponIsNull && fullCutCoupon.getVisibility() != View.VISIBLE ?
                View.VISIBLE : View.GONE);
        // The role is read from the stored User on every bind: COMMON users see a get-coupon label
        // and no profit or share icon, and other users see the reverse.
        boolean isCommon = "COMMON".equals(User.getUser(AppContext.getContext()).getRole());
        if (isCommon) {
            // Price size and the after-coupon label are set only for left items: 17sp with the
            // label for COMMON users, 14sp without it for others.
            if (isLeft) {
                price.setTextSize(17f);
                quanhouText.setVisibility(View.VISIBLE);
            }
            integral.setVisibility(View.GONE);
            // shareIcon and getJuanText are null-checked because findViewById returns null when
            // the inflated layout lacks that id.
            if (shareIcon != null) {
                shareIcon.setVisibility(View.GONE);
            }

            if (getJuanText != null) {
                getJuanText.setVisibility(View.VISIBLE);
            }
        } else {
            if (isLeft) {
                price.setTextSize(14f);
                quanhouText.setVisibility(View.GONE);
            }
            integral.setVisibility(View.VISIBLE);
            if (shareIcon != null) {
                shareIcon.setVisibility(View.VISIBLE);
            }
            if (getJuanText != null) {
                getJuanText.setVisibility(View.GONE);
            }
        }

        // ProductClickListener reads this tag back, so it has to hold the product bound here.
        juanMoneyClickView.setTag(R.id.tag_data, product);
        //点击事件处理
        juanMoneyClickView.setOnClickListener(
                new ProductClickListener(this, source, fromSearch));

        itemView.setTag(R.id.tag_data, product);
        //整体item的点击
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSearch) {
                    Analytics.onEvent(context, "Search_Goods_Click");
                    Analytics.onEvent(context, "Search_Super_Click", "Product", product.getProdName());
                }
                Navigator.openProduct(context, product, fromSearch, source);
            }
        });
    }

    /**
     * 打开推荐链接
     */
    final void openRecommendUrl(SuperPromote superPromote) {
        CouponRouter.openCoupon(context, 1, superPromote.getRecommendUrl());
    }

    private void applyPadding(View view, int position) {
        // Even positions are left items: position 4 gets 10dp left and 1.8dp right padding,
        // position 3 gets the reverse, and top and bottom are always 1.8dp.
        boolean isLeft = position % 2 == 0;
        // Logs the parity and half the screen width in pixels.
        Logger.log("isLeft", isLeft + "    " + context.getResources().getDisplayMetrics().widthPixels / 2);
        view.setPadding(DensityUtil.dp2px(context, isLeft ? 10f : 1.8f), DensityUtil.dp2px(context, 1.8f),
                DensityUtil.dp2px(context, isLeft ? 1.8f : 10f), DensityUtil.dp2px(context, 1.8f));
    }
}
