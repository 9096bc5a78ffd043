package com.dalbedex.agent.app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velnonex.common.util.AppUtil;
import com.velnonex.common.util.StringUtil;

/**
 * Opens a product's coupon / buy link in its shop's app: mode 1 Taobao, 2 Pinduoduo, 3 JD. When
 * that app is not installed the link opens in whatever app views it (the browser).
 */
public class CouponRouter {
    private static final String[] SHOP_APPS = {"com.taobao.taobao", "com.xunmeng.pinduoduo", "com.jingdong.app.mall"};

    public static void openCoupon(Context context, int mode, String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        String shopApp = SHOP_APPS[mode >= 1 && mode <= 3 ? mode - 1 : 0];
        if (AppUtil.isAppInstalled(context, shopApp)) {
            intent.setPackage(shopApp);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
