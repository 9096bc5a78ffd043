package com.dalbedex.agent.app.ui.activity;

import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.SettingsService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.WXInfo;

import io.reactivex.Observable;

/**
 * Loads and saves the WeChat ID of the settings screen. The view hears the server's whole answer,
 * with the request's name ("loadWxInfo", "saveWxInfoSet") as the reason.
 */
public class WechatSignPresenter {
    private final ResultCallback view;

    public WechatSignPresenter(ResultCallback view) {
        this.view = view;
    }

    public void loadWxInfo() {
        request(AppConfig.getInstance().create(SettingsService.class).wxInfo(), "loadWxInfo");
    }

    /** visible is "true" or "false". */
    public void saveWxInfo(String agentId, String visible, String wxAccount) {
        request(AppConfig.getInstance().create(SettingsService.class).saveWxInfo(agentId, visible, wxAccount), "saveWxInfoSet");
    }

    @SuppressWarnings("unchecked")
    private void request(Observable<BaseData<WXInfo>> call, final String reason) {
        CashWithdrawApi.callChecked(call, new ResultCallback<BaseData<WXInfo>>() {
            @Override
            public void onSuccess(BaseData<WXInfo> data, int code, String msg) {
                view.onSuccess(data, code, reason);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(code, reason);
            }
        });
    }
}
