package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.SuperPromote;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;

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

    interface DiscoverService {
        @retrofit2.http.GET("dynamic/promote")
        io.reactivex.Observable<com.velnonex.common.data.BaseData<java.util.List<com.dalbedex.agent.app.data.PromoteData>>> promoteList(
                @retrofit2.http.Query("ids") String ids, @retrofit2.http.Query("scene") String scene);
    }

    /**
     * The promote data of these products, each with its QR share image, for a share from the given
     * scene ("trend" is the Discover feed). Answers on the main thread.
     */
    public void load(final com.velnonex.common.DataCallback<java.util.List<com.dalbedex.agent.app.data.PromoteData>> callback,
                     java.util.List<String> productIds, String scene) {
        com.velnonex.common.config.AppConfig.getInstance().create(DiscoverService.class)
                .promoteList(android.text.TextUtils.join(",", productIds), scene)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<com.velnonex.common.data.BaseData<java.util.List<com.dalbedex.agent.app.data.PromoteData>>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(com.velnonex.common.data.BaseData<java.util.List<com.dalbedex.agent.app.data.PromoteData>> data) {
                        if (data.isSuccess()) {
                            callback.onSuccess(data.getData(), data.getStatus(), data.getMessage());
                        } else {
                            callback.onError(data.getStatus(), data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(-1, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
