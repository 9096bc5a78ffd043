package com.dalbedex.agent.app.helper;

import com.dalbedex.agent.app.data.AlipayInfo;
import com.dalbedex.agent.app.data.BelowIncomeData;
import com.dalbedex.agent.app.data.CommissionDetail;
import com.dalbedex.agent.app.data.EffectData;
import com.dalbedex.agent.app.data.Order;
import com.dalbedex.agent.app.data.TxRecord;
import com.velnonex.common.data.BaseData;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's calls of money and orders: the Alipay account, withdrawals and their records, the
 * commission report, effect data, orders and sub-operators' incomes. Amounts are in fen.
 */
public interface MoneyService {
    @GET("alipay/info")
    Observable<BaseData<AlipayInfo>> alipayInfo();

    @FormUrlEncoded
    @POST("alipay/bind")
    Observable<BaseData<Boolean>> bindAlipay(@Field("alipayAccount") String account, @Field("alipayName") String name,
                                             @Field("code") String code);

    @GET("address/check")
    Observable<BaseData<Boolean>> checkAddress();

    @FormUrlEncoded
    @POST("withdraw/apply")
    Observable<BaseData<Boolean>> applyWithdraw(@Field("amount") String amountFen, @Field("alipayAccount") String account,
                                                @Field("alipayName") String name);

    @GET("withdraw/records")
    Observable<BaseData<List<TxRecord>>> withdrawRecords(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("commission/detail")
    Observable<BaseData<CommissionDetail>> commissionDetail();

    @GET("member/count")
    Observable<BaseData<Map<String, String>>> memberCount();

    @GET("effect/data")
    Observable<BaseData<List<EffectData>>> effectData(@Query("dateType") String dateType, @Query("scope") String scope);

    /** platform tb, pdd or jd; state paid or settled; orderType P (mine), A (my A level) or T (my team). */
    @GET("order/list")
    Observable<BaseData<BaseData.BaseInfoData<List<Order>>>> orders(@Query("platform") String platform, @Query("state") String state,
                                                                     @Query("orderType") String orderType, @Query("pageNo") int pageNo,
                                                                     @Query("pageSize") int pageSize);

    /** Without saleAgentId: the sub-operators with last month's income; with it: that one's income by month. */
    @GET("income/below")
    Observable<BaseData<List<BelowIncomeData>>> belowIncome(@Query("saleAgentId") String saleAgentId, @Query("page") int page);
}
