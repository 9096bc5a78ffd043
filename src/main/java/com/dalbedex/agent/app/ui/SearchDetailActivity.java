/*
 * Runs a product search screen in which the keyword box shows stored history when empty, shows
 * debounced word suggestions while typing, and shows a paged product list once a search runs.
 * searchWord is the shared entry point. It saves the word to history, swaps to the result
 * container and asks the status view to retry after a short delay. Requests are sent by the
 * refresh listener's onRefresh and onLoading through requestSearch, which calls the presenter's
 * common search (type 1) or super search (type 2). Replies come back through onDataLoaded or
 * onRequestError, which fill the product adapter and update pageIndex, resultState and the refresh
 * layout. Sort holders, a popup filter and the platform filter views only change sortValue,
 * superSortValue and filterPlatforms, so each change takes effect when the next request reads
 * them.
 */
package com.dalbedex.agent.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.dalbedex.agent.app.data.StaticsData;
import com.dalbedex.agent.app.data.Words;
import com.dalbedex.agent.app.ui.adapter.RelatedAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.ProductAdapter;
import com.dalbedex.agent.app.ui.adapter.viewholder.SortHolder;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;
import com.dalbedex.agent.app.ui.widget.PopFilter;
import com.dalbedex.umeng.Analytics;
import com.viewshine.frameworkbase.utils.UtilList;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.CommonSecAdjustActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.KeyboardUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.SharedPrefs;
import com.velnonex.common.util.RecyclerUtil;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.util.ToastUtils;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.common.widget.BackTopView;
import com.velnonex.common.widget.FlowLayout;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.common.widget.NestedLinearLayout;
import com.velnonex.ijkplayer.StandardVideoActivity;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view callback, the touch listener of the keyword box and the listener of
 * both sort holders.
 */
