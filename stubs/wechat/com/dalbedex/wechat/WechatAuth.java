// Stand-in for the WeChat app's sign-in, which can't be had here. Like the WeChat app, it signs in
// the phone's WeChat account (the "WechatOpenId" setting, default wx-openid-1001) and hands an
// auth code back to the app's .wxapi.WXEntryActivity. The code names the account and a nonce; the
// back-end stand-in trades it for that account. "WechatCancel" set to "true" makes the user cancel.
package com.dalbedex.wechat;

import android.content.Context;
import android.content.Intent;

import com.velnonex.common.util.SharedPrefs;

import java.util.UUID;

public class WechatAuth {
    public static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public static boolean sendAuth(Context context, String scope, String state) {
        SharedPrefs settings = SharedPrefs.getInstance(context);
        String openId = settings.getString("WechatOpenId", "wx-openid-1001");
        boolean cancel = "true".equals(settings.getString("WechatCancel", "false"));
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (cancel) {
            intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
        } else {
            intent.putExtra(EXTRA_ERR_CODE, ERR_OK).putExtra(EXTRA_CODE, "wx:" + openId + ":" + UUID.randomUUID());
        }
        context.startActivity(intent);
        return true;
    }
}
