/*
 * Retrofit declarations for the product detail screens and PromoteApi, each returning an
 * Observable of the server's BaseData envelope. The GET calls pass their arguments as query
 * parameters, and the single POST sends a form.
 */
package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.PromoteData;
import com.google.gson.JsonObject;
import com.velnonex.common.data.BaseData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's product detail calls: a product, its detail HTML, similar products and the share
 * code of the mini-program card, a shop's products, the agent's share-text template per platform.
 */
public interface DetailService {
    /**
     * The product comes back as a raw JsonObject, left for the caller to read.
     */
    @GET("product/detail")
    Observable<BaseData<JsonObject>> product(@Query("id") String id);

    @GET("product/html")
    Observable<BaseData<String>> html(@Query("id") String id, @Query("sourcePlatType") String sourcePlatType);

    /**
     * Paged like storeProducts: page and pageSize go in the query, and the list comes inside
     * BaseInfoData.
     */
    @GET("product/similar")
    Observable<BaseData<BaseData.BaseInfoData<List<PromoteData>>>> similar(@Query("title") String title, @Query("id") String id,
                                                                         @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * ids is one query string, so several ids must already be joined by the caller.
     */
    @GET("promote/list")
    Observable<BaseData<List<PromoteData>>> promotes(@Query("ids") String ids, @Query("scene") String scene);

    @GET("store/products")
    Observable<BaseData<BaseData.BaseInfoData<List<PromoteData>>>> storeProducts(@Query("sellerId") String sellerId, @Query("sort") String sort,
                                                                               @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Looks up promotion data from text the user copied, sent as a query parameter.
     */
    @GET("promote/copied")
    Observable<BaseData<PromoteData>> copied(@Query("text") String text);

    @GET("promote/shareCode")
    Observable<BaseData<String>> shareCode();

    /**
     * plat is the platform number that PromoteApi also uses as its local table key; updateTemplate
     * posts the same number with the new content.
     */
    @GET("promote/template")
    Observable<BaseData<String>> template(@Query("plat") int plat);

    @FormUrlEncoded
    @POST("promote/template/update")
    Observable<BaseData<Boolean>> updateTemplate(@Field("plat") int plat, @Field("content") String content);
}
