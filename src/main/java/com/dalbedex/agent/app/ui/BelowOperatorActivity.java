/*
 * Shows the signed-in user's lower-level agents with their income data in a pull-to-refresh list.
 * A pull calls IncomePresenter.loadData with no agent id and page 1. The presenter answers through
 * onSuccess or onError, and both end the refresh state. A successful response also replaces the
 * adapter's items. Load-more sends no request and just finishes after 150 ms with no items. When a
 * user is stored, a StatusView retry is posted 250 ms after creation.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.data.BelowIncomeData;
import com.dalbedex.agent.app.ui.adapter.BelowOperatorAdapter;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.List;

/**
 * 我的下级经纪人
 */
public class BelowOperatorActivity extends CommonSecToolbarActivity implements IncomePresenter.Callback<BaseData<List<BelowIncomeData>>> {

    /**
     * Built at field initialisation with this activity as the callback, so both results of
     * loadData come back to onSuccess and onError.
     */
    private IncomePresenter presenter = new IncomePresenter(this);

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sv_status)
    StatusView svStatus;
    @BindView(R.id.rrl_refresh)
    RefreshRecyclerLayout rrlRefresh;

    private BelowOperatorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field because onSuccess fills it directly, while the
        // RecyclerView holds the LoadWrapper around it.
        rvData.setAdapter(new LoadWrapper(this, adapter = new BelowOperatorAdapter(this)));
        rrlRefresh.addListener(new PullRefreshLayout.OnRefreshListenerAdapter() {

            // Ends the load shortly after with no further items
            @Override
            public void onLoading() {
                rrlRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rrlRefresh.onDataLoaded(true, null);

                    }
                }, 150);
            }

            @Override
            public void onRefresh() {
                // No agent id is given, unlike the detail screen, and the page is always 1, so
                // every refresh reloads the first page.
                presenter.loadData(null, 1);
            }
        });
        // With no stored user the automatic retry is skipped, and the list stays empty until the
        // user pulls.
        if (User.getUser(AppContext.getContext()) == null) {
            return;
        }
        svStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                svStatus.retry();
            }
        }, 250);
    }

    @Override
    protected void buildIntentExtras(Bundle extras) {
        super.buildIntentExtras(extras);
        // These extras give the base secondary activity its content layout and toolbar title.
        extras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_below_operator);
        extras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_below_operator));
    }

    @Override
    public void onSuccess(BaseData<List<BelowIncomeData>> data, int supportYear, String path) {
        // The refresh state is ended before the adapter is touched, and this also happens when
        // data or its list is null.
        rrlRefresh.onDataLoaded(true, data != null ? data.getData() : null);
        if (data != null) {
            if (data.getData() != null) {
                // Clearing first makes a refresh replace the old rows instead of appending to
                // them. A null list leaves the old rows in place.
                adapter.clear();
                adapter.updateItems(data.getData());
            }
        }
    }

    @Override
    public void onError(int states, String message) {
        // A failure ends the refresh with no items, and the adapter keeps whatever it showed
        // before.
        rrlRefresh.onDataLoaded(false, null);
    }
}
