package com.velnonex.dynimac

import com.velnonex.common.LifecycleHost
import com.velnonex.common.ResultCallback
import com.velnonex.common.config.AppConfig
import com.velnonex.common.data.BaseData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The Discover feed's server calls. Each answer goes to the callback whole (the envelope with its
 * status), named by the request's tag: "getListChannel", "getDynamicData" or "shareDynamic".
 */
class ChannelDataLoader(private val callback: ResultCallback<Any>) {

    interface Service {
        @GET("dynamic/channels")
        fun channels(): Observable<BaseData<ArrayList<DynamicChannel>>>

        @GET("dynamic/list")
        fun posts(@Query("channelId") channelId: String?, @Query("page") page: Int,
                  @Query("size") size: Int): Observable<BaseData<BaseData.BaseInfoData<List<DynamicContentWrapper<DynamicContent>>>>>

        @POST("dynamic/share")
        fun share(@Query("id") id: Long): Observable<BaseData<Int>>
    }

    private fun service() = AppConfig.getInstance().create(Service::class.java)

    /** The channel list. */
    fun load() {
        run(service().channels(), "getListChannel")
    }

    /** Reports that the post with this id was shared. */
    fun load(subChannelId: Long) {
        run(service().share(subChannelId), "shareDynamic")
    }

    /** One page (zero-based) of a channel's posts. */
    fun load(channelId: String?, pageIndex: Int, pageSize: Int) {
        run(service().posts(channelId, pageIndex, pageSize), "getDynamicData")
    }

    private fun <T : Any> run(request: Observable<BaseData<T>>, tag: String) {
        val disposable = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onSuccess(it, it.status, tag) }, { callback.onError(-1, tag) })
        (callback as? LifecycleHost)?.addDisposable(disposable)
    }
}
