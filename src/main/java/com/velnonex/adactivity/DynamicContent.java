package com.velnonex.adactivity;

import com.velnonex.common.data.BaseData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;

/** The ad module's service handed out by {@link AdApiService}: the ongoing campaigns' first page. */
public interface DynamicContent {
    @GET("ad/list?activityStatusList=START&page=0&size=10")
    Observable<BaseData<BaseData.BaseInfoData<List<AdvertiseVo>>>> get();
}
