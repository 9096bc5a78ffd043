package com.dalbedex.agent.app.helper;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dalbedex.agent.app.data.NotifyMessage;

/**
 * Turns a message's skip page into the intents that open it: the main screen first, so that back
 * returns there, then the page itself. A message without a known page opens the main screen only.
 */
public class IntentRouter {

    public static Intent[] buildIntents(Context context, NotifyMessage message) {
        Intent main = screen(context, "MainActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String page = message == null || message.getSkip_page() == null ? null : message.getSkip_page().getAppUrl();
        String target = target(page);
        if (target == null) {
            return new Intent[]{main};
        }
        Intent intent = screen(context, target);
        if ("/page/products/detail/index".equals(page)) {
            // The value names the product: {"productId":"..."}.
            intent.putExtra("id", JSON.parseObject(message.getSkip_page().getValue()).getString("productId"));
        }
        return new Intent[]{main, intent};
    }

    /** The screen of a page key, relative to the ui package; null for an unknown key. */
    private static String target(String page) {
        if ("ORDER_DETAIL_PAGE".equals(page)) return "activity.OrderDetailListActivity";
        if ("MY_TEAM_PAGE".equals(page)) return "activity.MyTeamActivity";
        if ("INCOME_PAGE".equals(page)) return "activity.TiXianActivity";
        if ("CONSUME_COMMISSION_PAGE".equals(page)) return "ConsumerCommissonActivity";
        if ("/page/products/detail/index".equals(page)) return "ProductDetailActivity";
        return null;
    }

    private static Intent screen(Context context, String className) {
        return new Intent().setClassName(context, "com.dalbedex.agent.app.ui." + className);
    }
}
