/*
 * Retrofit interface: each method returns an Observable that makes one GET with the given query
 * parameters and reads the answer into BaseData. ProductStorePresenter is the caller that joins,
 * subscribes and delivers.
 */
package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.SuperProduct;
import com.dalbedex.agent.app.data.Words;
import com.velnonex.common.data.BaseData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's product search: one platform's (common) or all platforms' (super) search, a
 * keyword's associated words and the words a search splits into.
 */
public interface SearchService {
    /**
     * platforms is a single comma-joined string of source types; page and pageSize are sent as
     * plain ints.
     */
    @GET("search/common")
    Observable<BaseData<BaseData.BaseInfoData<List<PromoteData>>>> searchCommon(@Query("agentId") String agentId,
            @Query("sort") String sort, @Query("keyword") String keyword, @Query("hasCoupon") String hasCoupon,
            @Query("page") int page, @Query("pageSize") int pageSize, @Query("platforms") String platforms);

    /**
     * Answers SuperProduct items rather than PromoteData, filtered by type instead of a platform
     * list.
     */
    @GET("search/super")
    Observable<BaseData<BaseData.BaseInfoData<List<SuperProduct>>>> searchSuper(@Query("agentId") String agentId,
            @Query("sort") String sort, @Query("keyword") String keyword, @Query("hasCoupon") String hasCoupon,
            @Query("page") int page, @Query("pageSize") int pageSize, @Query("type") String type);

    @GET("search/suggest")
    Observable<BaseData<Words<List<String>>>> suggest(@Query("keyword") String keyword);

    @GET("search/words")
    Observable<BaseData<Words<List<String>>>> words(@Query("content") String content);
}
