/*
 * Retrofit interface of the account, login and launch endpoints. Each method returns an RxJava
 * Observable of the server's BaseData envelope. CashWithdrawApi subscribes to most of these on an
 * IO thread and unwraps them by status. GET calls send their arguments as query parameters and
 * FormUrlEncoded POSTs send them as form fields. checkLogin and markApplyRead send neither.
 * PhoneLogin is the data of a phone login answer, and CashWithdrawApi stores its token and user
 * before the caller's callback runs.
 */
package com.dalbedex.agent.app.helper;

import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.data.CheckRelation;
import com.dalbedex.agent.app.data.StaticsData;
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

    /**
     * CashWithdrawApi.loadAd counts both status 0 (no ad) and status 1 as success for this call.
     */
    @GET("ad/info")
    Observable<BaseData<AdInfo>> adInfo(@Query("status") String status, @Query("type") String type);

    @FormUrlEncoded
    @POST("sms/send")
    Observable<BaseData<Boolean>> sendSmsCode(@Field("phone") String phone, @Field("isRegister") String isRegister,
                                              @Field("appId") String appId);

    @GET("phone/registered")
    Observable<BaseData<Boolean>> phoneRegistered(@Query("phone") String phone, @Query("appId") String appId);

    /**
     * Retrofit leaves out any field whose argument is null, so callers may pass null for
     * inviteCode or userId when they have none.
     */
    @FormUrlEncoded
    @POST("login/phone")
    Observable<BaseData<PhoneLogin>> loginByPhone(@Field("phone") String phone, @Field("code") String code,
                                                  @Field("inviteCode") String inviteCode, @Field("userId") String userId,
                                                  @Field("isRegister") String isRegister, @Field("appId") String appId);

    @FormUrlEncoded
    @POST("phone/check")
    Observable<BaseData<Integer>> checkPhone(@Field("phone") String phone, @Field("userId") String userId);

    /**
     * Takes the same fields as loginByPhone, but the answer's data is only the token, with no
     * user.
     */
    @FormUrlEncoded
    @POST("bind/phone")
    Observable<BaseData<String>> bindPhone(@Field("phone") String phone, @Field("code") String code,
                                           @Field("inviteCode") String inviteCode, @Field("userId") String userId,
                                           @Field("isRegister") String isRegister, @Field("appId") String appId);

    /** A phone login's answer: the session token and the user. */
    class PhoneLogin {
        /**
         * These fields are package-private so that CashWithdrawApi, in the same package, reads
         * token and user directly without getters.
         */
        String token;
        User user;
    }

    @FormUrlEncoded
    @POST("login/wechat")
    Observable<BaseData<String>> loginByWechatCode(@Field("code") String code);

    @GET("statics/data")
    Observable<BaseData<StaticsData>> staticsData();

    @GET("relation/check")
    Observable<BaseData<CheckRelation>> checkRelation();

    @POST("agent/apply/read")
    Observable<BaseData<Boolean>> markApplyRead();
}
