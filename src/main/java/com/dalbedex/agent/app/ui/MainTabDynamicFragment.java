/*
 * Shows a pull-to-refresh, paged list of DynamicData items fetched through a DynamicLoader, which
 * reports back to this fragment through its DataCallback methods. Pulling down resets the request
 * to page 0 and sends an agent-up event. Loading more requests whatever page the counter currently
 * holds. onDataLoaded advances the counter after every response, replaces the adapter's items for
 * page 0 and passes later pages to submitList. The root view and its setup are built only on the
 * first onCreateView.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.data.DynamicData;
import com.dalbedex.agent.app.ui.adapter.DynamicAdapter;
import com.dalbedex.agent.app.ui.widget.FastScrollLinearManager;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.ToastUtils;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.List;

public class MainTabDynamicFragment extends BaseFragment
        implements DynamicLoader.DataCallback<BaseData<BaseData.BaseInfoData<List<DynamicData>>>> {

    private View rootView;
    private RecyclerView recyclerView;
    private RefreshRecyclerLayout refreshLayout;
    private StatusView statusView;
    private DynamicAdapter adapter;
    /**
     * Holds the next page to request. It starts at 0 and is incremented in onDataLoaded even for
     * null or empty responses, but not in onLoadError.
     */
    private int page = 0;
    /**
     * Sent unchanged with every loader request.
     */
    private int pageSize = 4;
    /**
     * Built at field initialisation with this fragment as its callback, so it exists before
     * initViews starts the first refresh.
     */
    private DynamicLoader loader = new DynamicLoader(this);

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_dynamic_data);
        refreshLayout = rootView.findViewById(R.id.cpr_refresh);
        statusView = rootView.findViewById(R.id.sv_status);
        refreshLayout.addListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoading() {
                // -1 keeps the stored counter, which already points past the last loaded page. For
                // example, after pages 0 and 1 have loaded, it requests page 2.
                loadPage(-1);
            }

            @Override
            public void onRefresh() {
                loadFirstPage();
                // Only a pull-down refresh sends this event; loading more does not.
                EventActions.sendAgentUpMessage(getContext());
            }
        });
        recyclerView.setLayoutManager(new FastScrollLinearManager(getContext()));
        adapter = new DynamicAdapter(getActivity(),this,null);
        // The RecyclerView holds the LoadWrapper, while item updates still go to the inner adapter
        // field.
        recyclerView.setAdapter(new LoadWrapper(getContext(), adapter));
        refreshLayout.autoRefresh();
    }

    private void loadFirstPage() {
        loadPage(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing rootView keeps the views, adapter and loaded items when the view is recreated,
        // so initViews and its autoRefresh run only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dynamaic, container, false);
            initViews();
        }
        // Runs on every onCreateView call, unlike the setup above.
        ViewHelper.fitStatusBar(this.getContext(), rootView.findViewById(R.id.toolbar_container));
        return rootView;
    }

    @Override
    protected void onVisibleLazyLoad(boolean lazyLoaded, boolean lazyLoadedForever) {
        super.onVisibleLazyLoad(lazyLoaded, lazyLoadedForever);
        if (!lazyLoaded) {
            statusView.retry();
        }
    }

    // -1 keeps the current page and loads it (used for loading more)
    private void loadPage(int page) {
        if (page != -1) {
            this.page = page;
        }
        // Uses the field rather than the parameter, so a -1 call requests the stored page.
        loader.load(this.page, pageSize);
    }

    @Override
    public void onDataLoaded(BaseData<BaseData.BaseInfoData<List<DynamicData>>> data, int page, String tips) {
        // The counter moves before any null check, so an empty or null response still advances it.
        // The page parameter, which shadows the field, decides whether items are replaced or
        // passed to submitList.
        this.page++;
        if (data == null || data.getData() == null || data.getData().getData() == null){
            if (page == 0) {
                // In this branch the conditional always yields null, so a page-0 response without
                // a list gives the adapter null.
                adapter.updateItems(data != null && data.getData() != null ? data.getData().getData() : null);
            }
        }else{
            // An empty later page leaves the adapter untouched, while an empty page 0 passes null
            // to updateItems.
            if(!data.getData().getData().isEmpty()){
                if ( page == 0) {
                    // Clearing first makes a refreshed page 0 replace the old items.
                    adapter.clear();
                    adapter.updateItems(data.getData().getData());
                } else {
                    adapter.submitList(data.getData().getData());
                }
            }else{
                if(page == 0){
                    adapter.updateItems(null);
                }
            }
        }
        // The refresh layout is told the load succeeded whenever a response arrives, even a null
        // one. The info object and its list are passed only when present.
        if (data != null && data.getData() != null) {
                refreshLayout.onDataLoaded(true, data.getData(), data.getData().getData());
        } else {
            refreshLayout.onDataLoaded(true, null);
        }
    }

    @Override
    public void onLoadError(int code, String error) {
        // The counter is left unchanged, so the next load-more requests the same page again.
        refreshLayout.onDataLoaded(false, null);
        ToastUtils.showError(this.getContext(), code);
    }
}
