package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.IncomeInfoData;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.MineService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.util.Map;

/**
 * The user's money figures: withdrawable balance, income summary, the operator downgrade notice
 * and the activity banner of the "mine" tab. Each callback hears the server's whole answer.
 */
public class BalanceApi {

    private MineService service() {
        return AppConfig.getInstance().create(MineService.class);
    }

    /** The balance that can be withdrawn now, in yuan as the server writes it. */
    public void getWithdrawableAmount(ResultCallback<BaseData<String>> callback) {
        CashWithdrawApi.callWhole(service().withdrawableAmount(), callback);
    }

    /** Last month's and this month's effective income (in fen) and the team size. */
    public void getIncomeInfo(ResultCallback<BaseData<IncomeInfoData>> callback) {
        CashWithdrawApi.callWhole(service().incomeInfo(), callback);
    }

    /** True while the user is an operator downgraded to agent. */
    public void checkDowngrade(ResultCallback<BaseData<Boolean>> callback) {
        CashWithdrawApi.callWhole(service().downgrade(), callback);
    }

    /** The activity banner: keys imageUrl (blank when there is none) and h5Url. */
    public void getActivityBanner(ResultCallback<BaseData<Map<String, String>>> callback) {
        CashWithdrawApi.callWhole(service().activityBanner(), callback);
    }
}
