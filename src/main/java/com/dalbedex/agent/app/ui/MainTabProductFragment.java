/*
 * Shows a server-configured page of modules chosen by page id. onRefresh asks the PageDataLoader
 * for the module list, or replays modules handed in through handleBundle, and onPageDataLoaded
 * renders them through renderModules into one DelegateAdapter; later product pages arrive on the
 * same callback under the "getProductPromote" channel. addRecomProducts builds each product list
 * and decides its columns, its sort header and whether it pages automatically. pageIndex,
 * sortQuery, category, recomQuery and headProducts are shared by these steps: sort changes and
 * sticky-tab clicks reset them before loading, and requestProducts reads them when the refresh
 * layout asks for more. A local broadcast scrolls the list back to the top while the fragment's
 * user-visible hint is set.
 */
package com.dalbedex.agent.app.ui;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.data.ModleListItem;
import com.dalbedex.agent.app.data.Module;
import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.ProductListPage;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.dalbedex.agent.app.data.Space;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.ui.adapter.proadapter.BannerAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.ImageAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.ProductAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.SearchAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.SortAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.SpaceAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.StickyNavAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.TitleAdapter;
import com.dalbedex.agent.app.ui.adapter.viewholder.BannerHolder;
import com.dalbedex.agent.app.ui.adapter.viewholder.ImageHolder;
import com.dalbedex.agent.app.ui.adapter.viewholder.SearchHolder;
import com.dalbedex.agent.app.ui.adapter.viewholder.SortHolder;
import com.dalbedex.agent.app.ui.adapter.viewholder.SortHolder.SortState;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.DynamicActionListener;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtils;
import com.velnonex.common.widget.BackTopView;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Renders one page of modules (search, banner, spacing, title, image group, sticky tabs, product
 * lists) into a single RecyclerView through a DelegateAdapter, and pages more products through
 * presenter. handleBundle lets MainTabProductTabAdapter read the page id and position.
 */
