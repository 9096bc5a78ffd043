package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.BelowIncomeData;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.MoneyService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.util.List;

/**
 * Sub-operators' incomes: the list with last month's income, or one sub-operator's income by month.
 */
public class IncomePresenter {

    public interface Callback<T> extends ResultCallback<T> {
    }

    private final Callback<BaseData<List<BelowIncomeData>>> view;

    public IncomePresenter(Callback<BaseData<List<BelowIncomeData>>> view) {
        this.view = view;
    }

    /** saleAgentId null for the list of sub-operators, else that sub-operator's months. */
    public void loadData(String saleAgentId, int page) {
        CashWithdrawApi.callWhole(AppConfig.getInstance().create(MoneyService.class).belowIncome(saleAgentId, page), view);
    }
}
