package com.velnonex.adactivity;

import android.text.TextUtils;

import com.velnonex.common.LifecycleHost;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The ad campaigns' server calls. Each answer goes to the callback whole (the envelope with its
 * status, which the screens tell apart) on the main thread; a failed request goes to onError.
 */
public class AdDetailPresenter {

    interface Service {
        @GET("ad/list")
        Observable<BaseData<BaseData.BaseInfoData<List<AdvertiseVo>>>> list(@Query("activityStatusList") String statusList,
                                                                            @Query("page") int page, @Query("size") int size);

        @GET("ad/detail")
        Observable<BaseData<AdDetail>> detail(@Query("id") String id);

        @GET("ad/checkJoin")
        Observable<BaseData<String>> checkJoin(@Query("id") String id);

        @GET("ad/uploadCount")
        Observable<BaseData<Integer>> uploadCount(@Query("id") String id);

        @FormUrlEncoded
        @POST("ad/orders")
        Observable<BaseData<Object>> submitOrders(@Field("adId") String adId, @Field("orderNos") String orderNos);

        @Multipart
        @POST("ad/upload")
        Observable<BaseData<Object>> upload(@Query("id") String id, @Part List<MultipartBody.Part> files);

        @GET("ad/myOrders")
        Observable<BaseData<BaseData.BaseInfoData<List<AdOrder>>>> myOrders(@Query("page") int page, @Query("size") int size);
    }

    private Service service() {
        return AppConfig.getInstance().create(Service.class);
    }

    /** One page (zero-based) of the campaigns in these statuses; the answer's code is the page asked for. */
    public void loadList(List<String> statusList, int page, int size, ResultCallback<BaseData<BaseData.BaseInfoData<List<AdvertiseVo>>>> callback) {
        run(service().list(TextUtils.join(",", statusList), page, size), callback, page);
    }

    /** A campaign's detail; the callback's load state goes 2 (loading), then 1 or the error code. */
    public void loadDetail(String id, final ResultCallback<BaseData<AdDetail>> callback) {
        callback.setLoadState(2, "");
        run(service().detail(id), new ResultCallback<BaseData<AdDetail>>() {
            @Override
            public void onSuccess(BaseData<AdDetail> value, int code, String msg) {
                callback.setLoadState(value.getStatus() == 1 ? 1 : value.getStatus(), msg);
                callback.onSuccess(value, code, msg);
            }

            @Override
            public void onError(int code, String msg) {
                callback.setLoadState(code, msg);
                callback.onError(code, msg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                hold(callback, disposable);
            }
        }, null);
    }

    /** Whether the user may join the campaign: status 1, or 560020 / 6 / 560023 with the reason. */
    public void checkJoinable(String id, ResultCallback<BaseData<String>> callback) {
        run(service().checkJoin(id), callback, null);
    }

    /** How many more pictures the user may upload to the campaign. */
    public void requestUploadCount(String id, ResultCallback<BaseData<Integer>> callback) {
        run(service().uploadCount(id), callback, null);
    }

    public void submitOrders(List<String> orderNos, String adId, ResultCallback<BaseData<Object>> callback) {
        run(service().submitOrders(adId, TextUtils.join(",", orderNos)), callback, null);
    }

    /** Uploads the pictures as the user's proof for the campaign. */
    public void upload(String id, List<String> paths, ResultCallback<BaseData<Object>> callback) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            parts.add(MultipartBody.Part.createFormData("files", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file)));
        }
        run(service().upload(id, parts), callback, null);
    }

    /** One page (zero-based) of the user's own ad orders: uploads and order numbers. */
    public void loadOrders(int page, int size, ResultCallback<BaseData<BaseData.BaseInfoData<List<AdOrder>>>> callback) {
        run(service().myOrders(page, size), callback, page);
    }

    private <T> void run(Observable<BaseData<T>> request, final ResultCallback<BaseData<T>> callback, final Integer code) {
        Disposable disposable = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> callback.onSuccess(value, code == null ? value.getStatus() : code, value.getMessage()),
                        error -> callback.onError(-1, String.valueOf(error.getMessage())));
        hold(callback, disposable);
    }

    /** The request ends with the screen (or callback) that asked for it. */
    private static void hold(ResultCallback<?> callback, Disposable disposable) {
        if (callback instanceof LifecycleHost) {
            ((LifecycleHost) callback).addDisposable(disposable);
        } else {
            callback.onSubscribe(disposable);
        }
    }
}
