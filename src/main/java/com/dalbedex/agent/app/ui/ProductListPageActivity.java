/*
 * Shows the products saved in the local page list, with fresh details from the server, and lets
 * the user share them as one link or manage them. A pull refresh calls loadProducts, which reads
 * the saved ids from ProductListPageDao and fetches their promotion data. showProducts then writes
 * the result back to the DAO and fills the adapter in reverse order. The toolbar's right text
 * switches manage mode, where items can be selected and deleted. The selected state of ivSelect
 * and tvDelete is shared by every selection path through updateSelectionState.
 */
package com.dalbedex.agent.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.ProductListPage;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.dalbedex.agent.app.ui.adapter.PageListProductAdapter;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.User;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.SharedPrefs;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductListPageActivity extends CommonSecToolbarActivity {

    @BindView(R.id.rrl_refresh)
    RefreshRecyclerLayout rrlRefresh;
    @BindView(R.id.sv_status)
    StatusView svStatus;
    @BindView(R.id.fl_btn_container)
    View flBtnContainer;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_share_page_list)
    View tvSharePageList;
    @BindView(R.id.tv_share_title)
    View tvShareTitle;
    @BindView(R.id.cl_container_modify)
    ConstraintLayout clContainerModify;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    /**
     * Looked up by hand in initToolbar because it belongs to the base toolbar rather than this
     * content layout.
     */
    private TextView toolbarRightText;

    @BindView(R.id.tv_delete)
    View tvDelete;
    private PageListProductAdapter adapter;
    /**
     * The products as displayed, in reversed DAO order; sharing, counting and deleting all read
     * this list.
     */
    private List<Product> productList;

    @Override
    protected void buildIntentExtras(Bundle args) {
        super.buildIntentExtras(args);
        args.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_product_page_list);
        args.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_page_list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initToolbar();

        rvData.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView gets the LoadWrapper, but data, selection and click handling go through
        // the inner adapter kept in the field.
        rvData.setAdapter(new LoadWrapper(this, adapter = new PageListProductAdapter(this)));
        adapter.setItemClickListener(selectionListener);
        adapter.setSourceTag("summary");
        // Auto-loading is off because loadProducts fetches the whole list at once, with no paging.
        rrlRefresh.setAutoLoadingAble(false);
        initRefresh();


        initStatusView();
        // Calls retry on the status view a quarter second (250 ms) after creation.
        svStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                svStatus.retry();
            }
        },DateUtils.SECOND_IN_MILLIS / 4 );


        Analytics.onEvent(this, "Gather_Entrance_Click");
    }

    private void initStatusView() {
        svStatus.setLayout(R.layout.widget_pagelist_status_view);
        svStatus.setOnStatusChange(new StatusView.StatusChangeListener() {
            @Override
            public void onStatusChanged(int status) {
                // Only status 4 shows the go-hall button, and that status also hides the bottom
                // button bar.
                svStatus.findViewById(R.id.rtv_go_hall).setVisibility(status == 4 ? View.VISIBLE : View.GONE);
                if(status == 4){
                    flBtnContainer.setVisibility(View.GONE);
                }
            }
        });

        svStatus.findViewById(R.id.rtv_go_hall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventActions.sendMainPageGo(0);
                // CLEAR_TOP with NEW_TASK brings an existing MainActivity to the front and closes
                // the screens above it, after sendMainPageGo(0) has been sent.
                startActivity(new Intent().setClass(getApplicationContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }


    private void initToolbar() {
        toolbarRightText = findViewById(R.id.tv_toolbar_right);
        toolbarRightText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.cr_282828));
        // A visible share button means manage mode is off, so the label offers to start managing.
        toolbarRightText.setText(tvSharePageList.getVisibility() == View.VISIBLE ? R.string.title_manager : R.string.title_finish);
        toolbarRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // manageMode is true when switching into manage mode: the share button is hidden,
                // the edit bar is shown and items become selectable. Leaving clears the selection.
                // Both ways the select-all and delete flags reset to false. Only entering also
                // runs updateManageState.
                boolean manageMode = tvSharePageList.getVisibility() == View.VISIBLE;
                tvSharePageList.setVisibility(manageMode ? View.INVISIBLE : View.VISIBLE);
                clContainerModify.setVisibility(manageMode ? View.VISIBLE : View.INVISIBLE);
                toolbarRightText.setText(manageMode ? R.string.title_finish : R.string.title_manager);
                adapter.setSelectable(manageMode);
                if (!manageMode) {
                    adapter.clearSelection();
                }
                updateSelectionState(manageMode, false, false);
                Analytics.onEvent(ProductListPageActivity.this, "Gather_Manage");
            }
        });

    }

    private void initRefresh() {
        rrlRefresh.addListener(new PullRefreshLayout.OnRefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                rrlRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProducts();
                    }
                }, DateUtils.SECOND_IN_MILLIS / 4);
            }
        });

    }

    private void loadProducts() {
        List<ProductListPage> productListPages = ProductListPageDao.getProductListPageDao(this)
                .getProductListPages();
        // A null DAO result ends the refresh without touching the adapter. An empty one goes
        // through showProducts so that the list, the count and the DAO are all emptied.
        if (productListPages == null) {
            rrlRefresh.onDataLoaded(true, null);
            return;
        }

        if (StringUtil.isEmpty(productListPages)) {
            showProducts(null);
            return;
        }
        List<String> list = new ArrayList<>();
        for (ProductListPage productListPage : productListPages) {
            list.add(productListPage.getId());
        }
        // The server is asked for promotion data for every saved id under the "summary" tag. A
        // failure ends the refresh as unsuccessful and leaves the shown list as it was.
        new ProductDataLoader().loadPromotes(new DataCallback<List<PromoteData>>(this) {
            @Override
            public void onSuccess(List<PromoteData> promoteData, int type, String msg) {
                showProducts(promoteData);
            }

            @Override
            public void onError(int type, String msg) {
                super.onError(type, msg);
                rrlRefresh.onDataLoaded(false, null);
            }
        }, list, "summary");
    }

    public void showProducts(List<PromoteData> products) {
        ProductListPageDao dao = ProductListPageDao.getProductListPageDao(this);
        // A null response is treated as empty, and null entries are skipped, so the DAO and the
        // adapter never receive nulls.
        products = products == null ? new ArrayList<PromoteData>() : products;
        List<Product> productList = new ArrayList<>();
        for (PromoteData product : products) {
            if (product != null) {
                productList.add(product.parseProduct());
            }
        }
        // The DAO is rewritten in server order before the list is reversed for display. Swapping
        // these two lines would store the reversed order, and each refresh would flip it.
        dao.resetProductListPages(productList);
        Collections.reverse(productList);
        this.productList = productList;
        adapter.clearData();
        adapter.addData(productList);
        updateCountTitle();
        rrlRefresh.onDataLoaded(true, this.productList);
        flBtnContainer.setVisibility(StringUtil.isEmpty(productList) ? View.GONE : View.VISIBLE);
        // Passing true re-runs updateManageState against the new DAO contents while keeping the
        // current select-all and delete flags.
        updateSelectionState(true, ivSelect.isSelected(), tvDelete.isSelected());
    }

    private void updateCountTitle() {
        int countTitle = 0;
        if (StringUtil.isEmpty(productList)) {
            countTitle = 0;

        } else {
            countTitle = productList.size();
        }
        // titleView comes from the base activity; with 3 products the title reads 商品集合页(3).
        titleView.setText(MoneyFormat.concat("商品集合页" , "(" ,countTitle , ")"));
    }

    @OnClick(R.id.tv_share_page_list)
    public void onTvSharePageList() {
        User user = User.getUser(AppContext.getContext());
        // The guard ensures a user exists and at least one product is present, which the comma
        // trim and get(0) below rely on.
        if (user == null || StringUtil.isEmpty(productList)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Product product : productList) {
            builder.append(product.getId());
            builder.append(",");
        }
        // Drops the trailing comma: ids A and B build "A,B," and this leaves "A,B".
        builder.deleteCharAt(builder.length() - 1);

        String shareTitle = MoneyFormat.concat("精选商品集合，先领券再购物");


        SharedPrefs preferenceUtil
                = SharedPrefs.getInstance(com.velnonex.common.AppContext.getContext());

        String cmsUrl = preferenceUtil.getString(
                "CmsUrl",
                "https://m.shop.example/");

        String shareUrl = (cmsUrl);
        // the configured CMS address is ignored when this flag is set
        if (AppConfig.useDefaultCmsUrl) {
            shareUrl = "https://m.shop.example/";
        }
        // With ids A and B and agent 7, the text appended is
        // "/productCollection?ids=A,B&agentId=7".
        shareUrl += "/productCollection?" + "ids=" + builder.toString() +
                "&agentId=" + user.getAgentId();

        Navigator.share(this, new ShareUrlData(shareUrl, shareTitle,
                "更多全网宝贝优惠券请点击查看，总有一款适合你",
                productList.get(0).getProductImgUrl()), true);
        Analytics.onEvent(this,"Gather_Share");
    }


    @OnClick({R.id.iv_select, R.id.tv_select})
    public void onAllSelectClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select:
            case R.id.tv_select:
                // The toggle reads the current icon state. Select-all also turns on the delete
                // flag, and deselecting turns both flags off.
                boolean allOk = !ivSelect.isSelected();
                updateSelectionState(false, allOk, allOk);
                if (allOk) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
                break;

        }
    }

    @OnClick(R.id.tv_delete)
    public void onDeleteClicked() {
        ProductListPageDao dao = ProductListPageDao.getProductListPageDao(this);
        SparseBooleanArray selectedItems = adapter.getSelectedItems();
        List<Product> removeList = new ArrayList<>();
        // Selected positions index the adapter's data, and each selected product is removed from
        // the DAO right away, inside the loop.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (selectedItems.get(i)) {
                dao.removeProductListPage(((Product) adapter.getData().get(i)).getId());
                removeList.add((Product) adapter.getData().get(i));
            }
        }
        // By this point the DAO removals have already happened; these two checks only skip the
        // screen update.
        if (productList == null) {
            return;
        }
        if (StringUtil.isEmpty(removeList)) {
            return;
        }
        productList.removeAll(removeList);
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        updateCountTitle();
        if (StringUtil.isEmpty(productList)) {
            // Removing the last product shows the status view's empty state.
            svStatus.showEmpty();
        }
        // The delete flag is cleared because the selection was cleared, while the select-all flag
        // keeps its current state.
        updateSelectionState(true, ivSelect.isSelected(), false);
        ToastUtil.show(getApplicationContext(), getString(R.string.title_delete_success));
        Analytics.onEvent(ProductListPageActivity.this, "Gather_Delete");
    }

    /**
     * Runs after an item click and rescans every position. With 3 items and 1 selected,
     * allSelected becomes false and selectCount true, so the delete button lights up but
     * select-all does not. With zero items, allSelected stays true.
     */
    private View.OnClickListener selectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int itemCount = adapter.getItemCount();
            boolean allSelected = true;
            boolean selectCount = false;
            for (int i = 0; i < itemCount; i++) {
                if (!adapter.getSelectedItems().get(i)) {
                    allSelected = false;
                } else {
                    selectCount = true;
                }
            }
            updateSelectionState(false, allSelected, selectCount);
        }
    };

    /**
     * When isManager is true, the manage controls are first checked against the DAO; then the
     * select-all icon and delete button get the given flags.
     */
    private void updateSelectionState(boolean isManager, boolean all, boolean delete) {
        if (isManager) {
            updateManageState();
        }
        ivSelect.setSelected(all);
        tvDelete.setSelected(delete);
    }

    private void updateManageState() {
        // An empty DAO forces manage mode off, shows the share button and hides the toolbar
        // toggle. Otherwise the share title is marked and the toggle stays visible.
        if (StringUtil.isEmpty(ProductListPageDao.getProductListPageDao(this).getProductListPages())) {
            adapter.setSelectable(false);
            tvShareTitle.setSelected(false);
            tvSharePageList.setVisibility(View.VISIBLE);
            clContainerModify.setVisibility(View.GONE);
            toolbarRightText.setVisibility(View.GONE);
        } else {
            tvShareTitle.setSelected(true);
            toolbarRightText.setVisibility(View.VISIBLE);
        }
    }

}
