/*
 * Binds a list of ad records into two card layouts: ads of type "ORDER_RETURN" get a cashback
 * card, and all others get a card with a horizontal strip of uploaded images. Both cards take
 * their reward line from setAmountText and their right padding from applyTitlePadding. Their
 * visibility rules depend on whether the ad's status is a pause status and whether it has uploads.
 * The image strip reuses the child views already in its row, adding or removing them to match the
 * uploads plus an optional "add" tile. Taps open one of two detail screens with the ad's id and
 * name.
 */
package com.velnonex.adactivity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.umeng.Analytics;
import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.data.User;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdAdapter extends BaseDiffAdapter<AdvertiseVo, RecyclerView.ViewHolder> {

    private Context context;
    private User user;
    /**
     * Sentinel entry appended to the tile list so the strip can show an "add" image; bindImage
     * recognises it with equals rather than by its url.
     */
    private AdvertiseVo.AdvertiseUrlVo addPlaceholder = new AdvertiseVo.AdvertiseUrlVo("img+", "");
    /**
     * Horizontal space in dp that createItemView subtracts from the screen width before dividing
     * it among three tiles.
     */
    private float itemSpacing = 75;

    public AdAdapter(Context context) {
        this.context = context;
        user = User.getUser(context);
    }

    /**
     * Items and contents are both compared by identity, so only the same object instance matches,
     * and a freshly loaded copy of an ad never matches its earlier object.
     */
    @Override protected boolean areItemsSame(AdvertiseVo oldItem, AdvertiseVo newItem) {
        return oldItem == newItem;
    }

    @Override protected boolean areContentsSame(AdvertiseVo oldItem, AdvertiseVo newItem) {
        return oldItem == newItem;
    }

    @Override public int getItemViewType(int position) {
        String type = items.get(position).getType();
        // order-return ads use the cashback layout
        if ("ORDER_RETURN".equals(type)) {
            // This is the value onCreateViewHolder tests for to inflate the cashback card.
            return 10;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 10) {
            return new AdCashbackHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_cashback, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, so the default card uses an empty anonymous
        // subclass; onBindViewHolder tells the two kinds apart with instanceof AdCashbackHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ad, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdCashbackHolder) {
            TextView titleTv = holder.itemView.findViewById(R.id.tv_title);
            TextView fy = holder.itemView.findViewById(R.id.tv_fy);
            TextView timeStartTv = holder.itemView.findViewById(R.id.tv_time_start);
            TextView subTitle = holder.itemView.findViewById(R.id.tv_sub_title);
            TextView noticePic = holder.itemView.findViewById(R.id.tv_phone_bind_notice);
            TextView tv_notice_pic = holder.itemView.findViewById(R.id.tv_notice_pic);
            TextView tv_order_num = holder.itemView.findViewById(R.id.tv_order_num);
            ViewGroup titleCon = holder.itemView.findViewById(R.id.ll_title_container);
            TextView commit = holder.itemView.findViewById(R.id.tv_btn_commit);
            View order_up_part = holder.itemView.findViewById(R.id.order_up_part);
            View view = holder.itemView.findViewById(R.id.view);

            AdvertiseVo item = items.get(position);
            tv_order_num.setText(MoneyFormat.concat("请输入", item.getOrderBitLimit(), "位数的订单号"));
            titleTv.setText(item.getName());
            setAmountText(subTitle, item);
            // A status of "PAUSE_HAND" or "PAUSE_AUTO" counts as paused. A paused ad with at least
            // one upload shows the notice badge, while a paused ad with no uploads hides the
            // upload section, start time, counter and divider below.
            boolean isPause = "PAUSE_HAND".equals(item.getStatus()) || "PAUSE_AUTO".equals(item.getStatus());
            noticePic.setVisibility(isPause && item.getAdvertiseUrlVos() != null && item.getAdvertiseUrlVos().size() > 0 ? View.VISIBLE : View.GONE);
            // The counter is built from the number of uploads and the order limit, and a null
            // upload list counts as 0.
            tv_notice_pic.setText(MoneyFormat.concat("我提交的订单号 （", item.getAdvertiseUrlVos() == null ? 0 : item.getAdvertiseUrlVos().size(), "/", item.getOrderLimit(), "）"));
            timeStartTv.setText(MoneyFormat.concat("开始时间:", NumberUtils.formatDate(item.getCreateAt(), "yyyy-MM-dd HH:mm")));
            // The rate badge appears only when the user's role is "OPERATOR" and the ad's
            // getSelfDividerRate value is non-empty.
            fy.setVisibility("OPERATOR".equals(user.getRole()) && !StringUtil.isEmpty(item.getSelfDividerRate()) ? View.VISIBLE : View.GONE);

            // Runs after both badges' visibility is set, because the padding measures only badges
            // that are visible.
            applyTitlePadding(titleCon, noticePic, fy);

            order_up_part.setVisibility(isPause && StringUtil.isEmpty(item.getAdvertiseUrlVos()) ? View.GONE : View.VISIBLE);
            timeStartTv.setVisibility(isPause && StringUtil.isEmpty(item.getAdvertiseUrlVos()) ? View.GONE : View.VISIBLE);
            tv_notice_pic.setVisibility(isPause && StringUtil.isEmpty(item.getAdvertiseUrlVos()) ? View.GONE : View.VISIBLE);
            view.setVisibility(isPause && StringUtil.isEmpty(item.getAdvertiseUrlVos()) ? View.GONE : View.VISIBLE);

            // The commit button and rate badge are marked selected only while the ad is not
            // paused.
            commit.setSelected(!isPause);
            fy.setSelected(!isPause);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onEvent(context, "AD_Detail_Click", "广告名称", item.getName());
                    AdCashbackDetailActivity.launch(context, item.getId(), item.getName(), item.getOrderBitLimit(), item.getSelfDividerRate());
                }
            });
        } else {
            View container = holder.itemView.findViewById(R.id.cl_container);
            ViewGroup text_container = holder.itemView.findViewById(R.id.ll_title_container);
            LinearLayout imageContainer = holder.itemView.findViewById(R.id.ll_container);
            TextView titleTv = holder.itemView.findViewById(R.id.tv_title);
            TextView subTitle = holder.itemView.findViewById(R.id.tv_sub_title);
            TextView noticePic = holder.itemView.findViewById(R.id.tv_notice_pic);
            TextView timeStartTv = holder.itemView.findViewById(R.id.tv_time_start);
            View view = holder.itemView.findViewById(R.id.view);
            TextView fy = holder.itemView.findViewById(R.id.tv_fy);
            DispatchHScrollView hsv_pic = holder.itemView.findViewById(R.id.hsv_piv);
            View more = holder.itemView.findViewById(R.id.tv_more);
            TextView noticePic_default = holder.itemView.findViewById(R.id.tv_phone_bind_notice);

            // instanceof is false for null, so this skips only a null entry; the views looked up
            // above then keep whatever the previous binding set.
            if (!(items.get(position) instanceof AdvertiseVo)) {
                return;
            }
            AdvertiseVo item = items.get(position);
            titleTv.setText(item.getName());
            setAmountText(subTitle, item);
            timeStartTv.setText(MoneyFormat.concat("开始时间:", NumberUtils.formatDate(item.getCreateAt(), "yyyy-MM-dd HH:mm")));
            bindImages(imageContainer, item);
            noticePic.setText(MoneyFormat.concat("我上传的图片（", item.getAdvertiseUrlVos() == null ? 0 : item.getAdvertiseUrlVos().size(), "/", item.getOrderLimit(), "）"));
            boolean isPause = "PAUSE_HAND".equals(item.getStatus()) || "PAUSE_AUTO".equals(item.getStatus());
            timeStartTv.setVisibility(isPause && StringUtil.isEmpty(item.getAdvertiseUrlVos()) ? View.GONE : View.VISIBLE);
            noticePic.setVisibility(isPause && StringUtil.isEmpty(item.getAdvertiseUrlVos()) ? View.GONE : View.VISIBLE);
            hsv_pic.setVisibility(isPause && StringUtil.isEmpty(item.getAdvertiseUrlVos()) ? View.GONE : View.VISIBLE);
            view.setVisibility(isPause && StringUtil.isEmpty(item.getAdvertiseUrlVos()) ? View.GONE : View.VISIBLE);

            boolean noticePicDefaultVisibility = isPause && item.getAdvertiseUrlVos() != null && item.getAdvertiseUrlVos().size() > 0;
            noticePic_default.setVisibility(noticePicDefaultVisibility ? View.VISIBLE : View.GONE);

            boolean visibility = "OPERATOR".equals(user.getRole()) && !StringUtil.isEmpty(item.getSelfDividerRate());
            fy.setVisibility(visibility ? View.VISIBLE : View.GONE);
            fy.setSelected(!isPause);

            applyTitlePadding(text_container, noticePic_default, fy);
            bindClick(container, item);
            bindClick(hsv_pic, item);
            bindClick(more, item);
        }
    }

    // keeps the title text clear of the badges shown at its right
    private void applyTitlePadding(ViewGroup titleCon, TextView titleTv, TextView fy) {
        // Padding is the sum, over visible badges, of the measured text width plus a fixed margin:
        // 32dp for the first badge and 22dp for the rate badge. For example, widths of 120px and
        // 60px at a density where 32dp is 96px and 22dp is 66px give 342px; with both badges
        // hidden the padding is 0.
        float textWidth = 0f;
        if (titleTv.getVisibility() == View.VISIBLE) {
            textWidth = titleTv.getPaint().measureText(titleTv.getText().toString()) + DensityUtil.dp2px(context, (16 + 16));
        }

        if (fy.getVisibility() == View.VISIBLE) {
            textWidth += fy.getPaint().measureText(fy.getText().toString()) + DensityUtil.dp2px(context, (16 + 6));
        }
        Logger.log("AdAdapter", "onBindViewHolder:textWidth " + textWidth);
        // Only the right padding changes; the other three sides are reset to 0 on every bind.
        titleCon.setPadding(0, 0, (int) textWidth, 0);
    }

    private void bindClick(View container, final AdvertiseVo item) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(context, "AD_Detail_Click", "广告名称", item.getName());
                AdDetailActivity.launch(context, item.getId(), item.getName(), item.getSelfDividerRate());
            }
        });
    }


    private void setAmountText(TextView subTitle, AdvertiseVo item) {
        // The amount string is read as hundredths and shown with two decimals, and non-operators
        // see it scaled by their rate as a percent. For example, amount "500" with rate "60" gives
        // 500 × 0.6 = 300, which formats as 3.00; an operator sees 5.00.
        Float amount = 0f;
        try {
            amount = Float.parseFloat(item.getAmount());
            if (!"OPERATOR".equals(user.getRole())) {
                amount *= (Float.parseFloat(item.getSelfDividerRate()) / 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String a = context.getString(R.string.title_fy);
        String b = MoneyFormat.concat("¥",
                String.format(Locale.CHINA, "%.2f", amount / 100),
                "/笔");
        SpannableStringBuilder span = new SpannableStringBuilder(MoneyFormat.concat(a, b, MoneyFormat.concat("  前", item.getNum(), "笔订单有效")));
        // Only the price part b is coloured: the span runs from the end of label a to the end of
        // b, so the order-count suffix keeps the default colour.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.cr_f5a623)), a.length(), a.length() + b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitle.setText(span);
    }

    private void bindImages(LinearLayout imageContainer, AdvertiseVo item) {
        // Works on a copy, so appending the placeholder leaves the item's own upload list
        // unchanged.
        List<AdvertiseVo.AdvertiseUrlVo> images = new ArrayList<>();
        if (item != null && item.getAdvertiseUrlVos() != null) {
            images.addAll(item.getAdvertiseUrlVos());
        }

        // Paused ads get no "add" tile; other ads get it once, at the end.
        boolean noAdd = "PAUSE_HAND".equals(item.getStatus()) || "PAUSE_AUTO".equals(item.getStatus());
        if (!noAdd && !images.contains(addPlaceholder)) {
            images.add(addPlaceholder);
        }

        // The row keeps its child views across binds because the holder is recycled, so existing
        // tiles are rebound and only the difference is inflated or removed. Example: with 5
        // children and 3 entries, tiles 0 to 2 are rebound, then at i = 3 the last 2 are removed;
        // with 2 children and 4 entries, 2 are rebound and 2 are inflated.
        if (imageContainer.getChildCount() > images.size()) {
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                if (i >= images.size()) {
                    // The break is needed because removeViews shrinks getChildCount, which the
                    // loop condition reads.
                    imageContainer.removeViews(i, imageContainer.getChildCount() - i);
                    break;
                }
                View imageView = imageContainer.getChildAt(i);
                bindImage(imageView, images.get(i), item);
            }
        } else {
            for (int i = 0; i < images.size(); i++) {
                if (i < imageContainer.getChildCount()) {
                    View imageView = imageContainer.getChildAt(i);
                    bindImage(imageView, images.get(i), item);
                } else {
                    View inflate = createItemView();
                    imageContainer.addView(inflate);
                    bindImage(inflate, images.get(i), item);
                }
            }
        }
    }

    private View createItemView() {
        int spacing = DensityUtil.dp2px(context, itemSpacing);
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_img_status_horizontal, null, false);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Square tiles are sized so three fit across the screen after the spacing: on a
        // 1080px-wide screen where 75dp is 225px, each tile is (1080 − 225) / 3 = 285px.
        int width = (screenWidth - spacing) / 3;
        inflate.setLayoutParams(new ViewGroup.MarginLayoutParams(width, width));
        inflate.setPadding(com.velnonex.pullrefreshlayout.PullRefreshUtil.dipToPx(context, 2.0F), com.velnonex.pullrefreshlayout.PullRefreshUtil.dipToPx(context, 2.0F),
                com.velnonex.pullrefreshlayout.PullRefreshUtil.dipToPx(context, 2.0F), com.velnonex.pullrefreshlayout.PullRefreshUtil.dipToPx(context, 2.0F));
        return inflate;
    }

    private void bindImage(View inflate, AdvertiseVo.AdvertiseUrlVo image, AdvertiseVo item) {
        ImageView imageView = inflate.findViewById(R.id.riv_image);
        View rejectContainer = inflate.findViewById(R.id.ll_refuse);
        View waitContainer = inflate.findViewById(R.id.ll_wait_pass);
        // Both overlays are hidden first because tiles are reused, so a tile that showed a
        // rejected image loses that mark when it is rebound to the placeholder.
        rejectContainer.setVisibility(View.GONE);
        waitContainer.setVisibility(View.GONE);

        if (addPlaceholder.equals(image)) {
            com.bumptech.glide.Glide.with(context).load(R.drawable.ad_img_add).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop()).into(imageView);
        } else {
            String url = image.getUrl();
            // Uploaded images load from a url rewritten by NumberUtils.formatImageUrl with 300.
            // "REJECT" shows the refused overlay and "PEND" the waiting one; any other status
            // shows neither.
            url = NumberUtils.formatImageUrl(url, 300);
            rejectContainer.setVisibility("REJECT".equals(image.getStatus()) ? View.VISIBLE : View.GONE);
            waitContainer.setVisibility("PEND".equals(image.getStatus()) ? View.VISIBLE : View.GONE);
            com.bumptech.glide.Glide.with(context).load(MoneyFormat.concat(url)).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop()).into(imageView);
        }
    }
}
