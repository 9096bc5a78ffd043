/*
 * Shows two paged order lists, pay orders and settled orders, under two tab labels, fetching from
 * CashWithdrawApi for the current orderType and mode. Pull-to-refresh and load-more both go
 * through loadOrders, which requests the selected tab's list at pageIndex and the other tab's
 * first page only to refresh its count in the label. Each reply arrives in an OrderListCallback
 * that updates the label total and, for the paged request only, fills the adapter through
 * handleOrderResult, which advances pageIndex. pageIndex, selectedTab, mode and orderType are
 * shared by all these paths.
 */
package com.dalbedex.agent.app.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.data.Order;
import com.dalbedex.agent.app.ui.adapter.OrderAdapter;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.DataCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderDetailListFragment extends BaseFragment {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sv_status)
    StatusView svStatus;
    @BindView(R.id.rrl_refresh)
    RefreshRecyclerLayout rrlRefresh;

    @BindView(R.id.tv_order_pay)
    TextView tvOrderPay;
    @BindView(R.id.line_order_pay)
    View lineOrderPay;
    @BindView(R.id.tv_order_payed)
    TextView tvOrderPayed;
    @BindView(R.id.line_order_payed)
    View lineOrderPayed;

    /**
     * Kept across onCreateView calls so a second call returns the same view without rebinding or
     * rerunning initView.
     */
    private View rootView;
    private OrderAdapter adapter;

    private String orderType = "P";
    /**
     * 1 means the pay-orders tab, 2 the settled-orders tab; loadOrders uses it to pick which list
     * is paged.
     */
    private int selectedTab = 1;
    /**
     * Chooses the request family in loadOrders: 3 and 4 have their own endpoints, any other value
     * uses the default ones.
     */
    private int mode = 1;

    /**
     * Next page to request; handleOrderResult sets it to the loaded page plus one.
     */
    private int pageIndex = 0; //当前第几页，从 0 开始
    private int pageSize = 10; //每页大小

    private CashWithdrawApi orderApi = new CashWithdrawApi();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_tao, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    @OnClick({R.id.tv_order_pay, R.id.tv_order_payed})
    public void onTypeClicked(View view) {
        boolean flag = view.getId() == R.id.tv_order_pay;
        // The tab only decides which list loadOrders pages; nothing is fetched directly here.
        selectedTab = flag ? 1 : 2;
        tvOrderPay.setTypeface(selectedTab == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tvOrderPay.setSelected(flag);
        lineOrderPay.setSelected(flag);
        tvOrderPayed.setTypeface(selectedTab == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tvOrderPayed.setSelected(!flag);
        lineOrderPayed.setSelected(!flag);

        showStatusDelayed();
    }

    /**
     * Returns this so it can be chained after construction; it triggers no reload.
     */
    public OrderDetailListFragment setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Resetting pageIndex makes the next load start from the first page of the new type.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
        pageIndex = 0;

        showStatusDelayed();
    }

    private void initView() {
        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter(getContext());
        // The RecyclerView gets the LoadWrapper around the adapter, while data is pushed into the
        // inner adapter.
        LoadWrapper wrapper = new LoadWrapper(getContext(), adapter);
        rvData.setAdapter(wrapper);

        rrlRefresh.addListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts from page 0, whereas onLoading keeps the current
                // pageIndex to fetch the next page.
                pageIndex = 0;
                loadOrders();
            }

            @Override
            public void onLoading() {
                loadOrders();
            }
        });
        // Selects the pay tab by default only when neither tab is already selected.
        if (!tvOrderPayed.isSelected() && !tvOrderPay.isSelected()) {
            onTypeClicked(tvOrderPay);
        }
        rrlRefresh.autoRefresh();
    }

    private void showStatusDelayed() {
        // Callers such as setOrderType may run before the views are bound, when svStatus is still
        // null.
        if (svStatus == null) return;
        // The 150 ms timer runs off the main thread, and the result is observed on the main thread
        // because retry touches a view.
        addDisposable(Observable.timer(150, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        svStatus.retry();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    private void loadOrders() {
        // For this user kind, the refresh is finished with no data and no request is made.
        if (User.isCommon(getContext())) {
            rrlRefresh.onDataLoaded(true, null);
            return;
        }
        switch (mode) {
            case 3:
                if (selectedTab == 1) {
                    // Example: with tab 1 and pageIndex 2, pay orders page 2 fills the list while
                    // settled page 0 (size 10) only updates its label count.
                    fetchPayOrdersMode3(pageIndex, pageSize, false);
                    fetchPayedOrdersMode3(0, 10, true);
                } else {
                    fetchPayOrdersMode3(0, 10, true);
                    fetchPayedOrdersMode3(pageIndex, pageSize, false);
                }
                break;
            case 4:
                if (selectedTab == 1) {
                    fetchPayOrdersMode4(pageIndex, pageSize, false);
                    fetchPayedOrdersMode4(0, 10, true);
                } else {
                    fetchPayOrdersMode4(0, 10, true);
                    fetchPayedOrdersMode4(pageIndex, pageSize, false);
                }
                break;
            default:
                if (selectedTab == 1) {
                    fetchPayOrders(pageIndex, pageSize, false);
                    fetchPayedOrders(0, 10, true);
                } else {
                    fetchPayOrders(0, 10, true);
                    fetchPayedOrders(pageIndex, pageSize, false);
                }
                break;
        }
    }

    /**
     * isPayTab is true here, so the reply updates the pay label; each fetch method below differs
     * only in endpoint and that flag.
     */
    private void fetchPayOrders(int pageNo, int pageSize, boolean countItem) {
        orderApi.requestPayOrders(orderType, pageNo, pageSize, new OrderListCallback(countItem, true));
    }

    //结算订单
    private void fetchPayedOrders(int pageNo, int pageSize, boolean countItem) {
        orderApi.requestPayedOrders(orderType, pageNo, pageSize, new OrderListCallback(countItem, false));
    }

    public void fetchPayOrdersMode3(int pageNo, int pageSize, boolean countItem) {
        orderApi.requestPayOrdersMode3(orderType, pageNo, pageSize, new OrderListCallback(countItem, true));
    }

    public void fetchPayOrdersMode4(int pageNo, int pageSize, boolean countItem) {
        orderApi.requestPayOrdersMode4(orderType, pageNo, pageSize, new OrderListCallback(countItem, true));
    }

    public void fetchPayedOrdersMode4(int pageNo, int pageSize, boolean countItem) {
        orderApi.requestPayedOrdersMode4(orderType, pageNo, pageSize, new OrderListCallback(countItem, false));
    }

    public void fetchPayedOrdersMode3(int pageNo, int pageSize, boolean countItem) {
        orderApi.requestPayedOrdersMode3(orderType, pageNo, pageSize, new OrderListCallback(countItem, false));
    }

    /**
     * Only the paged request reaches here, so count-only replies never change pageIndex.
     */
    private void handleOrderResult(List<Order> orders, int pageNo) {
        rrlRefresh.onDataLoaded(true, orders);
        // Page 0 replaces the adapter contents; any later page goes to submitList.
        if (pageNo == 0) {
            if (orders == null) {
                adapter.updateItems(null);
            } else {
                adapter.updateItems(orders);
            }

        } else {
            adapter.submitList(orders);
        }
        // Example: a reply for page 0 sets pageIndex to 1, so the next onLoading asks for page 1.
        pageIndex = pageNo + 1;
    }

    private class OrderListCallback extends DataCallback<BaseData.BaseInfoData<List<Order>>> {

        /**
         * True for the other tab's request, which only refreshes its label total.
         */
        boolean countOnly;
        boolean isPayTab;

        OrderListCallback(boolean countOnly, boolean isPayTab) {
            super(OrderDetailListFragment.this);
            this.countOnly = countOnly;
            this.isPayTab = isPayTab;
        }

        @Override
        public void onSuccess(BaseData.BaseInfoData<List<Order>> rs, int pageNo, String msg) {
            // Label totals change only on first-page replies; a null result shows 0.
            if (pageNo == 0) {
                if (isPayTab) {
                    tvOrderPay.setText(MoneyFormat.concat("付款订单(", rs != null ? rs.getTotal() : 0, ")"));
                } else {
                    tvOrderPayed.setText(MoneyFormat.concat("结算订单(", rs != null ? rs.getTotal() : 0, ")"));
                }
            }
            if (!countOnly) {
                if (isPayTab) {
                    // The adapter is told which list it holds: "EFFECT" for pay orders, empty for
                    // settled orders.
                    adapter.setOrderType("EFFECT");
                } else {
                    adapter.setOrderType("");
                }
                handleOrderResult(rs == null ? null : rs.getData(), pageNo);
            }
        }

        @Override
        public void onError(int pageNo, String msg) {
            // Any failed request, count-only ones included, ends the refresh as unsuccessful.
            rrlRefresh.onDataLoaded(false, null);
        }
    }
}
