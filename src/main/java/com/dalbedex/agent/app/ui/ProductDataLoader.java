package com.dalbedex.agent.app.ui;

import android.text.TextUtils;

import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.SuperPromote;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;
import com.google.gson.JsonObject;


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
    public void load(ResultCallback<List<PromoteData>> callback, List<String> productIds, String scene) {
        CashWithdrawApi.call(AppConfig.getInstance().create(ShopService.class)
                .promoteList(TextUtils.join(",", productIds), scene), callback);
    }

    // ---- product detail and sharing ----

    private static DetailService detail() {
        return AppConfig.getInstance().create(DetailService.class);
    }

    /** The catalogue product that copied text names; null when it names none. */
    public void loadCopied(String text, ResultCallback<PromoteData> callback) {
        CashWithdrawApi.call(detail().copied(text), callback);
    }

    /** The promote data of these catalogue products, in their order, less the ones no longer offered. */
    public void loadPromotes(DataCallback<List<PromoteData>> callback, List<String> productIds, String scene) {
        CashWithdrawApi.call(detail().promotes(TextUtils.join(",", productIds), scene), callback);
    }

    /** A catalogue product with its images, video and seller, as a Product. */
    public void loadProduct(String productId, final ResultCallback<Object> callback) {
        CashWithdrawApi.call(detail().product(productId), new CashWithdrawApi.Then<JsonObject, Object>(callback) {
            @Override
            public void onSuccess(JsonObject value, int code, String msg) {
                next.onSuccess(value == null ? null : Product.parseProductFromJson(value.toString()), code, msg);
            }
        });
    }

    /** The detail HTML (its images) of a shop product, or of a catalogue product by its own id. */
    public void loadDetailHtml(String prodId, String sourcePlatType, ResultCallback<BaseData<String>> callback) {
        CashWithdrawApi.callWhole(detail().html(prodId, sourcePlatType), callback);
    }

    public void loadDetailHtml(String id, ResultCallback<BaseData<String>> callback) {
        loadDetailHtml(id, null, callback);
    }

    /** One page (0-based) of products like the titled one; the answer's code is the page asked. */
    public void loadSimilarProducts(String title, String id, final int page, int pageSize,
                                    final ResultCallback<BaseData<BaseData.BaseInfoData<List<PromoteData>>>> callback) {
        CashWithdrawApi.callWhole(detail().similar(title, id, page, pageSize), CashWithdrawApi.asPage(page, callback));
    }
}
