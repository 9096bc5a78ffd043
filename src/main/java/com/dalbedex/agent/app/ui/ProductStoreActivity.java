/*
 * Shows one seller's store page: a header filled from a PromoteData.Seller passed in the launching
 * intent, then a grid of that seller's products fetched page by page through
 * ProductStorePresenter. buildIntentExtras reads the seller and sets the layout and title,
 * onCreate wires the sort bar, list and pull-to-refresh listener, and bindStoreHeader fills the
 * header from the same seller. Both refresh callbacks send the seller id, sortOrder, pageIndex and
 * pageSize to the presenter, and results come back through the ProductStoreView methods
 * onDataLoaded and onRequestError. pageIndex and sortOrder are the shared state: an accepted page
 * advances pageIndex, while a refresh or a sort change resets it to 0.
 */
package com.dalbedex.agent.app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.ProductSourceBinder;
import com.dalbedex.agent.app.ui.adapter.proadapter.ProductAdapter;
import com.dalbedex.agent.app.ui.adapter.viewholder.SortHolder;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.PromoteData;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.util.ToastUtils;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.List;

/**
 * 功能：商品库-查看店铺的列表
 *
 */

public class ProductStoreActivity extends CommonSecondaryActivity implements
        ProductStorePresenter.ProductStoreView, SortHolder.SortListener {
    private ProductStorePresenter presenter;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sv_status)
    StatusView svStatus;
    @BindView(R.id.rrl_refresh)
    RefreshRecyclerLayout rrlRefresh;
    /**
     * Seller shown on this page; only buildIntentExtras sets it, and it stays null when the intent
     * lacks it, which is why onCreate stops early.
     */
    private PromoteData.Seller seller;
    private ProductAdapter productAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Sort key sent with each loadProducts call; updateSortOrder changes it from the sort bar.
     */
    private String sortOrder = "DEFAULT";
    /**
     * Number of the next page to request: starts at 0, goes back to 0 on refresh and on a sort
     * change, and grows by one for each accepted page in onDataLoaded.
     */
    private int pageIndex = 0;
    /**
     * Products requested per page.
     */
    private int pageSize = 10;

    @BindView(R.id.main_sort_id_sort_container)
    View sortLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (seller == null) return; // closing: buildIntentExtras found no seller
        ViewHelper.fitStatusBar(this, toolbar);
        ViewHelper.fitStatusBar(this, findViewById(R.id.fl_top_part));
        presenter = new ProductStorePresenter(this);
        // The holder reports user changes to onSortChanged through the listener set below,
        // starting from a fresh SortState.
        SortHolder sortHolder = new SortHolder(this, sortLayout).applySortMode(3);
        sortHolder.bind(new SortHolder.SortState(), false);
        sortHolder.setSortListener(this);
        bindStoreHeader();
        // Starts as a one-column grid; the manager is kept in a field so onSortChanged can change
        // its span count later.
        rvData.setLayoutManager(gridLayoutManager = new GridLayoutManager(this, 1));
        // The adapter is kept apart from the LoadWrapper around it because onDataLoaded replaces,
        // appends and reads products through it directly.
        rvData.setAdapter(new LoadWrapper(this, productAdapter = new ProductAdapter(
                this, rrlRefresh, false)));
        // The onLoading() callback reuses the current pageIndex, so it asks for the page after the
        // last successful one; onRefresh sets it back to 0 first.
        rrlRefresh.addListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoading() {
                presenter.loadProducts(seller.getSellerId(), sortOrder, pageIndex, pageSize);
            }

            @Override
            public void onRefresh() {
                pageIndex = 0;
                presenter.loadProducts(seller.getSellerId(), sortOrder, pageIndex, pageSize);
            }
        });
        // Posting with a 150 ms delay makes retry run after onCreate has returned, not during it.
        svStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                svStatus.retry();
            }
        }, 150);
    }

    @Override
    protected void buildIntentExtras(Bundle extras) {
        ViewHelper.setupWindow(getWindow());
        extras.putInt(KEY_CONTENT_VIEW_ID, R.layout.activity_product_store);
        if (getIntent().getSerializableExtra("seller") instanceof PromoteData.Seller) {
            seller = (PromoteData.Seller) getIntent().getSerializableExtra("seller");
            extras.putString(KEY_TOOLBAR_TITLE, seller.getShopName());
        } else {
            finish();
        }
    }

    /**
     * Fills the store header from seller, so it must run after buildIntentExtras has set it. Each
     * of the three score rows follows one rule on its HighRate string: "1" gives theme_color text,
     * the fffef2 circle and "高"; "-1" gives cr_f5a623, the ffeccc circle and "低"; any other value,
     * null included, gives cr_93969d, the e5e6e6 circle and "平". Calling equals on the literal
     * means a null rate never throws.
     */
    private void bindStoreHeader() {
        View dataPart = findViewById(R.id.fl_store_container);
        ImageView ivStoreImage = dataPart.findViewById(R.id.iv_store_image);
        TextView tvStoreName = dataPart.findViewById(R.id.tv_store_name);
        TextView tvProductFrom = dataPart.findViewById(R.id.tv_product_from);
        TextView tvDescribeScore = dataPart.findViewById(R.id.tv_describe_score);
        TextView tvDescribeScoreLevel = dataPart.findViewById(R.id.tv_describe_score_level);
        TextView tvServerScore = dataPart.findViewById(R.id.tv_server_score);
        TextView tvServerScoreLevel = dataPart.findViewById(R.id.tv_server_score_level);
        TextView tvLogisticsScore = dataPart.findViewById(R.id.tv_logistics_score);
        TextView tvLogisticsScoreLevel = dataPart.findViewById(R.id.tv_logistics_score_level);
        // The coupon label in this header is always hidden on this page.
        dataPart.findViewById(R.id.tv_store_coupon).setVisibility(View.GONE);
        // The placeholder drawable shows in the image view until Glide has loaded the seller icon.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(seller.getIcon());
        requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.placeholder_padding_low));
        requestBuilder.into(ivStoreImage);
        tvStoreName.setText(seller.getShopName());

        ProductSourceBinder.bindPlatform(seller.getPlatType(), tvProductFrom);

        // The (Object) cast makes Java pick NumberUtils.format's Object overload for the score.
        tvDescribeScore.setText(NumberUtils.format((Object) seller.getDescScore(), 1));

        // Example: getDescScoreHighRate() returns "-1", so both the score and its level label turn
        // cr_f5a623, with "低" on the ffeccc circle.
        tvDescribeScore.setTextColor("1".equals(seller.getDescScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color) :
                "-1".equals(seller.getDescScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623) : ContextCompat.getColor(this, R.color.cr_93969d));
        tvDescribeScoreLevel.setTextColor("1".equals(seller.getDescScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color) :
                "-1".equals(seller.getDescScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623) : ContextCompat.getColor(this, R.color.cr_93969d));
        tvDescribeScoreLevel.setText("1".equals(seller.getDescScoreHighRate()) ? "高" :
                "-1".equals(seller.getDescScoreHighRate()) ? "低" : "平");
        tvDescribeScoreLevel.setBackgroundResource("1".equals(seller.getDescScoreHighRate()) ? R.drawable.shape_circle_fffef2 :
                "-1".equals(seller.getDescScoreHighRate()) ? R.drawable.shape_circle_ffeccc : R.drawable.shape_circle_e5e6e6);

        tvServerScore.setText(NumberUtils.format((Object) seller.getServiceScore(), 1));
        tvServerScore.setTextColor("1".equals(seller.getServiceScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color) :
                "-1".equals(seller.getServiceScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623) : ContextCompat.getColor(this, R.color.cr_93969d));
        tvServerScoreLevel.setTextColor("1".equals(seller.getServiceScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color) :
                "-1".equals(seller.getServiceScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623) : ContextCompat.getColor(this, R.color.cr_93969d));
        tvServerScoreLevel.setText("1".equals(seller.getServiceScoreHighRate()) ? "高" :
                "-1".equals(seller.getServiceScoreHighRate()) ? "低" : "平");
        tvServerScoreLevel.setBackgroundResource("1".equals(seller.getServiceScoreHighRate()) ? R.drawable.shape_circle_fffef2 :
                "-1".equals(seller.getServiceScoreHighRate()) ? R.drawable.shape_circle_ffeccc : R.drawable.shape_circle_e5e6e6);

        tvLogisticsScore.setText(NumberUtils.format((Object) seller.getExpressScore(), 1));
        tvLogisticsScore.setTextColor("1".equals(seller.getExpressScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color) :
                "-1".equals(seller.getExpressScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623) : ContextCompat.getColor(this, R.color.cr_93969d));
        tvLogisticsScoreLevel.setTextColor("1".equals(seller.getExpressScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color) :
                "-1".equals(seller.getExpressScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623) : ContextCompat.getColor(this, R.color.cr_93969d));
        tvLogisticsScoreLevel.setText("1".equals(seller.getExpressScoreHighRate()) ? "高" : "-1".equals(seller.getExpressScoreHighRate()) ? "低" : "平");
        tvLogisticsScoreLevel.setBackgroundResource("1".equals(seller.getExpressScoreHighRate()) ? R.drawable.shape_circle_fffef2 :
                "-1".equals(seller.getExpressScoreHighRate()) ? R.drawable.shape_circle_ffeccc : R.drawable.shape_circle_e5e6e6);
    }

    @Override
    public void onDataLoaded(Object object, int pageIndex, String msg) {
        if (object instanceof BaseData) {
            final BaseData baseData = (BaseData) object;
            if (baseData.getStatus() == 1) {
                if (baseData.getData() instanceof BaseData.BaseInfoData) {
                    // Advanced only for a status-1 response carrying BaseInfoData, so a failed or
                    // empty response leaves the same page to be requested again.
                    ++this.pageIndex;
                    Object dataList = ((BaseData.BaseInfoData) baseData.getData()).getData();
                    List products = null;
                    // products stays null when the payload's inner data is not a List.
                    if (dataList instanceof List) {
                        products = (List) dataList;
                    }
                    // The first page replaces the list and scrolls back to the top; any later page
                    // is appended after the products already shown.
                    if (pageIndex == 0) {
                        rvData.scrollToPosition(0);
                        productAdapter.setProducts(products);
                    } else {
                        productAdapter.appendProducts(products);
                    }
                } else if (pageIndex == 0) {
                    // A status-1 first page without list data empties the list.
                    productAdapter.setProducts(null);
                }
            } else if (pageIndex == 0) {
                // A failed first page keeps the products already on screen and passes them on; the
                // toast appears only when such an older list is still shown.
                rrlRefresh.onDataLoaded(true, productAdapter.getProducts());
                if (!StringUtil.isEmpty(productAdapter.getProducts())) {
                    ToastUtil.show(getApplicationContext(), "服务器开小差ing，请下拉刷新");
                }
                return;
            } else {
                // A failed later page keeps the list as it is and reports load status 3 to the
                // refresh layout.
                rrlRefresh.onDataLoaded(true, null);
                rrlRefresh.setLoadStatus(3);
                return;
            }
        }
        // This is reached after a status-1 response, or when object is not BaseData at all. Only a
        // BaseInfoData payload is passed on to onDataLoaded().
        if (object instanceof BaseData && ((BaseData) object).getData() instanceof BaseData.BaseInfoData) {
            rrlRefresh.onDataLoaded(true, (BaseData.BaseInfoData) ((BaseData) object).getData(), null);
            return;
        }
        rrlRefresh.onDataLoaded(true, null);
    }

    @Override
    public void onRequestError(int code, String msg) {
        // This is the only call in this class that passes false to onDataLoaded().
        rrlRefresh.onDataLoaded(false, null);
        ToastUtils.showError(this, code);
    }

    @Override
    public boolean onSortChanged(SortHolder.SortState sortState, SortHolder sortHolder) {
        // A non-zero sortType is a layout switch, not a new order: its value becomes the span
        // count, and 2 also puts the adapter in double-column mode and marks the holder's search
        // selection. No reload happens in this branch.
        if (sortState.getSortType() != 0) {
            productAdapter.setDoubleColumn(sortState.getSortType() == 2);
            gridLayoutManager.setSpanCount(sortState.getSortType());
            sortHolder.setSearchSelected(sortState.getSortType() == 2);
            // Clearing sortType on the state means a later call with this same object takes the
            // ordering branch below.
            sortState.setSortType(0);
            return false;
        }
        // The first non-zero entry picks the ordering, and its value picks the direction. Example:
        // {0, 0, 2, 0} gives index 2, order 2, so updateSortOrder sets "PROMOTION_PRICE_DESC"; all
        // zeros keep index 0 and give "DEFAULT".
        int[] sortStates = sortState.getSortStates();
        int orderIndex = 0;
        for (int i = 0; i < sortStates.length; i++) {
            if (sortStates[i] != 0) {
                orderIndex = i;
                break;
            }
        }
        updateSortOrder(orderIndex, sortStates[orderIndex]);
        // The new order restarts from the first page, so the page counter is reset before
        // svStatus.retry().
        pageIndex = 0;
        svStatus.retry();
        return false;
    }

    /**
     * 排序方式：index 0 默认，1 销量，2 推广价格，3 券后价；order 1 小到大，2 大到小
     */
    private void updateSortOrder(int index, int order) {
        // An order other than 1 or 2 for indexes 1 to 3, or an index above 3, leaves sortOrder as
        // it was. Example: index 3 with order 1 gives "COUPON_PRICE_ASC".
        if (index == 0) {
            sortOrder = "DEFAULT";
        } else if (index == 1){//销量
            if (order == 1) {
                sortOrder = "SALES_ASC";
            } else if (order == 2) {
                sortOrder = "SALES_DESC";
            }
        }else if (index == 2){//推广价格
            if (order == 1) {
                sortOrder = "PROMOTION_PRICE_ASC";
            } else if (order == 2) {
                sortOrder = "PROMOTION_PRICE_DESC";
            }
        }else if (index == 3){//券后价
            if (order == 1) {
                sortOrder = "COUPON_PRICE_ASC";
            } else if (order == 2) {
                sortOrder = "COUPON_PRICE_DESC";
            }
        }
    }
}