public class SearchDetailActivity extends CommonSecAdjustActivity implements ProductStorePresenter.ProductStoreView<Object>,
        View.OnTouchListener, SortHolder.SortListener {

    /**
     * Clear-text icon, visible only while the input has text (set in afterTextChanged).
     */
    @BindView(R.id.iv_clear_all)
    public View icClear;
    /**
     * History container; several methods read its visibility as the test for "not showing
     * results", for example searchWord and onFilterClicked.
     */
    @BindView(R.id.search_detail_id_near_container)
    public View mLlNearContainer;
    @BindView(R.id.search_detail_id_input)
    public EditText mEtSearchWord; //搜索联动的关键字

    @BindView(R.id.rv_related_data)
    public RecyclerView rvRelatedData; //搜索结果显示 智能联动的列表

    /**
     * Result container; while it is visible, suggestion fetches are skipped or their replies
     * dropped.
     */
    @BindView(R.id.search_detail_id_detail_container)
    public LinearLayout mLlDetailContainer;

    @BindView(R.id.search_product_id_nearly_flowlayout)
    public FlowLayout mFlNearly;

    /**
     * Toggling it retries the current search, but its value is sent only when flHasCoupon is
     * visible.
     */
    @BindView(R.id.switch_button_hasconbpun)
    AgentSwitchButton switchButtonHasCoupon;

    @BindView(R.id.common_id_list_xrefreshview)
    public RefreshRecyclerLayout mXRefreshView;

    @BindView(R.id.common_id_list_recyclerview)
    public RecyclerView mRecyclerView;

    @BindView(R.id.sv_status)
    public StatusView statusView;

    @BindView(R.id.ll_product_from_layout)
    LinearLayout llProductFromLayout;

    @BindView(R.id.search_detail_id_action)
    public View viewCancel;

    @BindView(R.id.tv_super_search)
    TextView tvSuperSearch;

    @BindView(R.id.fl_sort_part)
    public FrameLayout flSortPart;

    @BindView(R.id.iv_share)
    View ivShare;

    @BindView(R.id.fl_has_coupon)
    public View flHasCoupon;

    /**
     * Not bound by the annotation: it lives in the status view's custom layout and is looked up in
     * initViews.
     */
    public ImageView emptyImage;

    @BindView(R.id.line_tv_super_search)
    View lineTvSuperSearch;

    @BindView(R.id.line_tv_title)
    View lineTvTitle;

    @BindView(R.id.search_vp_2)
    ImageView vpImageView;

    @BindView(R.id.btv)
    public BackTopView backTopView;

    @BindView(R.id.nll_container)
    NestedLinearLayout nestedLinearLayout;

    /**
     * Also found inside the status view layout in initViews; it holds the split-word hints built
     * by showWantWords.
     */
    FlowLayout wantWordsLayout;

    /**
     * These three filter views are selected by onPostCreate when the intent carries a platform
     * type.
     */
    @BindView(R.id.fl_filter_jd)
    View searchJd;

    @BindView(R.id.fl_filter_pdd)
    View searchPdd;

    @BindView(R.id.fl_filter_tao)
    View searchTao;


    /**
     * Zero-based page sent with each request. It is reset to 0 by refresh, tab and sort changes,
     * and advanced only in showProducts when a list arrives.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Sort key for common search (type 1); applyPopFilter and applySortOption set it, and
     * sortValueIndex maps it back to a popup row.
     */
    public String sortValue = "DEFAULT";
    /**
     * Sort key for super search (type 2); only applySortOption changes it.
     */
    public String superSortValue = "SALES_QAUANTITY_DESC";
    private ProductStorePresenter presenter = new ProductStorePresenter(this);
    /**
     * Holds 1 or 2; switchSearchMode also takes 0, which selects history mode without changing
     * this field.
     */
    private int searchType = 2; //1单品 2 是超级
    /**
     * Rebuilt by selectFilter; only common searches send it, and onClickShare checks whether it
     * has exactly one entry.
     */
    private ArrayList<String> filterPlatforms = new ArrayList<>(); //平台选择

    private View sortArrow;
    /**
     * Created lazily on the first popup request in onSortChanged.
     */
    private PopFilter popFilter;

    private RelatedAdapter relatedAdapter;

    private LoadWrapper loadWrapper;
    private ProductAdapter productAdapter;
    private GridLayoutManager gridLayoutManager;
    private SortHolder sortHolder;
    /**
     * Sort bar shown only in super mode; sortHolder is shown only in common mode.
     */
    private SortHolder secondarySortHolder;
    /**
     * Set to 1 after a list loads, 2 after a reply whose status is not 1, or the error code from
     * onRequestError. It starts at 3, and onClickShare proceeds only when it is 3 or 1.
     */
    private int resultState = 3;

    /**
     * Last content passed to requestSearch; the share URL uses it rather than the live input text.
     */
    private String searchKeyword; //当前搜索的关键字

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; CLEAR_TOP brings an
     * existing instance forward and closes the activities above it.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchDetailActivity.class);
        intent.putExtra("keyWord", keyword);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Ignores the given id and always inflates activity_search_detail, whatever the base class
     * passes.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_search_detail);
    }

    /**
     * Adds the toolbar-scroll flag to the base extras so the secondary base activity sets up a
     * scrolling toolbar.
     */
    @Override
    protected void buildIntentExtras(Bundle extras) {
        super.buildIntentExtras(extras);
        extras.putBoolean(CommonSecondaryActivity.KEY_TOOLBAR_SCROLL, true);
    }

    /**
     * Wires every view once from onCreate. The status layout must be set before wantWordsLayout
     * and emptyImage are looked up, because both live inside it.
     */
    protected void initViews() {
        rvRelatedData.setLayoutManager(new LinearLayoutManager(this));
        rvRelatedData.setAdapter(relatedAdapter = new RelatedAdapter(this));
        relatedAdapter.setItemClickListener(relatedClickListener);
        rvRelatedData.setVisibility(View.GONE);
        rvRelatedData.setNestedScrollingEnabled(false);

        // Selecting the first platform child here fills filterPlatforms, so the first search
        // already sends a platform list.
        selectFilter(llProductFromLayout.getChildAt(0));

        ivShare.setVisibility(View.GONE);

        backTopView.setRvData(mRecyclerView);
        backTopView.bringToFront();

        setupAppBarDrag();

        statusView.setOnStatusChange(statusChangeListener);
        statusView.setLayout(R.layout.widget_status_want_view);

        wantWordsLayout = statusView.findViewById(R.id.fl_words_want);

        emptyImage = statusView.findViewById(R.id.iv_search_empty);

        // Child 0 becomes the common-mode bar in sort mode 3, with its price item hidden; its down
        // arrow is kept as sortArrow and marks the popup sort as active.
        sortHolder = new SortHolder(this, flSortPart.getChildAt(0)).applySortMode(3);
        sortHolder.itemView.findViewById(R.id.main_sort_id_price).setVisibility(View.GONE);
        sortArrow = sortHolder.itemView.findViewById(R.id.iv_option_down);
        sortHolder.bind(new SortHolder.SortState(), false);
        sortHolder.setSortListener(this);
        // Child 1 becomes the super-mode bar in sort mode 2, without the arrow and with 4dp of top
        // padding.
        secondarySortHolder = new SortHolder(this, flSortPart.getChildAt(1)).applySortMode(2);
        secondarySortHolder.bind(new SortHolder.SortState(), false);
        secondarySortHolder.itemView.findViewById(R.id.iv_option_down).setVisibility(View.GONE);
        secondarySortHolder.setSortListener(this);
        secondarySortHolder.itemView.setPadding(0, DensityUtil.dp2px(this, 4.0F), 0, 0);

        productAdapter = new ProductAdapter(this, null, false);
        productAdapter.setCompact(true);

        // Starts with one column; onSortChanged switches the span count between 1 and 2.
        gridLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // LoadWrapper wraps the adapter so that onRefresh and showRetryFooter can reach the
        // footer.
        loadWrapper = new LoadWrapper(this, productAdapter);
        mRecyclerView.setAdapter(loadWrapper);

        mXRefreshView.resetLoad();
        mXRefreshView.addListener(refreshListener);

        // The watcher, the IME action listener and the touch listener together drive the switch
        // between history, suggestions and results.
        mEtSearchWord.addTextChangedListener(searchTextWatcher);
        mEtSearchWord.setOnEditorActionListener(editorActionListener);
        mEtSearchWord.setOnTouchListener(this);
        showSearchHistory();
    }

    //创建搜索词的控件
    public View createWordView(final String word) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_search_word, null);
        TextView wordView = itemView.findViewById(R.id.search_word_id_txt);
        wordView.setMaxLines(2);
        wordView.setEllipsize(TextUtils.TruncateAt.END);
        wordView.setText(word);
        wordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchWord(word);
            }
        });

        return itemView;
    }

    @Override
    public void closeActivity() {
        // When the back icon's alpha is not exactly 1, a back press stops the list fling and
        // expands the app bar instead of closing; a press at alpha 1 finishes the activity.
        if (backIcon.getAlpha() != 1) {
            RecyclerUtil.stopScroll(mRecyclerView);
            appBarLayout.setExpanded(true, true);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText("搜App");
        // Copies the super tab's colour state list so that both tabs show the same selected and
        // unselected colours.
        titleView.setTextColor(tvSuperSearch.getTextColors());
        ((View) backIcon.getParent()).bringToFront();
        ViewHelper.fitStatusBar(this, findViewById(R.id.cl_container));
        initViews();
        // On a fresh start with no tab selected, the super tab is chosen; after recreation,
        // restoreSearchType in onPostCreate picks the tab instead.
        if (savedInstanceState == null) {
            if (!titleView.isSelected() && !tvSuperSearch.isSelected())
                onSearchTabClicked(tvSuperSearch);
        }

        switchButtonHasCoupon.setOnCheckedChangeListener(new AgentSwitchButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(AgentSwitchButton button, boolean isChecked) {
                statusView.retry();
            }
        });

        //运营位图片配置
        StaticsData staticsData = AppContext.staticsData;
        // The promo image is loaded centre-cropped at high priority, and shown only when the
        // static data has a non-blank image URL.
        if(staticsData != null && UtilString.isNotBlank(staticsData.getImageUrl())){
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(staticsData.getImageUrl());
            requestBuilder
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .into(vpImageView);
            vpImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The restore path returns early so that the intent keyword is not searched again after
        // recreation.
        if (savedInstanceState != null) {
            restoreSearchType(savedInstanceState);
            return;
        }
        final String keyWord = getIntent().getStringExtra("keyWord");
        if (TextUtils.isEmpty(keyWord)) {
            // The 200 ms delay lets the input attach before the keyboard is requested.
            mEtSearchWord.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showKeyboard(mEtSearchWord, SearchDetailActivity.this);
                }
            }, 200);
        } else {
            final String platformType = getIntent().getStringExtra("sourcePlatType");
            // Any platform type in the intent, even an empty string, forces common search before
            // the delayed search runs.
            if (platformType != null) searchType = 1;
            Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            searchWord(keyWord);
                            // Runs right after searchWord, whose retry is posted 150 ms later, so
                            // the chosen platform is in filterPlatforms before the request. "1",
                            // "2" and "10" select the searchTao, searchJd and searchPdd views;
                            // other values keep the reset selection.
                            if (UtilString.isNotBlank(platformType)) {
                                if (platformType.equalsIgnoreCase("1")) {
                                    selectFilter(searchTao);
                                } else if (platformType.equalsIgnoreCase("2")) {
                                    selectFilter(searchJd);
                                } else if (platformType.equalsIgnoreCase("10")) {
                                    selectFilter(searchPdd);
                                }
                            }
                        }
                    }
                    , new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    // 显示搜索历史
    public void showSearchHistory() {
        mFlNearly.removeAllViews();
        List<String> titles = AgentHelper.getSearchHistory();
        if (UtilList.isNotEmpty(titles)) {
            for(int i=0; i<titles.size(); i++){
                mFlNearly.addView(createWordView(titles.get(i)));
            }
        }
    }

    //设置点击搜索
    @OnClick(R.id.search_detail_id_action)
    public void onClickSearch() {
        mEtSearchWord.setCursorVisible(false);
        KeyboardUtil.hideKeyboard(mEtSearchWord, this);
        if (StringUtil.isEmpty(mEtSearchWord.getText())) {
            ToastUtil.show(this, "请输入关键词");
        } else {
            searchWord(null);
        }

    }

    /**
     * The new platform selection is always stored. It is re-queried at once only when there is
     * text, results are showing and the mode is common search, because super search sends a fixed
     * platform.
     */
    @OnClick({R.id.fl_filter_all, R.id.fl_filter_tao, R.id.fl_filter_pdd, R.id.fl_filter_jd})
    public void onFilterClicked(View view) {
        selectFilter(view);

        if (!TextUtils.isEmpty(mEtSearchWord.getText())
                && mLlNearContainer.getVisibility() != View.VISIBLE && searchType == 1) {
            statusView.retry();
        }
    }

    /**
     * Empties both the stored history and the words shown on screen.
     */
    @OnClick(2131231344)
    public void onClickClear() {
        AgentHelper.clearSearchHistory(); //清空搜索历史
        mFlNearly.removeAllViews();
    }

    @OnClick(R.id.iv_clear_all)
    public void onViewClicked() {
        mEtSearchWord.setText("");
        // Clearing the text fires the watcher. The synthetic ACTION_DOWN then runs onTouch, which
        // returns to history mode and opens the keyboard.
        onTouch(mEtSearchWord, MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));

    }

    /**
     * Switches between common (tv_title) and super (tv_super_search) search and re-searches any
     * existing text.
     */
    @OnClick({R.id.tv_title, R.id.tv_super_search})
    public void onSearchTabClicked(View view) {
        boolean typeChanged = false;
        pageIndex = 0;
        // typeChanged is true on the first selection, or when switching, for example from type 2
        // to tv_title. A click on the tab that is already active keeps the sort state.
        if (!titleView.isSelected() && !tvSuperSearch.isSelected()) typeChanged = true;
        switch (view.getId()) {
            case R.id.tv_title:
                if (searchType == 2) typeChanged = true;
                searchType = 1;
                break;
            case R.id.tv_super_search:
                if (searchType == 1) typeChanged = true;
                searchType = 2;
                break;
        }
        // With refresh set to true, the containers are left as they are; only the tab, sort and
        // filter UI is updated.
        switchSearchMode(typeChanged, true, searchType);
        if (!TextUtils.isEmpty(mEtSearchWord.getText()))
            searchWord(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("searchType", searchType);
    }

    /**
     * Returns the popup row for sortValue; values set by the sort bar, such as SALES_ASC or
     * COUPON_PRICE_DESC, give -1.
     */
    private int sortValueIndex() {
        if ("DEFAULT".equals(sortValue)) {
            return 0;
        } else if ("PROMOTION_PRICE_ASC".equals(sortValue)) {
            return 1;
        } else if ("PROMOTION_PRICE_DESC".equals(sortValue)) {
            return 2;
        } else if ("COMMISSION_AMOUNT_DESC".equals(sortValue)) {
            return 3;
        }
        return -1;
    }

    private void clearFilterSelection() {
        for (int index = 0; index < llProductFromLayout.getChildCount(); index++) {
            llProductFromLayout.getChildAt(index).setSelected(false);
        }
    }

    /**
     * On ACTION_DOWN, unless suggestions are showing, it switches to history mode (type 0) and
     * reloads the history. It then ensures the keyboard is open.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (rvRelatedData.getVisibility() != View.VISIBLE) {
                switchSearchMode(false, false, 0);
                showSearchHistory();
            }
            if (!KeyboardUtil.isKeyboardShown(SearchDetailActivity.this))
                KeyboardUtil.showKeyboard(mEtSearchWord, SearchDetailActivity.this);

            // The watcher reads the EditText directly, so a null Editable is accepted. The call
            // refreshes the clear icon and restarts the suggestion debounce.
            searchTextWatcher.afterTextChanged(null);
        }
        // Returning false lets the EditText handle the touch itself, for example to place the
        // cursor.
        return false;
    }

    /**
     * applySortOption(0, 0) sets sortValue to DEFAULT and restores the default superSortValue. The
     * holders, the label and the platform choice are then reset as well.
     */
    private void resetSortState() {
        applySortOption(0, 0);
        sortHolder.resetSort();
        secondarySortHolder.resetSort();
        TextView sortText = sortHolder.itemView.findViewById(R.id.main_sort_id_zh_sort_txt);
        sortText.setText(getString(R.string.title_sort_zh));
        selectFilter(llProductFromLayout.getChildAt(0));
    }

    /**
     * Posted so that the AppBarLayout behavior exists once layout has run. A cast or lookup
     * failure is only printed.
     */
    private void setupAppBarDrag() {
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
                            ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    if (behavior != null)
                        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                // Dragging the app bar is blocked while nestedLinearLayout is
                                // visible.
                                return nestedLinearLayout.getVisibility() != View.VISIBLE;
                            }
                        });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.iv_share)
    public void onClickShare() {
        // Sharing continues only when resultState is 3 or 1. State 2 shows a data-error toast, and
        // any other value is shown as an error code.
        if (resultState != 3) {
            if (resultState == 2) {
                ToastUtil.show(this, "搜索的数据出错啦");
                return;
            } else if (resultState != 1) {
                ToastUtils.showError(this, resultState);
                return;
            }
        }
        if (StringUtil.isEmpty(productAdapter.getProducts())) {
            ToastUtil.show(this, "没有可以分享的内容");
            return;
        }
        User user = User.getUser(AppContext.getContext());
        if (user == null) return;
        // Only the first product supplies the title price and the image; a non-PromoteData item
        // ends the share.
        Object data = productAdapter.getProducts().get(0);
        if (!(data instanceof PromoteData)) return;
        PromoteData product = (PromoteData) data;

        // The coupon price is truncated to an integer and any value below 5 is shown as 5. For
        // example, 3.8 becomes "5" and 12.6 becomes "12".
        String shareTitle = MoneyFormat.concat("快来抢",
                NumberUtils.toInteger(product.getCouponPrice()) < 5 ? "5"
                        : MoneyFormat.concat(NumberUtils.toInteger(NumberUtils.toInteger(product.getCouponPrice()))),
                "元无门槛优惠券");
        // The host comes from the CmsUrl preference with a built-in default, and test builds use a
        // fixed test host instead.
        String shareUrlHost = SharedPrefs.getInstance(AppContext.getContext()).getString("CmsUrl", "https://m.shop.example");
        String shareText = "";
        if (AppConfig.isTestEnv) {
            shareText = shareText + "http://m.shoptest.example/search?";  //测试环境
        } else {
            shareText = shareText + shareUrlHost + "/search?";  //正式环境
        }

        // The keyword is URI-encoded. hasCoupon reports the switch state even when its row is
        // hidden.
        String shareUrl = shareText + "agentId=" + user.getAgentId() + "&searchText=" + Uri.encode(searchKeyword)
                + "&hasCoupon=" + switchButtonHasCoupon.isChecked() + "&nav=0";
        if (searchType == 2) {
            shareUrl = shareUrl + "&sortSuper=" + superSortValue + "&searchType=union";
        } else {
            // pP is the first product's platform only when exactly one platform is selected: ["2"]
            // gives that platform, while ["1","2","10"] gives "".
            shareUrl = shareUrl + "&sort=" + sortValue + "&pP=" + (filterPlatforms.size() != 1 ? "" : product.getSourcePlatType()) + "&searchType=common";
        }

        Logger.log("SearchDetailActivity", "onClickShare  url: " + shareUrl);
        Navigator.openShare(this, new ShareUrlData(shareUrl, shareTitle, "各大商品隐藏优惠券，尽在优品，先领券再下单", product.getImageUrl()), false);
    }

    /**
     * The image URL is the condition for a click, but the player is opened with the video URL.
     */
    @OnClick({R.id.search_vp_2})
    public void onVpClicked() {
        StaticsData staticsData = AppContext.staticsData;
        if (staticsData != null && UtilString.isNotBlank(staticsData.getImageUrl())) {
            StandardVideoActivity.start(this, staticsData.getVideoUrl());
        }
    }

    /**
     * A null or empty argument keeps the current input, so the history entry saved below is always
     * the text in the box.
     */
    private void searchWord(String keyword) {
        KeyboardUtil.hideKeyboard(mEtSearchWord, SearchDetailActivity.this);

        if (!StringUtil.isEmpty(keyword)) {
            mEtSearchWord.setText(keyword);
            mEtSearchWord.setSelection(keyword.length());
        }
        // A search started from history mode restores the default sort and the first platform.
        if (mLlNearContainer.getVisibility() == View.VISIBLE) {
            resetSortState();
        }
        mEtSearchWord.setCursorVisible(false);
        nestedLinearLayout.setNestedScrollingEnabled(true);
        rvRelatedData.setVisibility(View.GONE);
        switchSearchMode(true, false, searchType);
        AgentHelper.saveSearchHistory(mEtSearchWord.getText().toString()); // 存入缓存
        showSearchHistory();
        // The 150 ms delay runs the request after the container swap and after any filter
        // selection made by the caller.
        statusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusView.retry();
            }
        }, 150);
    }

    /**
     * The pending one-second suggestion timer; it is disposed on each text change, so only the
     * last edit in a quiet second fetches.
     */
    private Disposable disposable;

    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            icClear.setVisibility(StringUtil.isEmpty(mEtSearchWord.getText()) ? View.INVISIBLE : View.VISIBLE);
            final String keyword;
            // The old timer is cancelled before the empty check, so clearing the text also drops a
            // fetch that was still queued.
            if (disposable != null && !disposable.isDisposed()) disposable.dispose();
            if (StringUtil.isEmpty(mEtSearchWord.getText())) {
                mLlNearContainer.setVisibility(View.VISIBLE);
                rvRelatedData.setVisibility(View.GONE);
                return;
            } else {
                keyword = mEtSearchWord.getText().toString();
            }
            // Debounces by 1000 ms; the keyword is fixed when the timer starts.
            addDisposable(disposable = Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) {
                            fetchWordSuggestions(keyword);
                        }
                    }));
        }
    };

    /**
     * Skips the fetch when results are showing or the text has been cleared.
     */
    private void fetchWordSuggestions(final String keyword) {
        if (mLlDetailContainer.getVisibility() == View.VISIBLE) return;
        if (StringUtil.isEmpty(mEtSearchWord.getText())) return;
        Logger.log("SearchDetailActivity", "onTextGet: " + keyword);

        presenter.loadWordSuggestions(keyword, new DataCallback<BaseData<Words<List<String>>>>(this) {
            @Override
            public void onSuccess(BaseData<Words<List<String>>> data, int page, String msg) {
                if (data == null || data.getData() == null || StringUtil.isEmpty(data.getData().getWords()))
                    return;
                // Checks again on reply, because the user may have searched or cleared the text
                // while the request was running.
                if (StringUtil.isEmpty(mEtSearchWord.getText()) || mLlDetailContainer.getVisibility() == View.VISIBLE)
                    return;
                mLlNearContainer.setVisibility(View.GONE);
                rvRelatedData.setVisibility(View.VISIBLE);
                relatedAdapter.onKeywordChanged(keyword);
                // Clears and refills the suggestions on each reply, after giving the adapter the
                // keyword it was fetched for.
                relatedAdapter.clear();
                relatedAdapter.updateItems(data.getData().getWords());
            }
        });
    }

    private final View.OnClickListener relatedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Suggestion rows carry their word in the tag_extra tag; rows without a String tag are
            // ignored.
            if (v.getTag(R.id.tag_extra) instanceof String) {
                String word = (String) v.getTag(R.id.tag_extra);
                searchWord(word);
                Analytics.onEvent(AppContext.getContext(), "Search_Associational_word", "联想词", word);
            }
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // All of these IME actions start a search; blank text shows a toast instead.
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (UtilString.isBlank(mEtSearchWord.getText().toString())) {
                    ToastUtil.show(SearchDetailActivity.this, "请输入关键词");
                    return false;
                }
                searchWord(null);
            }
            // Returns false in every case, so the action is never reported as consumed.
            return false;
        }
    };

    private final PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onLoading() {
            // Loads the next page with the current pageIndex, unless a load is already running.
            if (!mXRefreshView.isLoading()) {
                requestSearch(User.getAgentId(getApplication()), mEtSearchWord.getText().toString(),
                        filterPlatforms.toArray(new String[0]));
            }
        }

        @Override
        public void onRefresh() {
            // A refresh restarts at page 0 and hides the load-more footer.
            pageIndex = 0;
            requestSearch(User.getAgentId(getApplication()), mEtSearchWord.getText().toString()
                    , filterPlatforms.toArray(new String[0]));
            loadWrapper.getFooter().setVisibility(View.GONE);
        }
    };

    private final PopFilter.OnSortSelectedListener popFilterListener = new PopFilter.OnSortSelectedListener() {
        @Override
        public void onSortSelected(PopFilter.SortOption option) {
            // Marks the popup sort as active, then restarts from page 0 with the new sortValue.
            sortArrow.setSelected(true);
            applyPopFilter(option);
            pageIndex = 0;
            statusView.retry();
            sortHolder.refreshViews();
        }
    };

    private final StatusView.StatusChangeListener statusChangeListener = new StatusView.StatusChangeListener() {
        @Override
        public void onStatusChanged(int newStatus) {
            // Only status 4 is handled: it expands the app bar.
            if (newStatus == 4)
                appBarLayout.setExpanded(true, true);
        }
    };

    /**
     * Clears every platform view first, so exactly one stays selected. The "all" view gives
     * ["1","2","10"], each other known id gives one code, and unknown ids leave the list empty.
     */
    private void selectFilter(View targetView) {
        clearFilterSelection();
        targetView.setSelected(true);

        filterPlatforms.clear();
        switch (targetView.getId()) {
            case R.id.fl_filter_all:
                filterPlatforms.add("1");
                filterPlatforms.add("2");
                filterPlatforms.add("10");
                break;
            case R.id.fl_filter_tao:
                filterPlatforms.add("1");
                break;
            case R.id.fl_filter_jd:
                filterPlatforms.add("2");
                break;
            case R.id.fl_filter_pdd:
                filterPlatforms.add("10");
                break;
            default:
                break;
        }
    }

    /**
     * Turns the footer into a tap-to-retry hint after a failed later page; a null footer is
     * ignored.
     */
    private void showRetryFooter(View footer) {
        if (footer == null) return;
        TextView hintView = (TextView) footer.findViewById(R.id.xrefreshview_footer_hint_textview);
        hintView.setText("点击重试，查看更多商品");
    }

    /**
     * The varargs parameter hides the field of the same name. hasCoupon is "true" only when the
     * coupon row is visible and checked, otherwise null.
     */
    private void requestSearch(String agentId, String content, String... filterPlatforms) {
        searchKeyword = content;
        if (searchType == 1) {
            Analytics.onEvent(getApplicationContext(), "Search_Putong_Times", "Text", content);
            presenter.searchCommon(agentId, sortValue,
                    content, flHasCoupon.getVisibility() == View.VISIBLE && switchButtonHasCoupon.isChecked() ? "true" : null,
                    pageIndex, pageSize, filterPlatforms);
        } else {
            Analytics.onEvent(getApplicationContext(), "Search_Super_Times", "Text", content);
            // Super search sends superSortValue and a fixed platform "1", and ignores the platform
            // filter.
            presenter.searchSuper(agentId, superSortValue,
                    content, flHasCoupon.getVisibility() == View.VISIBLE && switchButtonHasCoupon.isChecked() ? "true" : null,
                    pageIndex, pageSize, "1");
        }
        // Clears the old split-word hints before new ones are requested; suggestCallback fills
        // them in.
        showWantWords((List<String>) null);
        presenter.loadWords(content, suggestCallback);
    }

    @Override
    public void onDataLoaded(Object result, int page, String msg) {
        // A first page expands the app bar without animation.
        if (page == 0) appBarLayout.setExpanded(true, false);
        if (!mXRefreshView.isRefreshing())
            RecyclerUtil.stopScroll(mRecyclerView);
        productAdapter.setSuperMode(searchType == 2);
        emptyImage.setImageDrawable(ContextCompat.getDrawable(this, searchType == 2 ? R.drawable.icon_change_normal : R.drawable.icon_change_super));

        // The share icon is hidden first and shown again only by showProducts when the adapter
        // holds products.
        ivShare.setVisibility(View.GONE);
        if (result instanceof BaseData) {
            BaseData baseData = (BaseData) result;
            // A status other than 1 clears the list on page 0. On a later page it keeps the loaded
            // items, sets load status 3 and shows the retry footer.
            if (baseData.getStatus() != 1) {
                resultState = 2;
                if (page == 0) {
                    productAdapter.setProducts(null);
                    mXRefreshView.onDataLoaded(false, null);
                } else {
                    mXRefreshView.onDataLoaded(true, null);
                    mXRefreshView.setLoadStatus(3);
                    showRetryFooter(loadWrapper.getFooter());
                }
                return;
            }
            if (baseData.getData() instanceof BaseData.BaseInfoData) {
                resultState = 1;
                showProducts(page, ((BaseData.BaseInfoData) baseData.getData()).getData());
            }
        }
        // The paged info and the list, when there is one, go to the refresh layout so it can
        // update its load state. Any other reply is reported as loaded with no data.
        if (result instanceof BaseData && ((BaseData) result).getData() instanceof BaseData.BaseInfoData) {
            BaseData.BaseInfoData infoData = (BaseData.BaseInfoData) ((BaseData) result).getData();
            Object data = infoData.getData();
            mXRefreshView.onDataLoaded(true, infoData, data instanceof List ? (List<?>) data : null);
        } else {
            mXRefreshView.onDataLoaded(true, null);
        }
    }

    /**
     * Storing the code in resultState makes a later share attempt report the same error.
     */
    @Override
    public void onRequestError(int errorCode, String msg) {
        mXRefreshView.onDataLoaded(false, null);
        ToastUtils.showError(this, errorCode);
        resultState = errorCode;
        ivShare.setVisibility(View.GONE);
    }

    private void showProducts(int page, Object dataList) {
        if (dataList instanceof List) {
            // pageIndex advances for any list, even an empty one.
            pageIndex++;
            final List products = (List<?>) dataList;
            // Page 0 replaces the items and scrolls to the top; later pages append.
            if (page == 0) {
                mRecyclerView.scrollToPosition(0);
                productAdapter.setProducts(products);
            } else {
                productAdapter.appendProducts(products);
            }
            if (!StringUtil.isEmpty(productAdapter.getProducts())) {
                ivShare.setVisibility(View.VISIBLE);
            }
        } else if (page == 0) {
            mRecyclerView.scrollToPosition(0);
            productAdapter.setProducts(null);
        }
    }

    /**
     * Sort type 0 means a sort item was clicked. Any other value is a layout change, and that
     * value becomes the span count.
     */
    @Override
    public boolean onSortChanged(SortHolder.SortState state, SortHolder holder) {
        if (state.getSortType() == 0) {
            final int[] states = state.getSortStates();

            int sortIndex = 0;
            // The first item with a nonzero state wins, and none gives index 0. For example,
            // [0,2,0,0] selects index 1 in state 2, which sets SALES_DESC and SALES_PRICE_DESC.
            for (int index = 0; index < states.length; index++) {
                if (states[index] != 0) {
                    sortIndex = index;
                    break;
                }
            }
            // In common mode, index 0 opens or closes the sort popup with the current row marked;
            // nothing happens while the list is busy. It returns true and sends no request.
            if (searchType == 1 && sortIndex == 0) {
                if (!mXRefreshView.isBusy()) {
                    if (popFilter == null) {
                        popFilter = new PopFilter(this);
                        popFilter.setListener(popFilterListener);
                    }
                    if (popFilter.isShowing())
                        popFilter.dismiss();
                    else {
                        popFilter.setSelectedItem(sortValueIndex());
                        showPopup(popFilter, holder.itemView);
                    }
                }
                return true;
            }
            if (searchType == 1)
                ((TextView) holder.itemView.findViewById(R.id.main_sort_id_zh_sort_txt)).setText(R.string.title_sort_zh);
            sortArrow.setSelected(false);
            applySortOption(sortIndex, states[sortIndex]);
            pageIndex = 0;
            statusView.retry();
            return false;
        }

        // Two columns switch the adapter to double-column cells and mark the holder's layout icon.
        productAdapter.setDoubleColumn(state.getSortType() == 2);
        gridLayoutManager.setSpanCount(state.getSortType());
        holder.setSearchSelected(state.getSortType() == 2);

        // Resets the state so that the next click is read as a sort click.
        state.setSortType(0);

        mXRefreshView.refreshLoadStatus();

        return false;
    }

    private void showPopup(PopupWindow popupWindow, View anchor) {
        // Before Android N the popup drops down from the anchor. From N onward it is placed at the
        // anchor's on-screen left edge, directly below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
        }
    }

    /**
     * Changes only sortValue and the label; superSortValue is not changed.
     */
    private void applyPopFilter(PopFilter.SortOption option) {
        TextView sortText = sortHolder.itemView.findViewById(R.id.main_sort_id_zh_sort_txt);
        switch (option) {
            case ZH:
                sortValue = "DEFAULT";
                sortText.setText(R.string.title_sort_zh);
                break;
            case SALE_ASC:
                sortValue = "PROMOTION_PRICE_ASC";
                sortText.setText(R.string.title_sort_price_asc);
                break;
            case SALE_DESC:
                sortValue = "PROMOTION_PRICE_DESC";
                sortText.setText(R.string.title_sort_price_desc);
                break;
            case COMMISSION_DESC:
                sortValue = "COMMISSION_AMOUNT_DESC";
                sortText.setText(R.string.title_sort_commission_desc);
                break;
            default:
                break;
        }
    }

    private void applySortOption(int index, int state) {
        // Index 0 resets both keys, and index 1 sets both. Indexes 2 and 3 set only sortValue. A
        // state other than 1 or 2 leaves the keys unchanged.
        if (index == 0) {
            applyPopFilter(PopFilter.SortOption.ZH);
            superSortValue = "SALES_QAUANTITY_DESC";
            sortArrow.setSelected(true);
        } else if (index == 1) {
            if (state == 1) {
                sortValue = "SALES_ASC";
                superSortValue = "SALES_PRICE_ASC";
            } else if (state == 2) {
                sortValue = "SALES_DESC";
                superSortValue = "SALES_PRICE_DESC";
            }
        } else if (index == 2) {
            if (state == 1)
                sortValue = "PROMOTION_PRICE_ASC";
            else if (state == 2)
                sortValue = "PROMOTION_PRICE_DESC";
        } else if (index == 3) {
            if (state == 1)
                sortValue = "COUPON_PRICE_ASC";
            else if (state == 2)
                sortValue = "COUPON_PRICE_DESC";
        }
    }

    /**
     * Defaults to super search and reapplies the tab; if the restored input has text, that tab
     * click searches it again.
     */
    private void restoreSearchType(Bundle savedInstanceState) {
        searchType = savedInstanceState.getInt("searchType", 2);
        if (searchType == 2) onSearchTabClicked(tvSuperSearch);
        else onSearchTabClicked(titleView);
    }

    /**
     * With refresh false, type 1 or 2 shows results and type 0 shows history, reopens the cursor
     * at the end of the text and hides the back-to-top view. With refresh true, the containers are
     * untouched.
     */
    private void switchSearchMode(boolean typeChanged, boolean refresh, int type) {
        if (!refresh) {
            if (type == 1 || type == 2) {
                mLlNearContainer.setVisibility(View.GONE);
                mLlDetailContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setNestedScrollingEnabled(true);
            } else if (type == 0) {
                mLlNearContainer.setVisibility(View.VISIBLE);
                mLlDetailContainer.setVisibility(View.GONE);
                nestedLinearLayout.setNestedScrollingEnabled(false);
                appBarLayout.setExpanded(true, true);
                mEtSearchWord.setCursorVisible(true);
                mEtSearchWord.setSelection(MoneyFormat.concat(mEtSearchWord.getText()).length());
                backTopView.setVisibility(View.GONE);
                backTopView.hide();
            }
        }
        ((View) (viewCancel.getParent())).setVisibility(mLlDetailContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // The tab and sort UI is rebuilt only on a real mode change. Super mode hides the platform
        // row and the common sort bar, and common mode hides the super sort bar.
        if (type != 0 && typeChanged) {
            resetSortState();
            sortHolder.setSearchSelected(gridLayoutManager.getSpanCount() == 2);
            secondarySortHolder.setSearchSelected(gridLayoutManager.getSpanCount() == 2);
            boolean superSearch = type == 2;
            llProductFromLayout.setVisibility(superSearch ? View.GONE : View.VISIBLE);
            secondarySortHolder.itemView.setVisibility(superSearch ? View.VISIBLE : View.GONE);
            sortHolder.itemView.setVisibility(superSearch ? View.GONE : View.VISIBLE);
            titleView.setSelected(!superSearch);
            tvSuperSearch.setSelected(superSearch);
            lineTvTitle.setSelected(!superSearch);
            lineTvSuperSearch.setSelected(superSearch);
        }
    }

    /**
     * A null or empty list just clears the layout. Otherwise a title row is added, followed by one
     * clickable word view per entry.
     */
    private void showWantWords(List<String> wordList) {
        wantWordsLayout.removeAllViews();
        if (StringUtil.isEmpty(wordList))
            return;
        getLayoutInflater().inflate(R.layout.item_words_want_title, wantWordsLayout, true);
        for (String text : wordList) {
            View word = getLayoutInflater().inflate(R.layout.layout_search_word, wantWordsLayout, false);
            TextView wordText = (TextView) word.findViewById(R.id.search_word_id_txt);
            wordText.setOnClickListener(wantWordClickListener);
            wordText.setText(text);
            wantWordsLayout.addView(word);
        }
    }

    private final View.OnClickListener wantWordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Searches the tapped hint's text directly and logs it as a split-word event.
            if (v instanceof TextView) {
                final String word = ((TextView) v).getText().toString();
                searchWord(word);
                Analytics.onEvent(AppContext.getContext(), "Search_Dismantle_word", "拆词", word);
            }
        }
    };

    private final ResultCallback<BaseData<Words<List<String>>>> suggestCallback = new DataCallback<BaseData<Words<List<String>>>>(this) {
        @Override
        public void onSuccess(BaseData<Words<List<String>>> data, int page, String msg) {
            // Shows hints only for a non-empty word list; otherwise the area cleared in
            // requestSearch stays empty.
            if (data != null && data.getData() != null && !StringUtil.isEmpty(data.getData().getWords()))
                showWantWords(data.getData().getWords());
        }
    };
}
