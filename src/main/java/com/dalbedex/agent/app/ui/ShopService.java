/*
 * Retrofit interface whose calls are built through AppConfig by PageDataLoader and
 * ProductDataLoader. The two CMS calls return an untyped JsonObject, while the promote calls
 * return typed BaseData that CashWithdrawApi unwraps.
 */
package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.SuperPromote;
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
 * The server's product hall calls: CMS pages, the products of a CMS query, and the promote data
 * that opens a product's coupon. Pages and products come back raw, PageDataLoader reads them.
 */
public interface ShopService {
    /**
     * Raw JSON lets PageDataLoader check the status itself and choose a Module class per element.
     */
    @GET("cms/page")
    Observable<JsonObject> page(@Query("pageId") String pageId, @Query("status") String status,
                                @Query("type") String type);

    /**
     * commissionIds arrives already comma-joined, and Retrofit drops any null parameter from the
     * query.
     */
    @GET("cms/products")
    Observable<JsonObject> products(@Query("query") String query, @Query("sort") String sort,
                                    @Query("category") String category, @Query("startPrice") String startPrice,
                                    @Query("endPrice") String endPrice, @Query("commissionIds") String commissionIds,
                                    @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * productId and keyWord go in the query string of a single GET.
     */
    @GET("promote/data")
    Observable<BaseData<PromoteData>> promoteData(@Query("productId") String productId, @Query("keyWord") String keyWord);

    /**
     * Every field goes as text in a form-encoded POST body, and Retrofit omits a field whose value
     * is null.
     */
    @FormUrlEncoded
    @POST("promote/super")
    Observable<BaseData<SuperPromote>> superPromote(@Field("salesPrice") String salesPrice, @Field("couponPrice") String couponPrice,
                                                    @Field("salesQuantity") String salesQuantity, @Field("prodName") String prodName,
                                                    @Field("prodId") String prodId, @Field("imageUrl") String imageUrl,
                                                    @Field("promotionPrice") String promotionPrice,
                                                    @Field("recommendIntroduce") String recommendIntroduce,
                                                    @Field("sourcePlatType") String sourcePlatType, @Field("source") String source);

    /**
     * ids is a comma-joined list of product ids, and scene names where the share starts, for
     * example "trend".
     */
    @GET("dynamic/promote")
    Observable<BaseData<List<PromoteData>>> promoteList(@Query("ids") String ids, @Query("scene") String scene);
}
