package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.EffectData;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.MoneyService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.util.List;

/**
 * Effect data: the clicks, orders and income per day or month, of the user or of the user's A level.
 */
public class AgentDataPresenter {

    public interface Callback<T> {
        void onDataLoaded(T response, int pageNo, String keyword);

        void onDataFailed(int code, String message);
    }

    private final Callback<BaseData<List<EffectData>>> view;

    public AgentDataPresenter(Callback<BaseData<List<EffectData>>> view) {
        this.view = view;
    }

    /** dateType "day" or "month"; scope "P" (personal) or "A" (A team). */
    public void loadEffectData(String dateType, String scope) {
        CashWithdrawApi.callWhole(AppConfig.getInstance().create(MoneyService.class).effectData(dateType, scope),
                new ResultCallback<BaseData<List<EffectData>>>() {
                    @Override
                    public void onSuccess(BaseData<List<EffectData>> data, int code, String msg) {
                        view.onDataLoaded(data, 0, null);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.onDataFailed(code, msg);
                    }
                });
    }
}
