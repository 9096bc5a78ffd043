package com.dalbedex.agent.app.ui;

import android.content.Context;

import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.data.Nav;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.util.StringUtil;

/**
 * Opens the target of a CMS or ad item by its link type: a product ("PRODUCT", objectSelected is
 * its id), a CMS page ("PAGE", objectSelected is its page id), otherwise its page in the in-app
 * web view.
 */
public class AdLauncher {
    public static void launch(Context context, AdInfo.Content content, String source) {
        if (content == null) {
            return;
        }
        String target = content.getObjectSelected();
        boolean product = "PRODUCT".equals(content.getLinkType()) && !StringUtil.isEmpty(target);
        boolean page = "PAGE".equals(content.getLinkType()) && !StringUtil.isEmpty(target);
        if (!product && !page && StringUtil.isEmpty(content.getTargetUrl())) {
            return;
        }
        Analytics.onEvent(context, "Ad_Click", "source", source, "title", content.getTitle());
        if (product) {
            Navigator.openProductDetail(context, target, null, null, false, source);
        } else if (page) {
            Navigator.openPage(context, target);
        } else {
            Navigator.openWebPage(context, content.getTargetUrl(), content.getTitle());
        }
    }

    /** A navigation item opens its CMS page. */
    public static void launch(Context context, Nav nav, String source) {
        if (nav != null && !StringUtil.isEmpty(nav.getPageId())) {
            Analytics.onEvent(context, "Ad_Click", "source", source, "title", nav.getTitle());
            Navigator.openPage(context, nav.getPageId());
        }
    }
}
