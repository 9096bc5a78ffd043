// Stand-in for the WeChat SDK's app handle, which can't be had here: it answers whether the WeChat
// app is on the phone, as the WeChat share stand-in (WechatShare.isInstalled) sees it.
package com.dalbedex.wechat;

import android.content.Context;

public class WechatApi {
    private final Context context;

    public WechatApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isWXAppInstalled() {
        return WechatShare.isInstalled(context);
    }
}
