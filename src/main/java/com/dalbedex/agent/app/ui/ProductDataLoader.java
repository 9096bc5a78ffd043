package com.dalbedex.agent.app.ui;

/**
 * Loads products and their promote data from the server.
 */
public class ProductDataLoader {

    // ---- shop tab ----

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