public class MainTabProductFragment extends BaseFragment implements PageDataLoader.PageDataListener,
        View.OnClickListener, PullRefreshLayout.OnRefreshListener, SortHolder.SortListener,
        StickyNavAdapter.OnContentClickListener,
        DynamicActionListener {

    private RefreshRecyclerLayout refreshLayout;
    private View rootView;
    private StatusView statusView;
    private RecyclerView recyclerView;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;

    //搜索框
    private View searchContainer;
    //banner
    private BannerAdapter bannerAdapter;
    //排序
    private SortAdapter sortAdapter;
    //商品列表
    private ProductAdapter productAdapter;
    //顶部导航
    private StickyNavAdapter stickyNavAdapter;

    /**
     * Page number that requestProducts passes to loadProducts. It is reset to 0 by onRefresh,
     * onSortChanged and onContentClick, and increases only after a "getProductPromote" response
     * with status 1 and a non-null product list.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Keyed by module id and holding the last non-zero layout toggle from onSortChanged.
     * addRecomProducts reads it: a missing key gives 0 from SparseIntArray and defers to the
     * module's display style, 2 forces double column, and any other value keeps a single column.
     */
    private SparseIntArray sortStates = new SparseIntArray();
    /**
     * Null means default order. setSortQuery fills it from the sort header, and while it is
     * non-null the head products are not prepended to the first page.
     */
    private String sortQuery;
    private String pageId;
    private String recomQuery;
    private String category;
    private String pathRoute;
    //是否加载下一页
    private boolean autoLoading;
    /**
     * -1 means the "position" argument has not been read yet.
     */
    private int position = -1;
    private boolean showSearch = true;
    private boolean isMain = true;
    private ConstraintLayout productPageLayout;
    private BackTopView backTopView;
    private TextView redDotView;
    /**
     * Set by handleBundle("loadModule"). onRefresh renders it once instead of loading, while
     * needRefresh is false.
     */
    private Object modules;
    /**
     * Products carried by the last product module. Their commission ids go with every page
     * request, and they are placed in front of the first page when no sort is active.
     */
    private List<Product> headProducts = new ArrayList<>();

    /**
     * When false, the next onRefresh renders the modules passed through handleBundle instead of
     * requesting the page. onRefresh and onPageDataLoaded both set it back to true, so only one
     * refresh is skipped.
     */
    private boolean needRefresh = true;

    private PageDataLoader presenter = new PageDataLoader(this);


    /**
     * Label passed to the banner, title, image and product adapters. pathRoute is used when
     * present; otherwise the label is built from pageId.
     */
    private String getRouteName() {
        if (StringUtil.isEmpty(pathRoute)) {
            return MoneyFormat.concat("PAGE(id):", pageId, " -> ");
        }
        return pathRoute;
    }

    /**
     * The value read first is cached. If the key is missing, Bundle.getInt gives 0, and that 0 is
     * kept because it no longer equals -1.
     */
    private int getPosition() {
        if (position == -1 && getArguments() != null) {
            position = getArguments().getInt("position");
            return position;
        }

        return position;
    }

    private void registerToTopReceiver() {
        LocalBroadcastManager
                .getInstance(getContext())
                .registerReceiver(toTopReceiver, new IntentFilter("ProductHallToTop"));
    }

    /**
     * isMain defaults to false here although the field starts as true. When arguments exist
     * without "isMain", the page is a sub page; with no arguments at all, it stays a main page. A
     * blank pageId falls back to a debug or a release constant.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            isMain = getArguments().getBoolean("isMain", false);
            pageId = getArguments().getString("pageId");
            pathRoute = getArguments().getString("pathRoute");
            showSearch = getArguments().getBoolean("isShowSearch", true);
        }

        Logger.log("MainTabProductFragment", "loadArgs: " + pageId);
        if (UtilString.isBlank(pageId)) {
            if (AppConfig.isDebug) {
                pageId = "96";
            } else {
                pageId = "289";
            }
        }
    }

    /**
     * Sub pages hide the product-page button and attach no animation. On main pages, the bottom
     * padding follows the back-to-top animation. For example, a view height of 100 px, 5 dp = 15
     * px at 3x density and a fraction of 0.5 give (100 - 15) * 0.5 = 42.5, which is cut to 42 px.
     */
    private void initBackTopAnimation() {
        if (!isMain) {
            productPageLayout.setVisibility(View.GONE);
            return;
        }

        backTopView.setAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                productPageLayout.setPadding(0, 0, 0, (int) ((backTopView.getHeight()
                        - com.velnonex.pullrefreshlayout.PullRefreshUtil.dipToPx(AppContext.getContext(), 5.0F)) * percent));
            }
        });
    }

    /**
     * Only main pages have the badge. It shows how many product list pages the DAO returns, and it
     * is hidden when StringUtil.isEmpty reports the list as empty.
     */
    private void refreshRedDot() {
        if (!isMain) {
            return;
        }

        List<ProductListPage> productListPages = ProductListPageDao.getProductListPageDao(getContext()).getProductListPages();
        if (StringUtil.isEmpty(productListPages)) {
            redDotView.setVisibility(View.GONE);

        } else {
            redDotView.setVisibility(View.VISIBLE);
            redDotView.setText(MoneyFormat.concat(productListPages.size()));
        }
    }

    private IntentFilter toTopFilter = new IntentFilter("androidx.constraintlayout.widget.Barrier");

    /**
     * Hidden tabs ignore the broadcast. The jump to position 1 means the smooth scroll covers only
     * one item, and posting the smooth scroll 10 ms later lets the jump take effect before it
     * starts.
     */
    private BroadcastReceiver toTopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainTabProductFragment.super.getUserVisibleHint()) {
                //先跳到第一项再平滑滚动到顶部
                recyclerView.scrollToPosition(1);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }, 10);
            }

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This registers the same receiver as registerToTopReceiver, but under a second filter.
        // LocalBroadcastManager.unregisterReceiver in onDestroyView removes every filter
        // registered for this receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(toTopReceiver, toTopFilter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_product_page_list) {
            Navigator.toProductList(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(toTopReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is cached across view recreation. Arguments and views are set up only once per
        // fragment instance; the receiver is registered for every view, as onDestroyView drops it.
        if (rootView == null) {
            loadArguments();
            // Main and sub pages use different layouts. initViews and initBackTopAnimation rely on
            // isMain, so loadArguments must run before this line.
            rootView = inflater.inflate(isMain ? R.layout.fragment_main : R.layout.fragment_main_sub, container, false);
            initViews();
        }
        registerToTopReceiver();

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Both branches start again from page 0, whether they fetch the page from the network or
        // replay the handed-in modules.
        pageIndex = 0;

        if (needRefresh) {
            presenter.loadPage(pageId, "PUBLISH", "ACTIVITYPAGE");
            EventActions.sendProductHallRefresh();
        } else {
            needRefresh = true;
            // Replays the cached modules through the normal render path with from = 0 and an empty
            // channel, so they are treated as a module list.
            onPageDataLoaded(modules, pageIndex, "");
        }

        EventActions.sendAgentUpMessage(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRedDot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // bannerAdapter exists only after a BANNER module has been rendered. It is told "Resume"
        // when the tab becomes visible and "Pause" otherwise.
        if (bannerAdapter != null) {
            bannerAdapter.onEvent(null, isVisibleToUser ? "Resume" : "Pause");
        }
    }

    /**
     * The tab adapter can call this through handleBundle before onCreateView has run loadArguments, so
     * the arguments are read here as well.
     */
    private String getPageId() {
        if (UtilString.isBlank(pageId)) {
            if (getArguments() != null) {
                pageId = getArguments().getString("pageId");
            }
            if (UtilString.isBlank(pageId)) {
                // Uses the same fallback constants as loadArguments, but does not store them in
                // pageId.
                return AppConfig.isDebug ? "96" : "289";
            }
            return pageId;
        }

        return pageId;
    }

    @Override
    protected void onVisibleLazyLoad(boolean lazyLoaded, boolean lazyLoadedForever) {
        super.onVisibleLazyLoad(lazyLoaded, lazyLoadedForever);
        // Only on the first visible load of a main page is statusView.retry posted after 50 ms.
        // Sub pages post their retry from initViews instead.
        if (!lazyLoaded && isMain) {
            statusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusView.retry();
                }
            }, 50);
        }
    }

    /**
     * Must run after rootView is inflated. productPageLayout and backTopView are looked up before
     * initBackTopAnimation uses them, and the layout manager is set here so renderModules can
     * build its DelegateAdapter on top of it.
     */
    protected void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_data);
        refreshLayout = (RefreshRecyclerLayout) rootView.findViewById(R.id.rrl_refresh);
        statusView = (StatusView) rootView.findViewById(R.id.sv_status);
        searchContainer = rootView.findViewById(R.id.cl_search_container);
        backTopView = (BackTopView) rootView.findViewById(R.id.btv);
        productPageLayout = (ConstraintLayout) rootView.findViewById(R.id.fl_product_page);
        redDotView = (TextView) rootView.findViewById(R.id.tv_red_pot);
        View productPageListView = rootView.findViewById(R.id.iv_product_page_list);

        layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // 返回顶部按钮
        initBackTopAnimation();

        productPageListView.setOnClickListener(this);
        backTopView.setRvData(recyclerView);
        refreshLayout.addListener(this);

        if (!isMain) {
            statusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusView.retry();
                }
            }, 150);
        }
    }

    @Override
    public void onLoading() {
        // Called when the refresh layout asks for the next page. It uses the current sort and
        // category with a price range of "0" to "0".
        requestProducts(sortQuery, category, "0", "0");
    }

    /**
     * Sends the commission ids of headProducts with each request, or null when there are none.
     */
    private void requestProducts(String sort, String category, String startPrice, String endPrice) {
        List<String> productIds = null;
        if (!StringUtil.isEmpty(headProducts)) {
            productIds = new ArrayList<>();
            for (Product product : headProducts) {
                productIds.add(product.getCommissionId());
            }
        }
        presenter.loadProducts(recomQuery, sort, category,
                startPrice, endPrice, productIds, pageIndex, pageSize);
    }

    @Override
    public void onPageDataLoaded(Object data, int from, String channel) {
        needRefresh = true;
        if ("jdQueryData".equals(channel)) {
            Logger.log("MainTabProductFragment", "onGetDataSuccess: " + ((BaseData) data).getData());
            return;
        }

        statusView.showIdle();

        if ("getProductPromote".equals(channel)) {
            BaseData baseData = (BaseData) data;
            List<Product> products = new ArrayList<>();
            if (baseData.getStatus() == 1 && baseData.getData() != null
                    && ((BaseData.BaseInfoData) baseData.getData()).getData() != null) {
                products.addAll((Collection) ((BaseData.BaseInfoData) baseData.getData()).getData());

                // from == 0 replaces the list and any other value appends to it. For example, with
                // 2 head products, no sort and 10 products received, the adapter gets 12 products
                // and pageIndex goes from 0 to 1.
                if (from == 0) {
                    if (!StringUtil.isEmpty(headProducts) && StringUtil.isEmpty(sortQuery)) {
                        products.addAll(0, headProducts);
                    }
                    productAdapter.setProducts(products);
                } else {
                    productAdapter.appendProducts(products);
                }
                pageIndex++;
            }
            // The refresh layout is notified even when the status check failed; in that case it
            // gets an empty product list.
            refreshLayout.onDataLoaded(true, (BaseData.BaseInfoData) baseData.getData(), products);
            return;
        }

        if (data instanceof List) {//模块列表
            List<Module> modules = (List) data;
            if (!modules.isEmpty()) {
                // The toolbar title comes only from the first module.
                if (!StringUtil.isEmpty(modules.get(0).getTitleStr())) {
                    com.velnonex.common.action.EventActions.sendToolBarTitle(modules.get(0).getTitleStr(), this);
                }

                renderModules(modules);
                refreshLayout.onDataLoaded(true, modules);
                return;
            }
        }

        refreshLayout.onDataLoaded(true, null);

    }

    /**
     * Rebuilds the list from scratch. Old child adapters are cleared, references to the previous
     * product and sticky adapters are dropped, the search container is hidden, and sortQuery is
     * reset to null through setSortQuery(0, 1).
     */
    private void renderModules(List<Module> modules) {
        if (delegateAdapter != null) {
            //删除所有的子adapter
            delegateAdapter.clear();
        }

        productAdapter = null;
        stickyNavAdapter = null;

        if (searchContainer != null) {
            searchContainer.setVisibility(View.GONE);
        }

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        setSortQuery(0, 1);

        ModleListItem stickyModule = null;

        // Looks for the first TAB_STICKY module. If it is a ModleListItem, LIST_PRO modules are
        // skipped below, and the product lists come from the sticky tab contents instead. If that
        // module is not a ModleListItem, stickyModule stays null and the LIST_PRO modules are
        // rendered.
        for (int index = 0; index < modules.size(); index++) {
            Module module = modules.get(index);
            if ("TAB_STICKY".equals(module.getType())) {
                stickyModule = module instanceof ModleListItem ? (ModleListItem) module : null;
                break;
            }

        }

        for (int index = 0; index < modules.size(); index++) {
            Module module = modules.get(index);

            // When showSearch is false, a SEARCH module matches none of the branches and adds
            // nothing.
            if (showSearch && "SEARCH".equals(module.getType())) {
                SearchAdapter searchAdapter = new SearchAdapter(getContext());
                delegateAdapter.addAdapter(searchAdapter);
                searchAdapter.setData(new SearchHolder.SearchPlaceholder());

            } else if ("BANNER".equals(module.getType())) {
                bannerAdapter = new BannerAdapter(getContext(), getRouteName());
                delegateAdapter.addAdapter(bannerAdapter);
                bannerAdapter.setData(new BannerHolder.BannerData(module.getBanners()));

            } else if ("NAV".equals(module.getType())) {
                //导航模块不显示

            } else if ("SPACING".equals(module.getType())) {
                SpaceAdapter spaceAdapter = new SpaceAdapter(getContext());
                delegateAdapter.addAdapter(spaceAdapter);
                spaceAdapter.setSpace(module.getSpace());

            } else if ("TITLE_LINK".equals(module.getType())) {
                TitleAdapter titleAdapter = new TitleAdapter(getContext(), getRouteName());
                delegateAdapter.addAdapter(titleAdapter);
                titleAdapter.setTitle(module.getModelTitle());

            } else if ("IMG_GROUP".equals(module.getType())) {
                ImageAdapter imageAdapter = new ImageAdapter(getContext(), getRouteName());
                delegateAdapter.addAdapter(imageAdapter);
                imageAdapter.setData(new ImageHolder.ImageData(module, module.getImageInfos()));

            } else if ("TAB_STICKY".equals(module.getType())) {

                //顶部导航，列表为空时先插入一个空白对象
                if (delegateAdapter.getItemCount() == 0) {
                    SpaceAdapter spaceAdapter = new SpaceAdapter(getContext());
                    delegateAdapter.addAdapter(spaceAdapter);
                    spaceAdapter.setSpace(new Space("1"));
                }

                stickyNavAdapter = new StickyNavAdapter(getContext(), refreshLayout);
                // The offset is the search container's height, or 0 when that view is absent.
                stickyNavAdapter.setOffset(searchContainer != null ? searchContainer.getHeight() : 0);
                delegateAdapter.addAdapter(stickyNavAdapter);
                stickyNavAdapter.setModuleItem(stickyModule);
                stickyNavAdapter.notifyDataSetChanged();
                stickyNavAdapter.setContentClickListener(this);

            } else if (stickyModule == null && "LIST_PRO".equals(module.getType())) {
                // isLast is true only when this list is the final module of the page. Only then
                // can the list auto-load and become this.productAdapter.
                addRecomProducts(module, index == modules.size() - 1, false);
            }
        }

        // After building the page, the first sticky tab is opened through onContentClick, which
        // loads that tab's product module into the list.
        if (stickyNavAdapter != null && stickyNavAdapter.getModuleItem() != null
                && stickyNavAdapter.getModuleItem().getJsonContent() != null
                && stickyNavAdapter.getModuleItem().getJsonContent().getContents() != null) {
            onContentClick((ModleListItem.JsonContentBean.ContentsBean) stickyNavAdapter.getModuleItem()
                    .getJsonContent().getContents().get(0));
        }

    }

    /**
     * Modules without recommended products add nothing. When isSticky is true, the existing
     * product adapter is reused, and the sort header goes into the sticky navigation instead of
     * the list.
     */
    private void addRecomProducts(Module module, boolean isLast, boolean isSticky) {
        if (module.getRecomProducts() != null) {

            recomQuery = module.getRecomProducts().getQuery();
            // A null source also enables auto-loading, because "MANUAL".equals(null) is false.
            autoLoading = isLast && !"MANUAL".equals(module.getRecomProducts().getSource());

            boolean isDoubleColumn = false;

            // Example: with no stored toggle and display style "1", the list is double column. A
            // stored toggle of 2 also gives double column. A stored toggle of 1 gives a single
            // column whatever the style.
            if (sortStates.get(module.getId()) == 0) {
                isDoubleColumn = "1".equals(module.getRecomProducts().getDisplayStyle());
            } else if (sortStates.get(module.getId()) == 2) {
                isDoubleColumn = true;
            }

            SortState sortData = null;

            if (!isSticky) {   //方块排序 不是黏性排序
                if (module.getRecomProducts().isShowSort()) {
                    sortData = new SortState();
                    sortData.setIndex(module.getId());//排序编号
                    if (delegateAdapter.getItemCount() == 0) {
                        SpaceAdapter spaceAdapter = new SpaceAdapter(getContext());
                        delegateAdapter.addAdapter(spaceAdapter);
                        spaceAdapter.setSpace(new Space("1"));
                    }
                    //排序adapter
                    sortAdapter = new SortAdapter(getContext());
                    sortAdapter.setClickListener(this);
                    sortAdapter.setHasFilter(isDoubleColumn);
                    delegateAdapter.addAdapter(sortAdapter);
                    sortData.setSortAdapter(sortAdapter);
                    sortAdapter.setData(sortData);
                }

            } else {
                if (module.getRecomProducts().isShowSort()) {//黏性排序
                    // The sticky sort header is built outside the DelegateAdapter and handed to
                    // stickyNavAdapter. When the module has no sort, the previous header is
                    // removed.
                    SortHolder sortHolder = SortHolder.create(getContext(), null)
                            .setSortListener(this)
                            .applySortMode(1);

                    sortData = new SortState();
                    sortData.setIndex(module.getId());
                    sortHolder.bind(sortData, isDoubleColumn);

                    if (stickyNavAdapter != null) {
                        stickyNavAdapter.setSortHolder(sortHolder);
                    }
                } else {
                    if (stickyNavAdapter != null) {
                        stickyNavAdapter.setSortHolder((SortHolder) null);
                    }
                }
            }

            ProductAdapter productAdapter = null;
            // Switching sticky tabs refills the same adapter instead of adding another list below
            // it.
            if (isSticky && this.productAdapter != null) {
                productAdapter = this.productAdapter;
            } else {
                productAdapter = new ProductAdapter(getContext(), refreshLayout, isDoubleColumn,
                        getRouteName());
                productAdapter.setSearchType("cms");
                delegateAdapter.addAdapter(productAdapter);
            }

            productAdapter.setColumnsFlag(isDoubleColumn);
            if (sortData != null) {
                sortData.setProductAdapter(productAdapter);
            }

            // Only the last list becomes the target of paging, sorting and the category filter.
            if (isLast) {
                this.productAdapter = productAdapter;

                category = module.getRecomProducts().getCategory();
                refreshLayout.setAutoLoadingAble(autoLoading);
                this.productAdapter.setLoading(autoLoading);
            }

            if (module.getRecomProducts().getProducts() != null) {

                // headProducts is replaced only for the last list. When auto-loading, those
                // products reach the adapter in front of the first fetched page; otherwise they
                // are shown directly.
                if (isLast) {
                    headProducts.clear();
                    headProducts.addAll(module.getRecomProducts().getProducts());
                }

                if (isLast && autoLoading) {
                    // 自动加载时由分页请求填充商品
                } else {
                    productAdapter.setProducts(module.getRecomProducts().getProducts());
                }
            }

            // Without auto-loading, a tab switch ends the status shown by statusView.showLoading() in
            // onContentClick.
            if (isLast && autoLoading) {
                refreshLayout.forceLoad();
            } else if (isSticky) {
                statusView.showIdle();
            }
        }
    }

    @Override
    public void onError(int channel, String message) {
        refreshLayout.onDataLoaded(false, null);
        ToastUtils.showError(getContext(), channel);
    }

    @Override
    public boolean onSortChanged(SortState data, SortHolder view) {
        if (data.getSortType() != 0) {

            ProductAdapter adapter = data.getProductAdapter();
            adapter = adapter == null ? productAdapter : adapter;
            if (adapter != null) {
                sortStates.append(data.getIndex(), data.getSortType());
                adapter.setDoubleColumn(data.getSortType() == 2);
                SortAdapter sa = data.getSortAdapter() == null ? sortAdapter : data.getSortAdapter();
                if (sa != null) {
                    sa.setHasFilter(data.getSortType() == 2);
                }
            }

            data.setSortType(0);

            return false;
        }

        int orderIndex = 0;
        int[] states = data.getSortStates();//有一个不为0就说明在排序中

        for (int i = 0; i < states.length; i++) {
            if (states[i] != 0) {
                orderIndex = i;
                break;
            }
        }

        // Scrolls back so the sticky navigation, below the search bar, or the tapped sort header
        // is at the top before the list is reordered.
        if (stickyNavAdapter != null && layoutManager.findFirstVisibleItemPosition() > stickyNavAdapter.getPosition()) {
            layoutManager.scrollToPositionWithOffset(stickyNavAdapter.getPosition(),
                    searchContainer != null ? searchContainer.getHeight() : 0);
        } else if (layoutManager.findFirstVisibleItemPosition() > view.getAdapterPosition()) {
            layoutManager.scrollToPositionWithOffset(view.getAdapterPosition(), 0);
        }

        // Without auto-loading, the adapter already holds every product, so it is sorted locally;
        // for example, state 2 sorts with -1. In every other case the order goes to the server and
        // loading starts again from page 0.
        if (!autoLoading && productAdapter != null) {
            productAdapter.sortProducts(orderIndex, states[orderIndex] == 2 ? -1
                    : 1);
        } else {
            setSortQuery(orderIndex, states[orderIndex]);

            pageIndex = 0;
            refreshLayout.setAutoLoadingAble(true);
            refreshLayout.forceLoad();
        }

        return false;
    }

    /**
     * Example: (2, 1) gives "PROMOTION_PRICE_ASC". Index 0 clears the sort whatever the state. For
     * indexes 1 to 3, a state other than 1 or 2 leaves sortQuery as it was.
     */
    private void setSortQuery(int orderIndex, int state) {
        if (orderIndex == 0) {/*  默认排序  */
            sortQuery = null;
        } else if (orderIndex == 1) { /* 销量排序 */
            if (state == 1) {
                sortQuery = "SALES_ASC";
            } else if (state == 2) {
                sortQuery = "SALES_DESC";
            }
        } else if (orderIndex == 2) { /* 价格排序 */
            if (state == 1) {
                sortQuery = "PROMOTION_PRICE_ASC";
            } else if (state == 2) {
                sortQuery = "PROMOTION_PRICE_DESC";
            }
        } else if (orderIndex == 3) { /* 优惠券排序 */
            if (state == 1) {
                sortQuery = "COUPON_PRICE_ASC";
            } else if (state == 2) {
                sortQuery = "COUPON_PRICE_DESC";
            }
        }
    }

    @Override
    public void onContentClick(ModleListItem.JsonContentBean.ContentsBean contentsBean) {
        if (contentsBean.getProductModule() == null) {
            return;
        }

        headProducts.clear();
        pageIndex = 0;
        setSortQuery(0, 0);

        if (stickyNavAdapter != null && layoutManager.findFirstVisibleItemPosition() > stickyNavAdapter.getPosition()) {
            layoutManager.scrollToPositionWithOffset(stickyNavAdapter.getPosition(),
                    searchContainer != null ? searchContainer.getHeight() : 0);
        }

        statusView.showLoading();
        addRecomProducts(contentsBean.getProductModule(), true, true);
    }

    @Override
    public Object handleBundle(Bundle args, String action) {
        if ("getPageId".equals(action)) {
            return getPageId();

        } else if ("getPosition".equals(action)) {
            return getPosition();

        } else if ("loadModule".equals(action)) {
            modules = args.getSerializable("modules");
            needRefresh = args.getBoolean("needRefresh", true);
        }
        return null;
    }

}
