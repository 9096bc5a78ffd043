/*
 * A single callback, fixed at construction, receives every page. Each load gets a fresh
 * MoneyService and hands the result to CashWithdrawApi.call.
 */
package com.dalbedex.agent.app.ui.activity;

import com.dalbedex.agent.app.data.TxRecord;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.MoneyService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;

import java.util.List;

/**
 * Loads the user's withdrawal records a page at a time (pages count from 0).
 */
public class TxRecordLoader {

    /**
     * Marker type that adds nothing to ResultCallback.
     */
    public interface LoadCallback<T> extends ResultCallback<T> {
    }

    private final LoadCallback<List<TxRecord>> callback;

    public TxRecordLoader(LoadCallback<List<TxRecord>> callback) {
        this.callback = callback;
    }

    /**
     * The callback is given only the records, not the page index, so the caller must track which
     * page it asked for.
     */
    public void load(int pageIndex, int pageSize) {
        CashWithdrawApi.call(AppConfig.getInstance().create(MoneyService.class).withdrawRecords(pageIndex, pageSize), callback);
    }
}
