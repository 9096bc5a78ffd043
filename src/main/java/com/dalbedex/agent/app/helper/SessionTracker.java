package com.dalbedex.agent.app.helper;

import android.app.Activity;

import com.dalbedex.umeng.Analytics;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

/**
 * Tracks the user's sessions for the statistics service.
 */
public class SessionTracker {

    /** A screen that starts a session came to the front. */
    public static void onStart(Activity activity) {
        Analytics.onEvent(activity, "Session_Start", "screen", activity.getClass().getSimpleName());
    }

    /** Saves a new avatar URL and/or nickname (null keeps it); answers the server's whole reply. */
    public static void modifyUserInfo(String avatar, String nickName, ResultCallback<BaseData<Boolean>> callback) {
        CashWithdrawApi.callChecked(AppConfig.getInstance().create(SettingsService.class).modifyUserInfo(avatar, nickName), callback);
    }
}
