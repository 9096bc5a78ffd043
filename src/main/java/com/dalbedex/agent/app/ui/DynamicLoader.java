package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.DynamicData;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.velnonex.common.LifecycleHost;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads the pages of the old Discover list (MainTabDynamicFragment): the posts of every channel,
 * pinned first, then the newest, over the Discover module's post call with no channel named.
 */
public class DynamicLoader {

    public interface DataCallback<T> {
        /** page is the index that was asked for; tips the server's message. */
        void onDataLoaded(T data, int page, String tips);

        /** code is the server's refusal status, or -1 when no answer came. */
        void onLoadError(int code, String error);
    }

    interface Service {
        @GET("dynamic/list")
        Observable<BaseData<BaseData.BaseInfoData<List<DynamicData>>>> posts(@Query("page") int page, @Query("size") int size);
    }

    private final DataCallback<BaseData<BaseData.BaseInfoData<List<DynamicData>>>> callback;

    public DynamicLoader(DataCallback<BaseData<BaseData.BaseInfoData<List<DynamicData>>>> callback) {
        this.callback = callback;
    }

    /** One page (zero-based) of posts. */
    public void load(final int page, int pageSize) {
        CashWithdrawApi.callWhole(AppConfig.getInstance().create(Service.class).posts(page, pageSize),
                new ResultCallback<BaseData<BaseData.BaseInfoData<List<DynamicData>>>>() {
                    @Override
                    public void onSuccess(BaseData<BaseData.BaseInfoData<List<DynamicData>>> data, int code, String msg) {
                        callback.onDataLoaded(data, page, msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onLoadError(code, msg);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (callback instanceof LifecycleHost) {
                            ((LifecycleHost) callback).addDisposable(disposable);
                        }
                    }
                });
    }
}
