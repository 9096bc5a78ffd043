package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.CommissionDetail;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.MoneyService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.util.Map;

/**
 * The commission report's figures: member counts and the commission detail, each answered with the
 * server's whole answer.
 */
public class StatPresenter {
    private final ResultCallback<BaseData<CommissionDetail>> view;

    public StatPresenter(ResultCallback<BaseData<CommissionDetail>> view) {
        this.view = view;
    }

    private MoneyService service() {
        return AppConfig.getInstance().create(MoneyService.class);
    }

    /** Keys teamCount, ACount, BCount and todayUserCount. */
    public void loadMemberCount(ResultCallback<BaseData<Map<String, String>>> callback) {
        CashWithdrawApi.callWhole(service().memberCount(), callback);
    }

    /** Today's, yesterday's, this and last month's figures, to the view. */
    public void loadCommissionDetail() {
        CashWithdrawApi.callWhole(service().commissionDetail(), view);
    }
}
