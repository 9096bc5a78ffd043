/*
 * A screen showing effect data for the signed-in agent, filtered by scope (personal "P" or team
 * "A") and period ("day" or "month"). Clicking a selector updates its highlight and the matching
 * parameter field, then calls statusView.retry(). The pull-refresh listener calls loadData, which
 * sends the current dateType and teamScope to the presenter. The presenter replies through
 * onDataLoaded or onDataFailed, which feed the refresh layout and the adapter. Common users never
 * reach the presenter and get an empty successful load.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.EffectData;
import com.dalbedex.agent.app.ui.adapter.EffectDataAdapter;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.List;

/**
 * 效果数据
 */
public class EffectDataFragment extends BaseFragment implements AgentDataPresenter.Callback<BaseData<List<EffectData>>> {
    /**
     * Scope selectors: a click selects one and clears the other, so the selected one always
     * matches teamScope.
     */
    @BindView(R.id.tv_my_data)
    TextView tvMyData;
    @BindView(R.id.tv_a_team_data)
    TextView tvATeamData;
    /**
     * Period selectors, each paired with an underline view whose selected state is kept equal to
     * its text view's.
     */
    @BindView(R.id.tv_every_day)
    TextView tvEverDay;
    @BindView(R.id.line_every_day)
    View lineEveryDay;
    @BindView(R.id.tv_every_month)
    TextView tvEveryMonth;
    @BindView(R.id.line_every_month)
    View lineEveryMonth;

    /**
     * List of records; its adapter is replaced on every onCreateView.
     */
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.xrv_refresh)
    RefreshRecyclerLayout xrvRefresh;
    @BindView(R.id.sv_status)
    StatusView statusView;

    /**
     * Created in onCreateView with this fragment as its callback, so results arrive in
     * onDataLoaded and onDataFailed.
     */
    private AgentDataPresenter presenter;
    /**
     * Holds the bindings made in onCreateView until onDestroyView releases them.
     */
    private Unbinder unbinder;
    private EffectDataAdapter adapter;
    /**
     * Only "day" and "month" are assigned here; it is passed as the first argument to
     * loadEffectData.
     */
    private String dateType = "day";
    private String teamScope = "P";//P：个人A：团队

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the fragment framework adds the
        // returned view itself.
        View contentView = getLayoutInflater().inflate(R.layout.fragment_effect_data,container,false);
        // Binding must come before any use of the bound fields below.
        unbinder = ButterKnife.bind(this, contentView);

        presenter = new AgentDataPresenter(this);

        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvData.setAdapter(adapter = new EffectDataAdapter(getContext()));

        // Only onRefresh is handled, and no page number is passed, so each load asks for the whole
        // list for the current parameters.
        xrvRefresh.setAutoLoadingAble(false);
        xrvRefresh.addListener(new PullRefreshLayout.OnRefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // The selection is applied from dateType and teamScope only when neither scope tab is
        // selected, so a recreated view shows the parameters that loads will use.
        if (!tvMyData.isSelected() && !tvATeamData.isSelected()) {
            tvMyData.setSelected("P".equals(teamScope));
            tvATeamData.setSelected("A".equals(teamScope));
            tvEverDay.setSelected("day".equals(dateType));
            lineEveryDay.setSelected("day".equals(dateType));
            tvEveryMonth.setSelected("month".equals(dateType));
            lineEveryMonth.setSelected("month".equals(dateType));
        }

        // The first load starts 150 ms after the view is created. The null check matters because
        // unbinding clears statusView if the view is destroyed before the delay ends.
        statusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statusView != null) {
                    statusView.retry();
                }
            }
        }, 150);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and detaches the click listeners; a second call on the same
        // binding throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Shared handler for the four selectors, wired by the binding class through debounced click
     * listeners.
     */
    @OnClick({R.id.tv_my_data, R.id.tv_a_team_data, R.id.tv_every_day, R.id.tv_every_month})
    public void onParamClicked(View view) {
        switch (view.getId()) {
            // 个人数据
            case R.id.tv_my_data:
                tvMyData.setSelected(true);
                tvATeamData.setSelected(false);


                teamScope = "P";
                break;

            // A队数据
            case R.id.tv_a_team_data:
                tvMyData.setSelected(false);
                tvATeamData.setSelected(true);

                teamScope = "A";
                break;

            // 天数据
            case R.id.tv_every_day:
                tvEverDay.setSelected(true);
                lineEveryDay.setSelected(true);
                tvEveryMonth.setSelected(false);
                lineEveryMonth.setSelected(false);

                dateType = "day";
                break;

            // 月数据
            case R.id.tv_every_month:
                tvEverDay.setSelected(false);
                lineEveryDay.setSelected(false);
                tvEveryMonth.setSelected(true);
                lineEveryMonth.setSelected(true);

                dateType = "month";
                break;
        }
        // Runs after every click, including a click on an already selected option, so each click
        // starts a new load with the updated parameters.
        statusView.retry();
    }

    private void loadData() {
        // For a common user no request is made: the layout gets a successful load with null data.
        if (User.isCommon(getContext())) {
            xrvRefresh.onDataLoaded(true,null);
            return;
        }

        presenter.loadEffectData(dateType,teamScope);
    }

    @Override
    public void onDataLoaded(BaseData<List<EffectData>> response, int pageNo, String keyword) {
        // A null response passes null data, which still counts as a successful load.
        xrvRefresh.onDataLoaded(true,response == null ? null : response.getData());
        // The adapter receives the whole response, which may be null.
        adapter.setData(response);
    }

    @Override
    public void onDataFailed(int code, String message) {
        // A failure ends the refresh with the failed flag and no data; the adapter keeps its old
        // rows.
        xrvRefresh.onDataLoaded(false,null);
    }

}
