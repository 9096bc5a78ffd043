package com.dalbedex.agent.app.ui;

import android.text.TextUtils;

import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.SuperPromote;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;

import java.util.List;

/**
 * Loads products and their promote data from the server.
 */
public class ProductDataLoader {

    // ---- shop tab ----

    /** A product's promote data (its coupon link); null when the product is no longer offered. */
    public void loadPromoteData(String productId, String keyWord, ResultCallback<PromoteData> callback) {
        CashWithdrawApi.call(AppConfig.getInstance().create(ShopService.class).promoteData(productId, keyWord), callback);
    }

    /** The promote link of a product found outside the catalogue; null when none can be made. */
    public void loadPromote(String salesPrice, String couponPrice, String salesQuantity, String prodName, String prodId,
                            String imageUrl, String promotionPrice, String recommendIntroduce, String sourcePlatType,
                            String source, DataCallback<SuperPromote> callback) {
        CashWithdrawApi.call(AppConfig.getInstance().create(ShopService.class).superPromote(salesPrice, couponPrice,
                salesQuantity, prodName, prodId, imageUrl, promotionPrice, recommendIntroduce, sourcePlatType, source), callback);
    }

    // ---- discover tab ----

    /**
     * The promote data of these products, each with its QR share image, for a share from the given
     * scene ("trend" is the Discover feed).
     */
    public void load(DataCallback<List<PromoteData>> callback, List<String> productIds, String scene) {
        CashWithdrawApi.call(AppConfig.getInstance().create(ShopService.class)
                .promoteList(TextUtils.join(",", productIds), scene), callback);
    }

    // ---- product detail and sharing ----

    // ---- search ----

    // ---- mine's own actions ----

    // ---- money and orders ----

    // ---- team and agents ----

    // ---- ad campaigns ----

    // ---- settings ----
}
