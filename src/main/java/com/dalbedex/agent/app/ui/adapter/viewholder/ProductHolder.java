/*
 * Binds one product card in a RecyclerView list from either a Product or a PromoteData. It fills
 * the image, name, sales, price, profit and coupon views and wires two clicks. The constructor
 * looks up every view once; bind and bindWithSource go through bindProduct, while bindPromote
 * fills the same views from the other model. Both binders then call updateRoleViews, which
 * switches between the coupon and profit layouts by the user's role. A tap on the card opens the
 * product detail page, and a tap on the coupon view loads promote data through fetchAndOpenProduct
 * and opens a coupon route chosen by the loaded platform type.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.CouponRouter;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.helper.ProductSourceBinder;
import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.ui.ProductDataLoader;
import com.dalbedex.umeng.Analytics;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.LifecycleHost;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.User;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.PriceUtil;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.util.ToastUtils;

public class ProductHolder extends RecyclerView.ViewHolder {

    /**
     * One builder is passed to every MoneyFormat.concat call in this holder.
     */
    private StringBuilder builder = new StringBuilder();
    protected Context context;
    private ImageView productImage;
    private TextView productName;
    private TextView salesText;
    private TextView priceText;
    private TextView profitText;
    private TextView couponText;
    private TextView couponButton;
    private TextView fromText;
    private ImageView videoIcon;
    private TextView originalPriceText;
    private View shareIcon;
    private TextView getCouponText;
    private TextView afterSaleText;
    private TextView fullCutText;
    /**
     * Read only when a card is clicked, so a value set after the listeners are attached is still
     * the one used.
     */
    protected String sourceTag;
    /**
     * Taken once in the constructor; a role or rate change after the holder is built is not seen
     * by this holder.
     */
    private User user;

    public ProductHolder(Context context, View convertView) {
        super(convertView);
        this.context = context;
        user = User.getUser(context);
        productImage = convertView.findViewById(R.id.recom_product_item_id_img);
        productName = convertView.findViewById(R.id.recom_product_item_id_product_name);
        salesText = convertView.findViewById(R.id.recom_product_item_id_sales_oriprice);
        priceText = convertView.findViewById(R.id.recom_product_item_id_price);
        profitText = convertView.findViewById(R.id.recom_product_item_id_integal);
        couponText = convertView.findViewById(R.id.recom_product_item_id_juan_money);
        fullCutText = convertView.findViewById(R.id.tv_full_cut_coupon);
        // couponButton is found by the same id as couponText, so the coupon click listener is
        // attached to the coupon label view.
        couponButton = convertView.findViewById(R.id.recom_product_item_id_juan_money);
        fromText = convertView.findViewById(R.id.tv_product_from);
        videoIcon = convertView.findViewById(R.id.iv_player);
        originalPriceText = convertView.findViewById(R.id.tv_original_price);
        shareIcon = convertView.findViewById(R.id.iv_share_icon);
        afterSaleText = convertView.findViewById(R.id.tv_quanhou);
        getCouponText = convertView.findViewById(R.id.product_detail_id_get_juan);
    }

    /**
     * Inflates the single-product layout without attaching it, leaving insertion to RecyclerView.
     */
    public static ProductHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_single, parent, false);
        ProductHolder holder = new ProductHolder(context, view);
        return holder;
    }

    public void bind(Product product, boolean highlight, boolean showInList, String keyWord, int position) {
        // Padding is set only in list mode, where the position decides the grid column.
        if (showInList) {
            applyPadding(itemView, position);
        }
        bindProduct(product, highlight, showInList, keyWord);
    }

    public void bindWithSource(Product product, boolean highlight, boolean showInList, String keyWord, int position, String sourceTag) {
        bind(product, highlight, showInList, keyWord, position);

        // Stored after bind; this still works because the click listeners read the field when
        // tapped, not when attached.
        this.sourceTag = sourceTag;
    }

    /**
     * Follows the same steps as bindProduct but reads PromoteData fields; a null product leaves an
     * invisible card that still holds its space, where bindProduct hides it with GONE.
     */
    public void bindPromote(final PromoteData product, boolean highlight, boolean showInList, final String keyWord, int position, final String sourceTag) {
        if (showInList) {
            applyPadding(itemView, position);
        }
        this.sourceTag = sourceTag;
        itemView.setVisibility(product == null ? View.INVISIBLE : View.VISIBLE);
        if (product == null) {
            return;
        }
        ProductSourceBinder.bind(product, fromText);
        videoIcon.setVisibility(StringUtil.isEmpty(product.getVideoUrl()) ? View.GONE : View.VISIBLE);
        String url = product.getImageUrl();
        // The image field wins over the image URL field when both are set.
        if (StringUtil.isEmpty(product.getImage())) {
            url = product.getImageUrl();
        } else {
            url = product.getImage();
        }
        // The URL is passed through NumberUtils with size 400 before Glide loads it.
        url = NumberUtils.formatImageUrl(url, 400);
        RequestBuilder<Drawable> request = Glide.with(context).load(url);

        request.apply(RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
        request.into(productImage);
        String productNameText = product.getProdName();
        // With highlight, <b> tags in the name become red font tags and are parsed as HTML;
        // without it the tags are removed and plain text is set.
        if (highlight) {
            productNameText = product.getProdName();
            productNameText = productNameText.replace("<b>", "<font color=\"red\">");
            productNameText = productNameText.replace("</b>", "</font>");
            // Html.fromHtml with flags exists from API 24 (N); older versions use the one-argument
            // form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                productName.setText(Html.fromHtml(productNameText, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            } else {
                productName.setText(Html.fromHtml(productNameText));
            }
        } else {
            productNameText = productNameText.replace("<b>", "");
            productNameText = productNameText.replace("</b>", "");
            productName.setText(productNameText);
        }

        // A sales quantity of "-1" leaves the sales line empty.
        if ("-1".equals(product.getSalesQuantity())) {
            salesText.setText("");
        } else {
            salesText.setText(MoneyFormat.concat(builder, "销量:", product.getSalesQuantity()));
        }

        originalPriceText.setText(MoneyFormat.concat(builder, "¥", product.getSalesPrice()));
        // Adds the strike-through flag on top of the existing paint flags, so the original price
        // is drawn crossed out.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        String price = product.getPromotionPrice();
        // Falls back to "0.00" when the promotion price is null or blank.
        String promoteKey = "0.00";
        if (UtilString.isNotBlank(price)) {
            promoteKey = price;
        }
        String share = product.getShareMoney();
        // When no share money is supplied, it is computed from the commission amount, the user's
        // rate, the commission rate and the promotion price.
        if (StringUtil.isEmpty(share)) {
            share = PriceUtil.calculateShareMoney(product.getCommissionAmount(), user.getRate(), null, product.getCommissionRate(), product.getPromotionPrice(), true);
        }
        priceText.setText(MoneyFormat.concat(builder, promoteKey));
        profitText.setText(MoneyFormat.concat(builder, context.getString(R.string.title_profit), " ¥", share));
        // The coupon counts as absent only when its string form is empty or exactly "0".
        boolean noCoupon = StringUtil.isEmpty("" + product.getCouponPrice()) || ("" + product.getCouponPrice()).equals("0");

        couponText.setText(MoneyFormat.concat(builder, "券:", product.getCouponPrice(), context.getString(R.string.title_yuan)));

        // 优惠券
        String noZoneEndStartFee =  product.getNoZoneEndStartFee();
        // The full-cut label shows only for a manjian product that has a coupon and a non-empty
        // threshold; e.g. threshold 99 with coupon 10 shows 满99减10.
        boolean showFilderCut = (product.isManjian()&&!noCoupon&&!StringUtil.isEmpty(noZoneEndStartFee));
        fullCutText.setVisibility(showFilderCut? View.VISIBLE: View.GONE);
        // The text is set whenever the threshold is non-null, even while the label stays hidden.
        if(noZoneEndStartFee!=null) {
            fullCutText.setText("满" + noZoneEndStartFee + "减"+ product.getCouponPrice());
        }

        // Must run after the full-cut visibility is set, because the plain coupon label is hidden
        // whenever the full-cut label is showing.
        couponText.setVisibility(noCoupon || (fullCutText.getVisibility()==View.VISIBLE) ? View.GONE : View.VISIBLE);

        updateRoleViews(showInList);

        final boolean finalHighLight = highlight;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Promote data is keyed by the product id alone in this binder.
                fetchAndOpenProduct(product.getId(), product.getSourcePlatType(), finalHighLight, keyWord);
            }
        };
        couponButton.setOnClickListener(listener);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search analytics are sent only for highlighted cards.
                if (finalHighLight) {
                    Analytics.onEvent(context, "Search_Goods_Click");
                    Analytics.onEvent(context, "Search_Putong_Click", "Product", product.getProdName());
                }
                // The promote record is converted with parseProduct before the detail page is
                // opened.
                Navigator.openProductDetail(context, product.parseProduct(), sourceTag, finalHighLight, keyWord);
            }
        });
    }

    /**
     * Ordinary ("COMMON") users see the get-coupon entry; other roles see profit and share.
     */
    private void updateRoleViews(boolean showInList) {
        // Price size and the after-coupon label change only in list mode; elsewhere they keep
        // their layout values.
        if ("COMMON".equals(user.getRole())) {
            if (showInList) {
                priceText.setTextSize(17);
                afterSaleText.setVisibility(View.VISIBLE);
            }
            profitText.setVisibility(View.GONE);
            // shareIcon and getCouponText may be absent from the inflated layout, so each is
            // checked for null before use.
            if (shareIcon != null) {
                shareIcon.setVisibility(View.GONE);
            }
            if (getCouponText != null) {
                getCouponText.setVisibility(View.VISIBLE);
            }
        } else {
            if (showInList) {
                priceText.setTextSize(14);
                afterSaleText.setVisibility(View.GONE);
            }
            profitText.setVisibility(View.VISIBLE);
            if (shareIcon != null) {
                shareIcon.setVisibility(View.VISIBLE);
            }
            if (getCouponText != null) {
                getCouponText.setVisibility(View.GONE);
            }
        }
    }

    public void bindProduct(final Product product, boolean highlight, boolean showInList, final String keyWord) {
        // A null product hides the card with GONE, so it takes no space in the list.
        itemView.setVisibility(product == null ? View.GONE : View.VISIBLE);
        if (product == null) {
            return;
        }
        videoIcon.setVisibility(StringUtil.isEmpty(product.getVideoUrl()) ? View.GONE : View.VISIBLE);
        ProductSourceBinder.bind(product, fromText);
        String url = NumberUtils.formatImageUrl(product.getProductImgUrl(), 400);

        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        request.apply(RequestOptions.centerCropTransform());
        // The second apply adds the placeholder together with center crop.
        request.apply(RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
        request.into(productImage);
        String productNameText = product.getProductName();
        if (highlight) {
            productNameText = product.getProductName();
            productNameText = productNameText.replace("<b>", "<font color=\"red\">");
            productNameText = productNameText.replace("</b>", "</font>");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                productName.setText(Html.fromHtml(productNameText, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            } else {
                productName.setText(Html.fromHtml(productNameText));
            }
        } else {
            productNameText = productNameText.replace("<b>", "");
            productNameText = productNameText.replace("</b>", "");
            productName.setText(productNameText);
        }

        // Same "-1" rule as bindPromote, using the sale number.
        if ("-1".equals(product.getSaleNum())) {
            salesText.setText("");
        } else {
            salesText.setText(MoneyFormat.concat(builder, "销量:" + product.getSaleNum()));
        }
        // Price priority is promotion price, then discount price, then "0.00"; e.g. discount
        // "19.9" with a blank promotion price shows 19.9.
        String promoteKey = "0.00";
        String price = product.getDiscountPrice();
        if (UtilString.isNotBlank(price)) {
            promoteKey = price;
        }
        String promotePrice = product.getPromotionPrice();
        if (UtilString.isNotBlank(promotePrice)) {
            promoteKey = promotePrice;
        }

        priceText.setText(MoneyFormat.concat(builder, promoteKey));
        originalPriceText.setText(MoneyFormat.concat(builder, "¥", product.getSalesPrice()));
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        String share = product.getShareMoney();
        if (StringUtil.isEmpty(share)) {
            share = PriceUtil.calculateShareMoney(product.getCommissionAmount(), user.getRate(), null, product.getCommissionRate(), product.getPromotionPrice(), true);
        }


        profitText.setText(MoneyFormat.concat(builder
                , context.getString(R.string.title_profit), " ¥" + share));


        // Same coupon and full-cut rules as bindPromote, using the juan money field.
        boolean noCoupon = StringUtil.isEmpty("" + product.getJuanMoney()) || ("" + product.getJuanMoney()).equals("0");
        couponText.setText(MoneyFormat.concat(builder, "券:", product.getJuanMoney(), context.getString(R.string.title_yuan)));

        // 优惠券
        String noZoneEndStartFee = product.getNoZoneEndStartFee();
        boolean showFilderCut = (product.isManjian() && !noCoupon && !StringUtil.isEmpty(noZoneEndStartFee));
        fullCutText.setVisibility(showFilderCut ? View.VISIBLE : View.GONE);
        if (noZoneEndStartFee != null) {
            fullCutText.setText("满" + noZoneEndStartFee + "减" + product.getJuanMoney());
        }

        // Depends on the full-cut visibility set just above.
        couponText.setVisibility(noCoupon || fullCutText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        final boolean finalHighLight = highlight;
        updateRoleViews(showInList);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the commission id when present, otherwise the product id, as the key for
                // loading promote data.
                fetchAndOpenProduct(StringUtil.isEmpty(product.getCommissionId()) ? product.getId() : product.getCommissionId(), product.getSourcePlatType(), finalHighLight, keyWord);
            }
        };
        couponButton.setOnClickListener(listener);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHighLight) {
                    Analytics.onEvent(context, "Search_Goods_Click");
                    Analytics.onEvent(context, "Search_Putong_Click", "Product", product.getProductName());
                }
                // Passes the Product itself; sourceTag is read at tap time.
                Navigator.openProductDetail(context, product, sourceTag, finalHighLight, keyWord);
            }
        });

    }


    /**
     * Loads promote data for the id and keyword, then opens a coupon route; the route is chosen
     * from the loaded data's platform type.
     */
    private void fetchAndOpenProduct(String productId, String sourcePlatType, final boolean isOuer, String keyWord) {
        new ProductDataLoader().loadPromoteData(productId, keyWord, new ResultCallback<PromoteData>() {
            @Override
            public void onError(int statusCode, String message) {
                // A refusal's own message is shown already; -1 is no answer at all.
                if (statusCode == -1) {
                    ToastUtils.showError(context, statusCode);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to the host screen when it is a LifecycleHost, so the
                // host can dispose of it; other contexts keep no reference to it.
                if (context instanceof LifecycleHost) {
                    ((LifecycleHost) context).addDisposable(d);
                }
            }

            @Override
            public void onSuccess(PromoteData data, int pages, String keyword) {
                if (context == null) {
                    return;
                }
                // A reply that arrives after the activity is destroyed is dropped, so no toast or
                // navigation starts from that screen.
                if (context instanceof AppCompatActivity) {
                    AppCompatActivity appCompatActivity = (AppCompatActivity) context;
                    Lifecycle lifecycle = appCompatActivity.getLifecycle();
                    Lifecycle.State state = lifecycle.getCurrentState();
                    if (state == Lifecycle.State.DESTROYED) {
                        return;
                    }
                }
                // A null result shows the title_product_down message and stops.
                if (data == null) {
                    ToastUtil.show(context, R.string.title_product_down);
                    return;
                }
                // isOuer carries the highlight flag of the card that was tapped.
                if (isOuer) {
                    Analytics.onEvent(context, "Search_Goods_Coupon");
                    Analytics.onEvent(context, "Search_Putong_Coupon", "Product", data.getProdName());
                }
                // Platform types "10" and "2" pick routes 2 and 3; every other value, including
                // null, uses route 1.
                if("10".equals(data.getSourcePlatType())) {
                    CouponRouter.openCoupon(context, 2, data.getRecommendUrl());
                } else if("2".equals(data.getSourcePlatType())) {
                    CouponRouter.openCoupon(context, 3, data.getRecommendUrl());
                }
                else {
                    CouponRouter.openCoupon(context, 1, data.getRecommendUrl());
                }
            }
        });
    }


    // Two-column grid: the outer edge gets the wider padding.
    private void applyPadding(View convertView, int position) {
        // Even positions are the left column; e.g. position 3 is right, giving 2.5dp left and 10dp
        // right, with 2.5dp top and bottom.
        boolean leftColumn = position % 2 == 0;
        convertView.setPadding(DensityUtil.dp2px(context, leftColumn ? 10 : 2.5f),
                DensityUtil.dp2px(context, 2.5f),
                DensityUtil.dp2px(context, leftColumn ? 2.5f : 10),
                DensityUtil.dp2px(context, 2.5f));
    }

}
