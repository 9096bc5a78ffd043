package com.dalbedex.agent.app.helper;

import android.content.Context;

import com.dalbedex.wechat.WechatAuth;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;

import io.reactivex.Observable;

/**
 * WeChat sign-in: asks WeChat for an auth code and trades it with the server.
 */
public class PhoneChecker {
    private static final PhoneChecker INSTANCE = new PhoneChecker();

    public static PhoneChecker getInstance() {
        return INSTANCE;
    }

    /** Asks WeChat for an auth code; false when WeChat can't be asked. */
    public boolean requestWechatAuth(Context context) {
        return WechatAuth.sendAuth(context, "snsapi_userinfo", "agent_login");
    }

    /**
     * Status 1 hands back the token; status 2 a JSON text with the new WeChat user's userId and
     * inviteCode.
     */
    public void loginByWechatCode(String code, ResultCallback<String> callback) {
        Observable<com.velnonex.common.data.BaseData<String>> request = CashWithdrawApi.service().loginByWechatCode(code);
        CashWithdrawApi.call(request, callback, 1, 2);
    }

    /**
     * Status 1: the number belongs to a user already; status 2: it is free. The data is 1 when
     * the number is registered, else 0.
     */
    public void checkPhone(String phone, String userId, ResultCallback<Integer> callback) {
        CashWithdrawApi.call(CashWithdrawApi.service().checkPhone(phone, userId), callback, 1, 2);
    }

    /**
     * Binds the WeChat account of the auth code to the signed-in user; the server refuses an
     * account bound to another user with its message.
     */
    public void bindWechat(String code, ResultCallback<Boolean> callback) {
        CashWithdrawApi.call(AppConfig.getInstance().create(MineService.class).bindWechat(code), callback);
    }

    // ---- product detail and sharing ----

    /** The WeChat app on the phone, as the share screens ask it. */
    public com.dalbedex.wechat.WechatApi getWxApi() {
        return new com.dalbedex.wechat.WechatApi(com.dalbedex.agent.app.base.AppContext.getContext());
    }
}
