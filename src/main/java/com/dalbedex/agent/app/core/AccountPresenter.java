package com.dalbedex.agent.app.core;

import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.MoneyService;
import com.velnonex.common.LifecycleHost;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

/**
 * The account's checks before money leaves it. Each callback hears the server's whole answer.
 */
public class AccountPresenter {
    /** The screen the requests belong to, or null when each callback keeps its own requests. */
    private final LifecycleHost host;

    public AccountPresenter(LifecycleHost host) {
        this.host = host;
    }

    /** True when the user's address is on file, which a withdrawal needs. */
    public void checkAddress(ResultCallback<BaseData<Boolean>> callback) {
        CashWithdrawApi.callWhole(AppConfig.getInstance().create(MoneyService.class).checkAddress(), callback);
    }
}
