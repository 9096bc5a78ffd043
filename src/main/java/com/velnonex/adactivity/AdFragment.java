/*
 * Shows a paged list of ads, filtered by the "activityStatusList" argument and fetched from
 * AdDetailPresenter 10 at a time. Pull-to-refresh resets pageIndex to 0, and load-more requests
 * the current pageIndex. Each non-null response moves pageIndex on by one. statusView.retry is
 * called after setup and again on every DataChangedEvent.
 */
package com.velnonex.adactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.umeng.Analytics;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.List;

public class AdFragment extends BaseFragment implements ResultCallback<BaseData<BaseData.BaseInfoData<List<AdvertiseVo>>>> {
    private AdDetailPresenter api = new AdDetailPresenter();

    private View rootView;
    private StatusView statusView;
    private RecyclerView recyclerView;
    private AdAdapter adapter;
    private RefreshRecyclerLayout refreshLayout;
    /**
     * The index of the next page to request; only a non-null response moves it on.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so views and listeners are set up only once even when the
        // view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ad, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_data);
        statusView = rootView.findViewById(R.id.sv_status);
        refreshLayout = rootView.findViewById(R.id.rrl_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // LoadWrapper wraps the adapter, while the inner adapter is kept in a field for the
        // updates made in onSuccess.
        recyclerView.setAdapter(new LoadWrapper(getContext(), adapter = new AdAdapter(getContext())));

        subscribeEvents();
        refreshLayout.addListener(new PullRefreshLayout.OnRefreshListenerAdapter() {
            @Override
            public void onLoading() {
                requestData();
            }

            @Override
            public void onRefresh() {
                pageIndex = 0;
                requestData();
            }
        });
        // Posts retry on the status view 150 ms after setup.
        statusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusView.retry();
            }
        }, 150);
        Analytics.onEvent(getContext(), "AD_Click");
    }

    private void subscribeEvents() {
        addAction(new ActionEvent<DataChangedEvent>() {
            @Override
            public void onEvent(DataChangedEvent dataChangedEvent) {
                statusView.retry();
            }
        });
    }

    private void requestData() {
        // Without arguments no request is sent, and onDataLoaded is not called for this load.
        if (getArguments() == null) return;
        api.loadList(getArguments().getStringArrayList("activityStatusList"), pageIndex, pageSize, this);
    }

    @Override
    public void onSuccess(BaseData<BaseData.BaseInfoData<List<AdvertiseVo>>> response, int page, String msg) {
        // Tells the refresh layout the load succeeded even for a null response, passing null data.
        refreshLayout.onDataLoaded(true, response == null || response.getData() == null ? null : response.getData().getData());
        if (response == null || response.getData() == null) {
            return;
        }
        pageIndex = pageIndex + 1;
        // page 0 clears the list and replaces it. Any other page goes through submitList
        // instead.
        if (page == 0) {
            adapter.clear();
            adapter.updateItems(response.getData().getData());
        } else {
            adapter.submitList(response.getData().getData());
        }
    }

    @Override
    public void onError(int responseStatus, String errorMsg) {
        // pageIndex is left unchanged, so the next load asks for the same page again.
        refreshLayout.onDataLoaded(false, null);
    }


}
