/*
 * Lists the signed-in user's ad orders, ten per page, in a pull-to-refresh list. A refresh or a
 * load-more gesture asks the presenter for a page, and the answer comes back to this fragment as
 * its result callback. onSuccess takes its second argument as the page just loaded: page 0
 * replaces the rows, and any later page is passed to the adapter's submitList. pageIndex is the
 * state the gestures and the answers share.
 */
package com.velnonex.adactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;

import java.util.List;
import java.util.Locale;

/**
 * The orders screen's ad page (route /ad/orderlist): the user's own ad orders, uploads and order
 * numbers, with their campaign, review status and reward, paged.
 */
public class AdOrderFragment extends BaseFragment implements ResultCallback<BaseData<BaseData.BaseInfoData<List<AdOrder>>>> {
    private final AdDetailPresenter api = new AdDetailPresenter();
    private View rootView;
    private RefreshRecyclerLayout refreshLayout;
    private OrderAdapter adapter;
    /**
     * The next page to request: a refresh resets it to 0, and each non-null answer sets it to the
     * loaded page plus one.
     */
    private int pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept, so the list, adapter, listener and first auto refresh
        // are not set up again when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ad, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.rv_data);
            refreshLayout = rootView.findViewById(R.id.rrl_refresh);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The reference to the inner OrderAdapter is kept so onSuccess can fill it directly,
            // while the LoadWrapper sits in front of it.
            recyclerView.setAdapter(new LoadWrapper(getContext(), adapter = new OrderAdapter()));
            refreshLayout.addListener(new PullRefreshLayout.OnRefreshListenerAdapter() {
                @Override
                public void onLoading() {
                    // Requests pageIndex, the page after the last one that loaded.
                    api.loadOrders(pageIndex, 10, AdOrderFragment.this);
                }

                @Override
                public void onRefresh() {
                    // Going back to page 0 makes onSuccess replace the rows instead of adding to
                    // them.
                    pageIndex = 0;
                    api.loadOrders(pageIndex, 10, AdOrderFragment.this);
                }
            });
            refreshLayout.autoRefresh(0);
        }
        return rootView;
    }

    @Override
    public void onSuccess(BaseData<BaseData.BaseInfoData<List<AdOrder>>> response, int page, String msg) {
        // Both a missing envelope payload and a missing list end up as null orders.
        List<AdOrder> orders = response.getData() == null ? null : response.getData().getData();
        // The layout hears of success before the null check, so its indicator stops even when no
        // list came back.
        refreshLayout.onDataLoaded(true, orders);
        if (orders == null) {
            // pageIndex stays as it was, so the next load asks for the same page again.
            return;
        }
        // For example, after page 2 loads, the next load-more requests page 3.
        pageIndex = page + 1;
        // Page 0 first clears the old rows, so a refresh never keeps stale orders.
        if (page == 0) {
            adapter.clear();
            adapter.updateItems(orders);
        } else {
            adapter.submitList(orders);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // pageIndex does not move, so pulling up again retries the page that failed.
        refreshLayout.onDataLoaded(false, null);
    }

    private class OrderAdapter extends BaseDiffAdapter<AdOrder, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_order, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // ORDER_RETURN rows show the order-number label with the content; every other type
            // shows the uploaded-picture label. Time is shown as yyyy-MM-dd HH:mm.
            AdOrder order = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(order.getAdName());
            ((TextView) holder.itemView.findViewById(R.id.tv_order)).setText("ORDER_RETURN".equals(order.getType())
                    ? MoneyFormat.concat("订单号: ", order.getContent()) : "上传图片");
            ((TextView) holder.itemView.findViewById(R.id.tv_time_start))
                    .setText(NumberUtils.formatDate(order.getCreateAt(), "yyyy-MM-dd HH:mm"));
            // Any status other than PASS or REJECT, PEND or null included, shows as pending
            // review. The reward is in fen and is divided by 100 to two decimals, so "1250" shows
            // as 12.50.
            String status = "PASS".equals(order.getStatus()) ? "已通过" : "REJECT".equals(order.getStatus()) ? "已拒绝" : "待审核";
            ((TextView) holder.itemView.findViewById(R.id.tv_status)).setText(status);
            ((TextView) holder.itemView.findViewById(R.id.tv_fy)).setText(MoneyFormat.concat("返佣 ¥",
                    String.format(Locale.CHINA, "%.2f", NumberUtils.toFloat(order.getAmount()) / 100)));
        }

        @Override
        protected boolean areItemsSame(AdOrder oldItem, AdOrder newItem) {
            // Only the very same instance counts as the same item or the same content.
            return oldItem == newItem;
        }

        @Override
        protected boolean areContentsSame(AdOrder oldItem, AdOrder newItem) {
            return oldItem == newItem;
        }
    }
}
