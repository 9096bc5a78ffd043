package com.dalbedex.agent.app.ui;

import android.content.Context;

import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.util.StringUtil;

/**
 * Opens the target of a CMS or ad item: its page in the in-app web view.
 */
public class AdLauncher {
    public static void launch(Context context, AdInfo.Content content, String source) {
        if (content == null || StringUtil.isEmpty(content.getTargetUrl())) {
            return;
        }
        Analytics.onEvent(context, "Ad_Click", "source", source, "title", content.getTitle());
        Navigator.openWebPage(context, content.getTargetUrl(), content.getTitle());
    }
}
