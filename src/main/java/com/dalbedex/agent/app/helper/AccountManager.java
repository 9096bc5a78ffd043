package com.dalbedex.agent.app.helper;

import com.dalbedex.agent.app.base.AppContext;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.EventActions;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.User;
import com.velnonex.common.util.StringUtil;

/**
 * The signed-in account on the server's side.
 */
public class AccountManager {

    /**
     * Ends the current token's session on the server and closes the account's open screens; the
     * stored user and token are the caller's to clear.
     */
    public static void logout() {
        EventActions.sendUserLogOutAction();
        String token = User.getToken(AppContext.get());
        if (StringUtil.isEmpty(token)) {
            return;
        }
        CashWithdrawApi.call(AppConfig.getInstance().create(SettingsService.class).logout(token), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok, int flag, String msg) {
            }
        });
    }
}
