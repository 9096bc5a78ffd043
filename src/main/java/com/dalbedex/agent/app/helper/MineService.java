package com.dalbedex.agent.app.helper;

import com.dalbedex.agent.app.data.AgentInfo;
import com.dalbedex.agent.app.data.AgentRequestCount;
import com.dalbedex.agent.app.data.IncomeInfoData;
import com.velnonex.common.data.BaseData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server's calls of the "mine" tab: agent state, balances, income figures and the WeChat
 * binding. Every request carries the stored token in its "token" header (AppConfig).
 */
public interface MineService {
    @GET("agent/info")
    Observable<BaseData<AgentInfo>> agentInfo();

    @POST("agent/apply")
    Observable<BaseData<String>> applyAgent();

    @GET("agent/requestCount")
    Observable<BaseData<AgentRequestCount>> agentRequestCount();

    @GET("balance/withdrawable")
    Observable<BaseData<String>> withdrawableAmount();

    @GET("income/info")
    Observable<BaseData<IncomeInfoData>> incomeInfo();

    @GET("agent/downgrade")
    Observable<BaseData<Boolean>> downgrade();

    @GET("activity/banner")
    Observable<BaseData<Map<String, String>>> activityBanner();

    @FormUrlEncoded
    @POST("bind/wechat")
    Observable<BaseData<Boolean>> bindWechat(@Field("code") String code);
}
