/*
 * Shows agent upgrade requests in two tabs: pending and approved. setupTabs fills a pager with two
 * ItemFragment pages (type 1 requests "APPLY", type 2 requests "SUCCESS"), selects the pending tab
 * if neither tab is selected, and loads the pending count. It reloads that count on every
 * AgentItemPass event. onViewClicked keeps the tab labels, underlines and pager page in step. Each
 * ItemFragment pages through its server list with pull-to-refresh, resetting its page counter on
 * refresh and appending on load-more.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.core.AgentApi;
import com.dalbedex.agent.app.data.AgentItem;
import com.dalbedex.agent.app.data.AgentListData;
import com.dalbedex.agent.app.data.AgentRequestCount;
import com.dalbedex.agent.app.ui.adapter.AgentItemAdapter;
import com.dalbedex.agent.app.ui.widget.NoScrollViewPager;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.AgentTabAdapter;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.ArrayList;
import java.util.List;

public class AgentUpRequestListFragment extends BaseFragment {

    @BindView(R.id.tv_wait_pass)
    TextView tvWaitPass;
    @BindView(R.id.line_tv_title)
    View lineWaitPass;
    @BindView(R.id.tv_already_pass)
    TextView tvAlreadyPass;
    @BindView(R.id.line_tv_super_search)
    View lineAlreadyPass;
    @BindView(R.id.nsvp_pager)
    NoScrollViewPager nsvpPager;
    Unbinder unbinder;

    private void setupTabs(){
        List<Fragment> fragments = new ArrayList<>();
        // Pager page 0 holds the pending list (type 1) and page 1 the approved list (type 2).
        fragments.add(ItemFragment.newInstance(1));
        fragments.add(ItemFragment.newInstance(2));
        AgentTabAdapter agentTabAdapter = new AgentTabAdapter(getChildFragmentManager(), fragments);
        nsvpPager.setAdapter(agentTabAdapter);
        // The single & evaluates both sides, and the test is true only when neither tab is
        // selected, as on first creation; the pending tab is then selected.
        if (!tvWaitPass.isSelected() &! tvAlreadyPass.isSelected())onViewClicked(tvWaitPass);
        // Approving or rejecting an item posts AgentItemPass, and the pending count is re-fetched
        // so the pending tab label stays current.
        addAction(new ActionEvent<EventActions.AgentItemPass>() {
            @Override
            public void onEvent(EventActions.AgentItemPass eventAction) {
                loadPendingCount();
            }
        });
        loadPendingCount();
    }
    private void loadPendingCount(){
        AgentApi.getAgentRequestCount(new ResultCallback<BaseData<AgentRequestCount>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseData<AgentRequestCount> result, int source, String secondSource) {
                if (result == null || result.getData() == null) return;
                // For example, a count of 3 gives "待通过(3)". A null result or null data returns
                // early, and errors are ignored, so the label keeps its previous text.
                tvWaitPass.setText(MoneyFormat.concat("待通过", "(", result.getData().getCount(), ")")
                );
            }

            @Override
            public void onError(int source, String secondSource) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_up_request_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupTabs();
        Analytics.onEvent(getContext(), "Agent_Apply_List");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_wait_pass, R.id.tv_already_pass})
    public void onViewClicked(View view) {
        // intsex is 1 for the pending tab and 0 for any other view, which here can only be the
        // approved tab.
        int intsex;
        if (view.getId()==R.id.tv_wait_pass){
            intsex = 1;
        }else {
            intsex = 0;
        }

        tvWaitPass.setSelected(intsex!=0);
        tvAlreadyPass.setSelected(intsex==0);
        lineWaitPass.setSelected(intsex!=0);
        lineAlreadyPass.setSelected(intsex==0);

        // intsex 1 shows page 0 and intsex 0 shows page 1; passing false switches pages without a
        // scroll animation.
        nsvpPager.setCurrentItem(intsex==0 ? 1 : 0, false);
    }

    public static class ItemFragment extends BaseFragment {
        Unbinder unbinder;
        @BindView(R.id.rv_data)
        RecyclerView rvData;
        @BindView(R.id.rrl_refresh)
        RefreshRecyclerLayout rrlRefresh;
        @BindView(R.id.sv_status)
        StatusView svStatus;

        private AgentItemAdapter adapter;
        /**
         * Index of the next page to request; it is reset to 0 on refresh and advanced after each
         * successful load.
         */
        private int page = 0;
        private int type;
        private int pageSize = 10;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.common_refresh_status, container, false);
            unbinder = ButterKnife.bind(this, view);

            // Without arguments, type stays 0, which loadData treats like 2 and requests
            // "SUCCESS".
            if (getArguments()!=null){
                type = getArguments().getInt("type");
            }
            rvData.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter field is assigned inside this call, so loadData appends to the same
            // adapter that the LoadWrapper shows.
            rvData.setAdapter(new LoadWrapper(getContext(),
                    adapter = new AgentItemAdapter(getContext(), this)));
            rrlRefresh.autoRefresh();
            rrlRefresh.addListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onLoading() {
                    loadData();
                }

                @Override
                public void onRefresh() {
                    // A refresh restarts from page 0, while onLoading keeps the counter and
                    // fetches the next page.
                    page = 0;
                    loadData();
                }
            });
            addAction(new ActionEvent<EventActions.AgentItemPass>() {
                @Override
                public void onEvent(EventActions.AgentItemPass eventAction) {
                    // svStatus is null once the view has been unbound, so the retry runs only
                    // while the view exists.
                    if (svStatus != null)svStatus.retry();
                }
            });
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        private void loadData(){
            AgentApi.getAgentList(type == 1 ? "APPLY" : "SUCCESS",
                    page, pageSize, new ResultCallback<BaseData<AgentListData>>() {

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(BaseData<AgentListData> result, int source, String secondSource) {
                            // A null result or null data becomes a null list, which is still
                            // reported as a successful load.
                            List<AgentItem> list =
                                    result == null || result.getData() == null ? null : result.getData().getData();
                            rrlRefresh.onDataLoaded(true, list);
                            if (adapter == null) return;
                            // page advances after every success, including an empty or null list.
                            page++;
                            // A callback with source 0 replaces all items; any other source
                            // appends through submitList.
                            if (source == 0){
                                adapter.clear();
                                adapter.updateItems(list);
                            }else{
                                adapter.submitList(list);
                            }
                        }

                        @Override
                        public void onError(int source, String secondSource) {
                            // On failure page is unchanged, so the next load or refresh requests
                            // the same page again.
                            rrlRefresh.onDataLoaded(false, null);
                        }
                    });
        }

        /**
         * The type is stored in the arguments under "type", and onCreateView reads it back.
         */
        public static ItemFragment newInstance(int i) {
            Bundle args = new Bundle();
            args.putInt("type", i);
            ItemFragment fragment = new ItemFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected void onVisibleLazyLoad(boolean lazyLoaded, boolean lazyLoadedForever) {
            super.onVisibleLazyLoad(lazyLoaded, lazyLoadedForever);
            // Only the first visible load posts this call, 150 ms later.
            if (!lazyLoaded)svStatus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view can be destroyed during the 150 ms delay, and svStatus is nulled by
                    // unbind, so it is checked again before the retry.
                    if (svStatus != null) {
                        svStatus.retry();
                    }
                }
            }, 150);
        }
    }
}
