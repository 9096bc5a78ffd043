/*
 * Shows one type of team partners as a paged list, fetched through PartnerService into a
 * TeamPartnerAdapter wrapped in a LoadWrapper. After ButterKnife binds the views, setUp reads
 * "type" and "parentAgentId" from the arguments and wires pull-to-refresh and load-more to
 * loadPartners. The shared fields page and parentAgentId decide which request is sent next.
 * Refresh and the two team navigation events reset page to 0, and each non-empty result advances
 * it.
 */
package com.dalbedex.agent.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.service.PartnerService;
import com.dalbedex.agent.app.data.TeamPartner;
import com.dalbedex.agent.app.data.TeamPartnersWrap;
import com.dalbedex.agent.app.ui.activity.MyTeamActivity;
import com.dalbedex.agent.app.ui.adapter.TeamPartnerAdapter;
import com.viewshine.frameworkbase.utils.UtilList;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.DataCallback;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.List;

public class TeamPartnerFragment extends com.velnonex.common.BaseFragment {

    /**
     * Sent with every request, and also used to pick which navigation events this instance reacts
     * to.
     */
    public String type;
    /**
     * The TeamGoOriginalPage handler sets this to null, and TeamGoPage replaces it with the
     * event's recommendId.
     */
    public String parentAgentId;

    /**
     * Zero-based index of the next page to request. For example, after two non-empty pages have
     * loaded, page is 2.
     */
    public int page = 0;
    public int pageSize = 10;

    public TeamPartnerAdapter adapter;

    PartnerService partnerService = new PartnerService();

    @BindView(R.id.rrl_refresh)
    public RefreshRecyclerLayout mXRefreshView;

    @BindView(R.id.rv_data)
    public RecyclerView mRecyclerView;
    @BindView(R.id.sv_status)
    public StatusView statusView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_partner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setUp, which dereferences the @BindView fields.
        ButterKnife.bind(this, view);
        setUp();
        bindEvents();
    }

    private void bindEvents(){
        addAction(new ActionEvent<EventActions.TeamGoPage>() {
            @Override
            public void onEvent(EventActions.TeamGoPage data) {
                // Events carrying another type are ignored, so instances of this fragment with
                // different types can all receive the same events without crossing over.
                if(data.type.equals(TeamPartnerFragment.this.type)) {
                    parentAgentId = data.recommendId;
                    // Reset to the first page so the reload replaces rows belonging to the
                    // previous parent.
                    page = 0;
                    statusView.retry();
                }
            }
        });
        addAction(new ActionEvent<EventActions.TeamGoOriginalPage>() {
            @Override
            public void onEvent(EventActions.TeamGoOriginalPage data) {
                if(data.type.equals(TeamPartnerFragment.this.type)) {
                    parentAgentId = null;
                    page = 0;
                    statusView.retry();
                }
            }
        });
    }

    public void loadPartners(){
        partnerService.getTeamPartners(type, parentAgentId, page, pageSize, new DataCallback<TeamPartnersWrap>(this){
            @Override
            public void onSuccess(TeamPartnersWrap data, int code, String message) {
                // The host is cast to MyTeamActivity, so this fragment may only live in that
                // activity. The null check covers a fragment that has already been detached.
                MyTeamActivity activity = (MyTeamActivity) TeamPartnerFragment.this.getActivity();
                if(activity!=null) {
                    activity.loadTeamCounts();
                }
                List<TeamPartner> partners = data.getPartners();
                if(UtilList.isNotEmpty(partners)) {
                    // On page 0, old rows are cleared before adding, so a refresh replaces the
                    // list. Later pages append: a first page of 10 rows moves page to 1, and the
                    // next 10 rows are added after them with page becoming 2.
                    if(page==0 && UtilList.isNotEmpty(adapter.getPartners())){
                        adapter.clearPartners();
                    }
                    adapter.addPartners(partners);
                    page++;
                } else {
                    // An empty first page clears the list and notifies the adapter itself. An
                    // empty later page changes neither the list nor page.
                    if(page==0) {
                        adapter.clearPartners();
                        adapter.notifyDataSetChanged();
                    }
                }
                // Success is reported with the received list, whether or not it had rows.
                mXRefreshView.onDataLoaded(true, data.getPartners());
            }

            @Override
            public void onError(int code, String message) {
                // page is not advanced on failure, so the next load asks for the same page again.
                mXRefreshView.onDataLoaded(false, null);
            }
        });
    }

    protected void setUp() {
        // The fragment must be created with an arguments bundle, otherwise getArguments() returns
        // null here.
        type = getArguments().getString("type");
        parentAgentId = getArguments().getString("parentAgentId");

        adapter = new TeamPartnerAdapter(null, getActivity(), type);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(new LoadWrapper(getContext(), adapter));
        // The view was attached before it had an adapter: bind load-more to it now.
        mXRefreshView.clearLoadState(true);
        mXRefreshView.addListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoading() {
                loadPartners();
            }

            @Override
            public void onRefresh() {
                // Restarting at page 0 makes the success path clear the old rows. onLoading keeps
                // page so it fetches the next one.
                page = 0;
                loadPartners();
            }
        });
        // The first retry runs 150 ms after setup rather than immediately.
        statusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusView.retry();
            }
        }, 150);
    }
}
