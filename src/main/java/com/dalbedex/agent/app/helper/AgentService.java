package com.dalbedex.agent.app.helper;

import com.dalbedex.agent.app.data.AdInfo;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's account and launch calls. Every request carries the stored token in its "token"
 * header (AppConfig).
 */
public interface AgentService {
    @POST("user/checkLogin")
    Observable<BaseData<Boolean>> checkLogin();

    @GET("user/info")
    Observable<BaseData<User>> userInfo();

    @GET("ad/info")
    Observable<BaseData<AdInfo>> adInfo(@Query("status") String status, @Query("type") String type);

    @FormUrlEncoded
    @POST("login/wechat")
    Observable<BaseData<String>> loginByWechatCode(@Field("code") String code);
}
