/*
 * Completes a coupon tap after the promote lookup that ProductClickListener starts has returned. A
 * null SuperPromote shows a product-down toast. Otherwise, when the holder's context is set,
 * search-origin clicks log two analytics events and the holder opens the promote's recommend URL.
 * Errors go to the base class first, then add a toast only for code -1.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.SuperProduct;
import com.dalbedex.agent.app.data.SuperPromote;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.DataCallback;
import com.velnonex.common.LifecycleHost;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.util.ToastUtils;

class CouponCallback extends DataCallback<SuperPromote> {

    final ProductClickListener listener;
    final SuperProduct product;

    CouponCallback(ProductClickListener listener, LifecycleHost lifecycleHost, SuperProduct product) {
        super(lifecycleHost);
        this.listener = listener;
        this.product = product;
    }

    @Override
    public void onSuccess(SuperPromote data, int page, String keywords) {

        // A successful reply can still carry no promote, and that case is treated as the product
        // being unavailable.
        if (data == null) {
            ToastUtil.show(listener.holder.context, R.string.title_product_down);
        } else {
            if (listener.holder.context != null) {
                if (listener.fromSearch) {
                    Analytics.onEvent(listener.holder.context, "Search_Goods_Coupon");
                    Analytics.onEvent(listener.holder.context, "Search_Super_Coupon", "Product", product.getProdName());
                }
                listener.holder.openRecommendUrl(data);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // A refusal's own message is shown already; -1 is no answer at all.
        if (code == -1) {
            ToastUtils.showError(listener.holder.context, code);
        }
    }
}
