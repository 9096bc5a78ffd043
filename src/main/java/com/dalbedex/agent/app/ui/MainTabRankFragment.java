/*
 * Shows a ranking web page inside a pull-to-refresh layout. Pulling down reloads the page, and the
 * first visible load of the tab starts that same refresh. The views are inflated once and kept
 * across view recreation, while the status-bar fitting runs on every onCreateView.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbedex.agent.app.R;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.common.widget.AgentInnerWebView;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;

public class MainTabRankFragment extends BaseFragment {

    private View rootView;
    private AgentInnerWebView webView;
    private View container;
    private RefreshRecyclerLayout refreshLayout;

    private void initViews() {
        webView = (AgentInnerWebView) rootView.findViewById(R.id.aiwv_web_view);
        container = rootView.findViewById(R.id.cl_container);
        refreshLayout = (RefreshRecyclerLayout) rootView.findViewById(R.id.cpr_refresh);

        // The pull gesture is tied to the bridge web view inside AgentInnerWebView, not to the
        // wrapper itself.
        refreshLayout.setTargetView(webView.getBridgeWebView());
        refreshLayout.addListener(new PullRefreshLayout.OnRefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                reloadPage();
            }
        });
    }

    private void reloadPage() {
        // The refresh indicator is closed right away, before the page starts loading, so it does
        // not wait for the page to finish.
        refreshLayout.refreshComplete(true);
        webView.loadUrl2("https://dl.agentapp.example/static/app/rank.html");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rank, container, false);
            initViews();
        }
        // Runs on every view creation, including when the cached rootView is returned.
        ViewHelper.fitStatusBar(getContext(), this.container);
        return rootView;
    }

    @Override
    protected void onVisibleLazyLoad(boolean lazyLoaded, boolean lazyLoadedForever) {
        super.onVisibleLazyLoad(lazyLoaded, lazyLoadedForever);
        // On the first load after the tab is shown, the refresh layout is called with 0.
        if (!lazyLoaded) {
            refreshLayout.autoRefresh(0);
        }
    }
}
