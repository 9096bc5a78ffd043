/*
 * Binds feed posts, each showing its description, relative publish time, a fixed nickname label, a
 * share label with the summed commission, and product thumbnails in a FlowLayout. bindImages
 * reuses the thumbnail frames already in the layout, adds frames from createImageItem when more
 * are needed, and fills each one through bindProductImage. A thumbnail tap opens product detail,
 * and a share tap loads promotion data through ProductDataLoader and shows a ShareDialog of QR
 * images. Load subscriptions go to the activity when it implements LifecycleHost.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.data.DynamicData;
import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.ui.ProductDataLoader;
import com.dalbedex.agent.app.ui.dialog.ShareDialog;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.LifecycleHost;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.User;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.PriceUtil;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.widget.FlowLayout;
import com.velnonex.common.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class DynamicAdapter extends BaseDiffAdapter<DynamicData, RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Horizontal space in dp taken off the screen width before it is divided among three
     * thumbnails.
     */
    private int spacing = 75;
    /**
     * Passed to Navigator.openProductDetail with each thumbnail tap.
     */
    private String source;

    public DynamicAdapter(Activity activity, LifecycleHost errorHandler, String source) {
        this.activity = activity;
        this.source = source;
    }

    /**
     * Thumbnails are square with side (screen width in px minus spacing in px) / 3. If dp2px gives
     * 225 px on a 1080 px wide screen, each side is (1080 - 225) / 3 = 285 px.
     */
    private FrameLayout createImageItem() {
        int spacing_px = DensityUtil.dp2px(activity, spacing);
        FrameLayout flayout_item = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.item_img_discover, null, false);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = (metrics.widthPixels - spacing_px) / 3;
        int lParams = width;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(lParams, lParams);
        flayout_item.setLayoutParams(params);
        // 2.5 dp of padding on every side leaves a gap between neighbouring thumbnails inside the
        // square.
        flayout_item.setPadding(DensityUtil.dp2px(activity, 2.5f), DensityUtil.dp2px(activity, 2.5f), DensityUtil.dp2px(activity, 2.5f), DensityUtil.dp2px(activity, 2.5f));
        flayout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag_extra is set by bindProductImage, so a frame that was never bound ignores
                // taps.
                if (v.getTag(R.id.tag_extra) != null) {
                    Product product = (Product) v.getTag(R.id.tag_extra);
                    Analytics.onEvent(activity, "Discover_ClickGoods", "Text",product.getProductName());
                    // The product is converted to JSON text and parsed again with
                    // parseProductFromCMSJson, and that parsed Product is what the detail screen
                    // receives.
                    Product p = Product.parseProductFromCMSJson(JSON.toJSON(product).toString());
                    Navigator.openProductDetail(activity, p,  null, false,source);
                }
            }
        });
        return flayout_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView civ_user_header = holder.itemView.findViewById(R.id.civ_user_header);
        TextView tv_nick_name = holder.itemView.findViewById(R.id.tv_nick_name);
        TextView tv_publish_time = holder.itemView.findViewById(R.id.tv_publish_time);
        TextView tv_share_dynamic = holder.itemView.findViewById(R.id.tv_share_dynamic);
        TextView tv_content = holder.itemView.findViewById(R.id.tv_content);
        FlowLayout ll_imgs_orignal = holder.itemView.findViewById(R.id.fl_imgs_orignal);

        DynamicData data = items.get(position);
        // An empty description hides the text view, so no blank line is left.
        tv_content.setVisibility(TextUtils.isEmpty(data.getDescription()) ? View.GONE : View.VISIBLE);
        tv_content.setText(data.getDescription());
        setRelativeTime(tv_publish_time, data.getPublishedAt());
        tv_nick_name.setText("推荐员");
        // Setting the share label happens before bindImages, which attaches the share click
        // handler.
        setCommissionText(tv_share_dynamic, data);

        bindImages(ll_imgs_orignal, tv_share_dynamic, data);
        int count = ll_imgs_orignal.getChildCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_dynamic, parent, false)) {
        };
    }

    @Override
    protected boolean areItemsSame(DynamicData oldItem, DynamicData newItem) {
        // Both checks depend on DynamicData.equals, so identity and content are judged the same
        // way.
        return oldItem.equals(newItem);
    }

    @Override
    protected boolean areContentsSame(DynamicData oldItem, DynamicData newItem) {
        return oldItem.equals(newItem);
    }

    private void setCommissionText(TextView tv_share, DynamicData data) {
        // When a post has no content or no products, the plain share label is shown.
        if (data.getContent() != null && !StringUtil.isEmpty(data.getContent().getProds())) {
            float salary = 0;
            User user = User.getUser(activity);
            for (Product item : data.getContent().getProds()) {
                if (item.isOnline()) {//上架的才算
                    // The last argument is true when the product's es value is empty or
                    // NumberUtils.isFlagSet reports it set.
                    salary += NumberUtils.toFloat((Object) PriceUtil.calculateShareMoney(item.getCommissionAmount(), user.getRate(), item.getDiscountPrice(),
                            item.getCommissionRate(), item.getPromotionPrice(), StringUtil.isEmpty(item.getEs()) || NumberUtils.isFlagSet(item.getEs())));
                }
            }
            // Common users, or a post whose online products add up to zero, get the plain share
            // label with no amount.
            if (User.isCommon(activity) || salary == 0) {
                tv_share.setText(MoneyFormat.concat("分享"));
            } else {
                tv_share.setText(MoneyFormat.concat("分享赚", MoneyFormat.currencySymbol(), NumberUtils.formatMoney(salary)));
            }
        } else {
            tv_share.setText(MoneyFormat.concat("分享"));
        }
    }

    @SuppressLint("SetTextI18n")
    private void setRelativeTime(TextView tv_publish_time, long time) {
        long current_time = System.currentTimeMillis();
        long second = current_time - time;
        if (second < 60000) {
            tv_publish_time.setText("刚刚");
        } else if (second < 60000 * 60) {
            tv_publish_time.setText(second / (60000) + "分钟前");
        } else if (second < 60000 * 60 * 24) {
            tv_publish_time.setText(second / (60000 * 60) + "小时前");
        } else if (second < 60000 * 60 * 24 * 7) {
            tv_publish_time.setText(second / (60000 * 60 * 24) + "天前");
        } else {
            tv_publish_time.setText(NumberUtils.formatDate(time, "yyyy-MM-dd"));
        }
    }

    /**
     * Reuses existing child frames instead of rebuilding them. With 5 children and 3 products,
     * children 0 to 2 are rebound, and at i = 3 the last 2 are removed in one call before the loop
     * breaks. With fewer children than products, existing ones are rebound and new frames are
     * created for the rest. A post without content or products clears all thumbnails and the share
     * handler.
     */
    private void bindImages(FlowLayout ll_imgs_orignal, View tv_share_dynamic, DynamicData dynamicData) {
        if (dynamicData.getContent() != null && dynamicData.getContent().getProds() != null) {
            List<Product> proList = dynamicData.getContent().getProds();
            if (ll_imgs_orignal.getChildCount() > proList.size()) {//动态的删除的 相比展示的数量多 所以要删除多余的
                // The loop bound re-reads the child count, but the break right after removeViews
                // stops it from running over the shrunk layout.
                for (int i = 0; i < ll_imgs_orignal.getChildCount(); i++) {
                    if (i >= proList.size()) {
                        Logger.log("imagesLoad", "imagesLoad: " + i + "   " + ll_imgs_orignal.getChildCount());
                        ll_imgs_orignal.removeViews(i, ll_imgs_orignal.getChildCount() - i);
                        break;
                    } else {
                        Logger.log("imagesLoad", "imagesLoad-------: " + i);
                        bindProductImage((FrameLayout) ll_imgs_orignal.getChildAt(i), proList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < proList.size(); i++) {
                    if (i < ll_imgs_orignal.getChildCount()) {
                        bindProductImage((FrameLayout) ll_imgs_orignal.getChildAt(i), proList.get(i));
                    } else {
                        FrameLayout item = createImageItem();
                        ll_imgs_orignal.addView(item);
                        bindProductImage(item, proList.get(i));
                    }
                }
            }

            // The share handler reads the post from this tag, so a recycled row shares the post it
            // currently shows.
            tv_share_dynamic.setTag(dynamicData);
            tv_share_dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicData data = (DynamicData) v.getTag();
                    DynamicData.ContentBean contentBean = data.getContent();
                    List<String> commissionIds = new ArrayList<>();
                    boolean flag = false;
                    // Every product's commission id is collected, including offline ones, but
                    // sharing only goes ahead if at least one product is online.
                    for (Product item : contentBean.getProds()) {
                        commissionIds.add(item.getCommissionId());
                        if (item.isOnline()) {
                            flag = true;
                        }
                    }
                    if (flag) {
                        Logger.log("DynamicAdapter", "onClick: " + commissionIds);
                        // The loading dialog is dismissed in the load's onSuccess or onError.
                        LoadingDialog.showLoadingFor((Context) activity, "加载分享图片中...");
                        showShareDialog(commissionIds, data);
                    } else {
                        ToastUtil.show(activity, activity.getString(R.string.title_discovery_none));
                    }
                }
            });

        } else {
            ll_imgs_orignal.removeAllViews();
            tv_share_dynamic.setTag(null);
            tv_share_dynamic.setOnClickListener(null);
        }
    }

    private void showShareDialog(List<String> data, DynamicData dynamicData) {
        // "trend" is passed to the loader together with the collected commission ids.
        new ProductDataLoader().load(new ResultCallback<List<PromoteData>>() {

            @Override
            public void onSuccess(List<PromoteData> data, int code, String msg) {
                if (activity == null) {
                    return;
                }
                // The loading dialog is dismissed before the null check, so it closes even when no
                // data arrives.
                LoadingDialog.dismissLoadingFor((Context) activity);
                List<String> qrImages = new ArrayList<>();
                if (data == null) {
                    return;
                }
                for (PromoteData item : data) {
                    // Null entries and empty QR image strings are skipped, so the dialog only gets
                    // usable images.
                    if (item != null && !TextUtils.isEmpty(item.getQrImage())) {
                        qrImages.add(item.getQrImage());
                    }
                }
                if (activity instanceof Activity) {
                    // Any exception from the analytics call or from showing the dialog is caught
                    // and printed, so it does not escape the callback.
                    try {
                        Analytics.onEvent(activity,"Discover_Share","Text",dynamicData.getDescription());
                        new ShareDialog(activity, qrImages, dynamicData.getDescription(), R.style.share_dialog, "Discovery").show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable errorInfo) {
                // The Disposable is only handed over when the activity implements LifecycleHost.
                if (activity instanceof LifecycleHost){
                    ((LifecycleHost)activity).addDisposable(errorInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error the loading dialog is closed and nothing else is shown.
                LoadingDialog.dismissLoadingFor((Context) activity);
            }
        }, data, "trend");
    }

    private void bindProductImage(FrameLayout flayout_item, Product product) {
        // Asks formatImageUrl for a 300-size image URL, and Glide caches every form of it on disk.
        String imgUrl = MoneyFormat.concat(NumberUtils.formatImageUrl(product.getImgUrl(), 300));
        RequestBuilder<Drawable> load = Glide.with(activity)
                .load(imgUrl);
        load.apply(RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
        load.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL));
        load.into((ImageView) flayout_item.findViewById(R.id.riv_image));

        // Offline products show the waiting-for-approval overlay, and products with a video URL
        // show the play icon.
        flayout_item.findViewById(R.id.ll_wait_pass).setVisibility(product.isOnline() ? View.GONE : View.VISIBLE);
        flayout_item.findViewById(R.id.iv_player).setVisibility(StringUtil.isEmpty(product.getVideoUrl()) ? View.GONE : View.VISIBLE);
        // Saves the product for the click listener set in createImageItem.
        flayout_item.setTag(R.id.tag_extra, product);
    }
}
