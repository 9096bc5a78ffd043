/*
 * Handles a tap on a product's coupon label. It reads the SuperProduct that
 * SuperProductHolder.bind stored under tag_data and forwards its price, coupon, sales, name, id,
 * image, promotion, introduction and platform fields with the source string to
 * ProductDataLoader.loadPromote. The reply goes to a CouponCallback that points back at this
 * listener and its holder. Any exception, including a failed cast, is printed and the tap is
 * dropped.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.view.View;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.SuperProduct;
import com.dalbedex.agent.app.ui.ProductDataLoader;
import com.velnonex.common.LifecycleHost;

class ProductClickListener implements View.OnClickListener {
    final SuperProductHolder holder;
    final String source;
    final boolean fromSearch;

    ProductClickListener(SuperProductHolder holder, String source, boolean fromSearch) {
        this.holder = holder;
        this.source = source;
        this.fromSearch = fromSearch;
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getTag(R.id.tag_data) == null) return;

            if (view.getTag(R.id.tag_data) instanceof SuperProduct) {
                // The holder's context is cast to LifecycleHost for the callback, so this path
                // needs a context of that type.
                SuperProduct product = (SuperProduct) view.getTag(R.id.tag_data);
                new ProductDataLoader().loadPromote(
                        product.getSalesPrice(),
                        "" + product.getCouponPrice(),
                        product.getSalesQuantity(),
                        product.getProdName(),
                        product.getProdId(),
                        product.getImageUrl(),
                        product.getPromotionPrice(),
                        product.getRecommendIntroduce(),
                        product.getSourcePlatType(),
                        source,
                        new CouponCallback(this, (LifecycleHost) holder.context, product));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
