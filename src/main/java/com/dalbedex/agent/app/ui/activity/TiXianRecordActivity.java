/*
 * Shows the withdrawal records page by page in a pull-to-refresh RecyclerView. Pull-to-refresh and
 * load-more both call loadPage, which asks txRecordLoader for page pageIndex of pageSize items,
 * and the loader answers through this activity's onSuccess or onError. pageIndex is the shared
 * cursor: refresh sets it back to 0 and each non-empty page moves it forward, so an empty page
 * leaves it unchanged.
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalbedex.agent.app.R;
import com.velnonex.common.util.ToastUtil;
import com.dalbedex.agent.app.data.TxRecord;
import com.dalbedex.agent.app.ui.adapter.TxRecordAdapter;
import com.viewshine.frameworkbase.utils.UtilList;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.util.ToastUtils;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.List;

public class TiXianRecordActivity extends CommonSecToolbarActivity implements TxRecordLoader.LoadCallback<List<TxRecord>> {

    @BindView(R.id.common_id_list_xrefreshview)
    public RefreshRecyclerLayout mXRefreshView;

    @BindView(R.id.common_id_list_recyclerview)
    public RecyclerView mRecyclerView;

    public TxRecordAdapter txRecordAdapter;

    /**
     * Index of the next page to request; it moves forward only on a non-empty reply.
     */
    public int pageIndex = 0;
    public int pageSize = 10;
    private TxRecordLoader txRecordLoader;

    @BindView(R.id.sv_status)
    public StatusView statusView;

    /**
     * The loader gets this activity as its LoadCallback.
     */
    public TiXianRecordActivity() {
        txRecordLoader = new TxRecordLoader(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the adapter, the refresh listener and the delayed status call.
        initList();
    }

    @Override
    protected void buildIntentExtras(Bundle extrasBuilder) {
        super.buildIntentExtras(extrasBuilder);
        extrasBuilder.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_tx_records);
        extrasBuilder.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_tixian_record));
    }

    public void loadPage() {
        txRecordLoader.load(pageIndex, pageSize);
    }

    @Override
    public void onSuccess(List<TxRecord> data, int code, String msg) {
        // The refresh layout hears about every successful reply, empty or not, before the list is
        // updated.
        mXRefreshView.onDataLoaded(true, data);
        if (UtilList.isNotEmpty(data)) {
            // Page 0 replaces the list content, so a refresh drops the earlier pages; later pages
            // go to submitList. Example: after the first page pageIndex is 1, so the next
            // load-more asks for page 1 with 10 items.
            if (pageIndex == 0) {
                txRecordAdapter.clear();
                txRecordAdapter.updateItems(data);
            } else {
                txRecordAdapter.submitList(data);
            }
            pageIndex++;
        } else {
            // An empty first page shows no toast; an empty later page tells the user there is no
            // more data.
            if (pageIndex > 0) {
                ToastUtil.show(this, "没有数据了");
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        mXRefreshView.onDataLoaded(false, null);
        ToastUtils.showError(this, code);
    }

    protected void initList() {
        txRecordAdapter = new TxRecordAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is wrapped in LoadWrapper, and the layout manager and adapter are both set
        // before the refresh listener is added.
        mRecyclerView.setAdapter(new LoadWrapper(this, txRecordAdapter));
        mXRefreshView.addListener((new PullRefreshLayout.OnRefreshListener() {
            public void onLoading() {
                loadPage();
            }

            public void onRefresh() {
                pageIndex = 0;
                loadPage();
            }
        }));

        // No page is requested here directly; statusView.retry is posted with a 150 ms delay.
        statusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusView.retry();
            }
        }, 150);
    }

}
