package com.dalbedex.agent.app.ui;

import android.text.TextUtils;

import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.Words;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.velnonex.common.LifecycleHost;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads product lists for a screen: a page of search results is handed to the view whole, with
 * the page it asked for, whatever its status; a failed request goes to onRequestError with -1.
 */
public class ProductStorePresenter {

    public interface ProductStoreView<T> {
        void onDataLoaded(T result, int page, String msg);

        void onRequestError(int errorCode, String msg);
    }

    private final ProductStoreView<Object> view;

    @SuppressWarnings("unchecked")
    public ProductStorePresenter(ProductStoreView view) {
        this.view = view;
    }

    private static SearchService service() {
        return AppConfig.getInstance().create(SearchService.class);
    }

    /** One platform's search; platforms are the source types asked for ("1" Taobao, "2" JD, "10" PDD). */
    public void searchCommon(String agentId, String sort, String keyword, String hasCoupon, int page, int pageSize,
                             String... platforms) {
        load(service().searchCommon(agentId, sort, keyword, hasCoupon, page, pageSize, TextUtils.join(",", platforms)), page);
    }

    /** The search over all platforms at once. */
    public void searchSuper(String agentId, String sort, String keyword, String hasCoupon, int page, int pageSize,
                            String type) {
        load(service().searchSuper(agentId, sort, keyword, hasCoupon, page, pageSize, type), page);
    }

    /** The words associated with what is typed so far. */
    public void loadWordSuggestions(String keyword, ResultCallback<BaseData<Words<List<String>>>> callback) {
        CashWithdrawApi.callWhole(service().suggest(keyword), callback);
    }

    /** The words a searched text splits into ("想搜"). */
    public void loadWords(String content, ResultCallback<BaseData<Words<List<String>>>> callback) {
        CashWithdrawApi.callWhole(service().words(content), callback);
    }

    private <T> void load(Observable<BaseData<T>> request, final int page) {
        Disposable disposable = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseData<T>>() {
                    @Override
                    public void accept(BaseData<T> data) {
                        view.onDataLoaded(data, page, data.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.onRequestError(-1, String.valueOf(throwable.getMessage()));
                    }
                });
        if (view instanceof LifecycleHost) {
            ((LifecycleHost) view).addDisposable(disposable);
        }
    }

    /** A shop's products a page at a time, in the asked order (the shop's page, job 27). */
    public void loadProducts(String sellerId, String sortOrder, final int pageIndex, int pageSize) {
        CashWithdrawApi.callWhole(AppConfig.getInstance().create(DetailService.class).storeProducts(sellerId, sortOrder, pageIndex, pageSize),
                new ResultCallback<BaseData<BaseData.BaseInfoData<List<PromoteData>>>>() {
                    @Override
                    public void onSuccess(BaseData<BaseData.BaseInfoData<List<PromoteData>>> value, int code, String msg) {
                        view.onDataLoaded(value, pageIndex, msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.onRequestError(code, msg);
                    }
                });
    }
}
