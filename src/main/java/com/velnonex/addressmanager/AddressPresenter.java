package com.velnonex.addressmanager;

import com.velnonex.common.LifecycleHost;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The address service: the saved address, the regions under a parent code ("1" for the
 * provinces), and saving. Each answer goes whole (the envelope) on the main thread to the given
 * callback, or, when that is null, to the view with the request's name ("getAddressInfo",
 * "getArea", "saveAddress") as the message.
 */
public class AddressPresenter {

    interface Service {
        @GET("address/info")
        Observable<BaseData<AddressInfo>> info();

        @GET("address/area")
        Observable<BaseData<List<Region>>> area(@Query("parentCode") String parentCode);

        @FormUrlEncoded
        @POST("address/save")
        Observable<BaseData<Boolean>> save(@Field("provinceId") String provinceId, @Field("cityId") String cityId,
                                           @Field("areaId") String areaId, @Field("street") String street);
    }

    private final ResultCallback view;

    public AddressPresenter(ResultCallback view) {
        this.view = view;
    }

    private Service service() {
        return AppConfig.getInstance().create(Service.class);
    }

    /** The saved address and WeChat ID (the settings screen). */
    public void loadAddress(ResultCallback<BaseData<AddressInfo>> callback) {
        getAddressInfo(callback);
    }

    public void getAddressInfo(ResultCallback<BaseData<AddressInfo>> callback) {
        run(service().info(), callback, "getAddressInfo");
    }

    public void getArea(String parentCode, ResultCallback<BaseData<List<Region>>> callback) {
        run(service().area(parentCode), callback, "getArea");
    }

    /** A municipality is saved with its own id as province and city. */
    public void saveAddress(String provinceId, String cityId, String areaId, String street, ResultCallback<BaseData<Boolean>> callback) {
        run(service().save(provinceId, cityId, areaId, street), callback, "saveAddress");
    }

    @SuppressWarnings("unchecked")
    private <T> void run(Observable<BaseData<T>> request, ResultCallback<BaseData<T>> callback, final String name) {
        final ResultCallback target = callback != null ? callback : view;
        if (target == null) {
            return;
        }
        Disposable disposable = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> target.onSuccess(value, value.getStatus(), callback != null ? value.getMessage() : name),
                        error -> target.onError(-1, String.valueOf(error.getMessage())));
        if (target instanceof LifecycleHost) {
            ((LifecycleHost) target).addDisposable(disposable);
        } else {
            target.onSubscribe(disposable);
        }
    }
}
