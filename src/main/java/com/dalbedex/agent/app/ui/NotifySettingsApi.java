package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.NotifySwitchData;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.SettingsService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;

/**
 * The server-side message switches of the notification settings screen.
 */
public class NotifySettingsApi {

    private static SettingsService service() {
        return AppConfig.getInstance().create(SettingsService.class);
    }

    public void load(ResultCallback<NotifySwitchData> callback) {
        CashWithdrawApi.call(service().notifySettings(), callback);
    }

    /** Saves all three switches at once, each "ON" or "OFF". */
    public void update(String order, String team, String official, ResultCallback<Boolean> callback) {
        CashWithdrawApi.call(service().updateNotifySettings(order, team, official), callback);
    }
}
