/*
 * Shows the detail screen for one product: a top video/image pager, prices, coupon and earnings
 * texts, an optional seller card, an expandable HTML image description, and a paged list of
 * similar products. onCreate binds the views and calls setupAdapters, which reads the product from
 * the intent extras, installs the refresh listener and then posts statusView.retry(). onRefresh
 * calls loadProductInfo, which either renders a SuperProduct at once or requests promote data and
 * product data by id. loadStatus records how that loading went. Share, coupon and mini program
 * actions check it through handleLoadStatus and park themselves in pendingAction until the loading
 * dialog is cancelled.
 */
package com.dalbedex.agent.app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.CouponRouter;
import com.dalbedex.agent.app.helper.GuideOverlay;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.helper.ProductSourceBinder;
import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.ProductListPage;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.SuperProduct;
import com.dalbedex.agent.app.data.SuperPromote;
import com.dalbedex.agent.app.ui.activity.LoginActivity;
import com.dalbedex.agent.app.ui.adapter.proadapter.ProductAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.ProductDetailTopAdapter;
import com.dalbedex.agent.app.ui.dialog.LoginRequiredDialog;
import com.dalbedex.agent.app.ui.dialog.MiniProgramShareDialog;
import com.dalbedex.agent.app.ui.widget.ToastTextView;
import com.dalbedex.umeng.Analytics;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.BaseActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.util.ClipboardUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.PriceUtil;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.util.ToastUtils;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.common.widget.LoadingDialog;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProductDetailActivity extends BaseActivity
        implements DialogInterface.OnCancelListener {
    @BindView(R.id.tv_btn_video)
    public TextView tvBtnVideo;
    @BindView(R.id.tv_btn_image)
    public TextView tvBtnImage;
    public View backBackground;
    public View blackBackButton;
    public TextView shareButton;
    /**
     * Assigned only in loadProductInfo's product callback, and only to a Product. Other methods
     * therefore cast it to Product after a null or instanceof check.
     */
    private Object detailObject;
    @BindView(R.id.product_detail_id_name)
    public TextView mTvProductName;
    @BindView(R.id.product_detail_id_look)
    public TextView mTvProductLook;
    @BindView(R.id.product_detail_id_sale_num)
    public TextView mTvSaleNum;
    @BindView(R.id.product_detail_id_sale_money)
    public TextView mTvMoney;
    @BindView(R.id.product_detail_id_discount_money)
    public TextView mTvDiscountMoney;
    @BindView(R.id.product_detail_id_juan_money)
    public TextView mTvJuanMoney;
    /**
     * Read in onCreate before the login check. A null user sends a deep link to login. bindProduct
     * and the share paths read its rate, role and agent id.
     */
    User currentUser;
    @BindView(R.id.web_wv_webview_container)
    public RelativeLayout mRlRoot;
    @BindView(R.id.ll_imgs)
    public LinearLayout llImgs;
    @BindView(R.id.ll_tab_layout)
    public LinearLayout llBtnTab;

    public TextView getJuanButton;
    @BindView(R.id.tv_product_from)
    public TextView tvProductFrom;
    @BindView(R.id.sv_status)
    public StatusView statusView;
    @BindView(R.id.tv_promote_title_price)
    public TextView tvPromoteTitlePrice;
    @BindView(R.id.tv_promote_price)
    public TextView tvPromotePrice;
    public RefreshRecyclerLayout refreshLayout;
    @BindView(R.id.tv_go_agent_group)
    public
    TextView tvGoAgentGroup;
    @BindView(R.id.tv_full_cut_coupon)
    public TextView tvFullCoupon;
    public ToastTextView toastView;
    public LinearLayout hallLayout;
    public View backView;
    public ImageView addPageListIcon;
    public TextView addPageListText;
    public TextView titleText;
    public View incomeButton;
    public RecyclerView recyclerView;
    public RelativeLayout rootLayout;
    public View shareMiniProgramView;
    @BindView(R.id.vp_video_image_trigger)
    public ViewPager vpVideoImageTrigger;
    /**
     * Adapter for the similar products list. loadPromoteList replaces or appends its items.
     */
    private ProductAdapter productAdapter;
    /**
     * Header view created by ProductDetailTopAdapter. computeScrollOffset reads its y position to
     * decide the title bar fade.
     */
    private View headerView;
    /**
     * Seller card inflated from the vs_store stub on the first bind of a product that has a
     * seller.
     */
    private View storeView;
    /**
     * promoteData and superPromote are filled by the two load paths in loadProductInfo.
     * isActionAvailable refuses share, collect and coupon while both are null.
     */
    private PromoteData promoteData;
    private SuperPromote superPromote;
    /**
     * superProduct comes from the "SuperProduct" extra and switches loadProductInfo to rendering
     * from local data. product comes from "outProduct" and is bound instead when the server
     * returns no Product.
     */
    private SuperProduct superProduct;
    private Product product;
    /**
     * Issues every network load of this screen. Each call receives a DataCallback constructed with
     * this activity.
     */
    private ProductDataLoader dataLoader = new ProductDataLoader();
    // 1 loaded, 2 product down, 3 loading, otherwise an error code
    private int loadStatus = 3;
    // action to resume after the loading dialog is cancelled: 1 share, 2 coupon, 3 pics, 4 mini program
    private int pendingAction = 0;
    /**
     * The coupon and share buttons share this flag, so the login-required dialog appears at most
     * once per activity instance. After that, both buttons go straight to their action.
     */
    private boolean juanDialogShown = false;
    /**
     * Read from the "scene" extra in setupAdapters. It is passed to the load requests and to the
     * reopen after login.
     */
    private String scene;
    /**
     * Created lazily in animateTitleBar and reused for both fade directions.
     */
    private ValueAnimator titleAnimator;
    /**
     * A single listener for the six views wired in bindViews, dispatched by view id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_search_back_black:
                    onBackClick();
                    break;
                case R.id.product_detail_id_hall:
                    onHallClick();
                    break;
                case R.id.product_detail_id_get_juan:
                    // The dialog is offered only while authorizeInfo is set, the flag is still
                    // false and the source type is "1". The button id given to the dialog matches
                    // an id that the AuthorizeBack handler in onCreate switches on.
                    if (AppContext.authorizeInfo != null && !juanDialogShown && isSourcePlatOne()) {
                        new LoginRequiredDialog(ProductDetailActivity.this, R.id.product_detail_id_get_juan).show();
                        juanDialogShown = true;
                    } else {
                        onCouponClick();
                    }
                    break;
                case R.id.product_detail_id_share:
                    if (AppContext.authorizeInfo != null && !juanDialogShown && isSourcePlatOne()) {
                        new LoginRequiredDialog(ProductDetailActivity.this, R.id.product_detail_id_share).show();
                        juanDialogShown = true;
                    } else {
                        onClickShare();
                    }
                    break;
                case R.id.ll_add_below_income:
                    onCollectClick();
                    break;
                case R.id.ll_share_min_program:
                    onShareMinProgramClick();
                    break;
                default:
                    break;
            }
        }


    };
    /**
     * Paging state for the similar products. loadPromoteList sends pageIndex and pageSize and
     * advances pageIndex after each page that returns data. onRefresh resets it to 0.
     */
    int pageIndex = 0;
    int pageSize = 10;

    /**
     * A negative offset fades the title bar in, and any other value fades it out. The offset is
     * pager height plus the header's y minus the title background height. For example, a 900 px
     * pager, a header y of -800 and a 150 px title give 900 - 800 - 150 = -50, so the bar shows.
     */
    private void updateTitleAlpha() {
        int dy = computeScrollOffset();
        animateTitleBar(dy < 0);
    }


    // Shows the income entry, and the mini program entry when the request returns data
    private void checkEsStatus() {
        addDisposable(new CashWithdrawApi().request().subscribe(new Consumer<BaseData<String>>() {
            @Override
            public void accept(BaseData<String> data) throws Exception {
                incomeButton.setVisibility(View.VISIBLE);
                if (data.getData() == null) {
                    return;
                }
                shareMiniProgramView.setVisibility(View.VISIBLE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                incomeButton.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Syncs the collection icon and label with the local page store. Returns early, leaving both
     * views as they are, until a super product or a loaded Product is known. It runs on resume, at
     * the end of each bind, and after each collect toggle.
     */
    private void refreshCollectionState() {
        ProductListPageDao productListPageDao = ProductListPageDao.getProductListPageDao(getApplication());
        if (superProduct == null && detailObject == null) {
            return;
        }
        // The lookup key is the super product's prodId when one exists, otherwise the loaded
        // Product's id. onCollectClick removes entries by the same key.
        ProductListPage productListPage = productListPageDao.getProductListPage(superProduct != null ? superProduct.getProdId() : ((Product) detailObject).getId());
        if (productListPage != null) {
            addPageListIcon.setSelected(true);
            addPageListText.setText("集合页");
        } else {
            addPageListText.setText("加入集合页");
            addPageListIcon.setSelected(false);
        }
    }

    /**
     * Returns true when an action must wait or stop. Status 2 toasts that the product is down.
     * Status 3 shows a cancellable loading dialog whose cancel reaches onCancel. Any value other
     * than 1 is passed to ToastUtils.showError as an error code. Callers set pendingAction only
     * after a true result.
     */
    private boolean handleLoadStatus() {
        if (loadStatus == 2) { // 无效商品
            ToastUtil.show(getApplicationContext(), getString(R.string.title_product_down));
            return true;
        } else if (loadStatus == 3) { // 正在加载
            LoadingDialog.showLoading(this, "正在加载中...").setOnCancelListener(this);
            return true;
        } else if (loadStatus != 1) {
            ToastUtils.showError(getApplicationContext(), loadStatus);
            return true;
        }
        return false;
    }

    /**
     * Appends a tag with the current product's id to the "pathRoute" extra, using
     * MoneyFormat.concat. The id comes from superProduct first, then promoteData, then a loaded
     * Product. An empty extra is returned unchanged. Each call starts from the extra, not from an
     * earlier result, so repeated calls return the same text.
     */
    private String buildPathRoute() {
        String pathRoute = getIntent().getStringExtra("pathRoute");
        if (!StringUtil.isEmpty(pathRoute)) {
            if (superProduct != null) {
                pathRoute = MoneyFormat.concat(pathRoute,
                        "DETAIL[S_PRODUCT(id)]: " + superProduct.getProdId() + " -> ");
            } else if (promoteData != null) {
                pathRoute = MoneyFormat.concat(pathRoute,
                        "DETAIL[PRODUCT(id)]: " + promoteData.getId() + " -> ");
            } else if (detailObject instanceof Product) {
                pathRoute = MoneyFormat.concat(pathRoute,
                        "DETAIL[PRODUCT(id)]: " + ((Product) detailObject).getId() + " -> ");
            }
        }
        Logger.log("ProductDetailActivity", "getPathRoute: " + pathRoute);
        return pathRoute;
    }

    /**
     * Falls back to -1 when the pager's parent is not a View, which updateTitleAlpha treats as
     * scrolled. headerView.getY() goes negative as the header scrolls up.
     */
    private int computeScrollOffset() {
        if (vpVideoImageTrigger.getParent() instanceof View) {
            return vpVideoImageTrigger.getHeight() + ((int) headerView.getY())
                    - findViewById(R.id.fl_alpha_bg).getHeight();
        }
        return -1;
    }

    /**
     * superProduct's type takes precedence. Otherwise promoteData's type is used, or null before
     * promote data arrives, so the three isSourcePlat checks all return false until then.
     */
    private String getSourcePlatType() {
        boolean isSuper = superProduct != null;
        String sourcePlatType = null;
        if (promoteData != null) {
            sourcePlatType = promoteData.getSourcePlatType();
        }
        return isSuper ? superProduct.getSourcePlatType() : sourcePlatType;
    }

    private boolean isSourcePlatTwo() {
        return "2".equals(getSourcePlatType());
    }

    private boolean isSourcePlatTen() {
        return "10".equals(getSourcePlatType());
    }

    private boolean isSourcePlatOne() {
        return "1".equals(getSourcePlatType());
    }

    private void bindViews() {
        refreshLayout = findViewById(R.id.cprl_refresh);
        recyclerView = findViewById(R.id.rv_data);
        backView = findViewById(R.id.iv_search_back);
        addPageListIcon = findViewById(R.id.iv_add_page_list);
        addPageListText = findViewById(R.id.tv_title_add_page_list);
        statusView = findViewById(R.id.sv_status);
        hallLayout = findViewById(R.id.product_detail_id_hall);
        getJuanButton = findViewById(R.id.product_detail_id_get_juan);
        titleText = findViewById(R.id.tv_title);
        backBackground = findViewById(R.id.ic_back_bg);
        blackBackButton = findViewById(R.id.iv_search_back_black);
        incomeButton = findViewById(R.id.ll_add_below_income);
        toastView = findViewById(R.id.text_toast);
        shareButton = findViewById(R.id.product_detail_id_share);
        rootLayout = findViewById(R.id.rl_container);
        shareMiniProgramView = findViewById(R.id.ll_share_min_program);
        blackBackButton.setOnClickListener(clickListener);
        hallLayout.setOnClickListener(clickListener);
        getJuanButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        incomeButton.setOnClickListener(clickListener);
        shareMiniProgramView.setOnClickListener(clickListener);
    }

    private void setupScrollListener() {
        // Every scroll event re-evaluates the title bar fade. animateTitleBar ignores calls that
        // would not change its state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                updateTitleAlpha();
            }
        });
    }

    /**
     * Deep links carry the product id as query parameter "id". It is copied into the "id" extra so
     * onActivityResult can read it. Returns false after sending the user to login; onCreate must
     * stop then, since no views are bound yet.
     */
    private boolean checkLoginIntent() {
        String dataString = getIntent().getDataString();
        if (!StringUtil.isEmpty(dataString)) {
            Uri uri = Uri.parse(dataString);
            String productId = uri.getQueryParameter("id");
            if (!StringUtil.isEmpty(productId)) {
                getIntent().putExtra("id", productId);
                if (currentUser == null) {
                    // Request code 101 is the one onActivityResult checks before reopening the
                    // detail.
                    startActivityForResult(new Intent(this, LoginActivity.class), 101);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Swiping the outer pager updates the video and image tabs. Page 0 goes through
     * onPreviewClick(tvBtnVideo), which selects the video tab and asks for page 0, the page
     * already shown.
     */
    private void setupPageListener() {
        vpVideoImageTrigger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPreviewClick(position == 0
                        ? tvBtnVideo : tvBtnImage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Parks the share as action 4 while the data is not ready. onCancel replays it through
     * shareMinProgram directly, without checking loadStatus again.
     */
    private void onShareMinProgramClick() {
        if (handleLoadStatus()) {
            pendingAction = 4;
            return;
        }
        shareMinProgram();
    }


    /**
     * Shows the loading dialog, takes the promote image URL and requests a share code. It then
     * downloads the image as a Bitmap with Glide and runs the share on the io scheduler. The
     * loading dialog is dismissed on the main thread afterwards. A missing image URL stops before
     * any request.
     */
    private void shareMinProgram() {
        LoadingDialog.showLoading(this, "正在分享小程序");
        final String shareImageUrl = promoteData != null ? promoteData.getImageUrl() : null;
        if (StringUtil.isEmpty(shareImageUrl)) {
            LoadingDialog.dismissLoading(this);
            return;
        }
        addDisposable(new CashWithdrawApi().request().subscribe(new Consumer<BaseData<String>>() {
            @Override
            public void accept(BaseData<String> data) throws Exception {
                // A null share code means the mini program cannot be shared, so the user gets a
                // toast and the dialog closes.
                if (data.getData() == null) {
                    ToastUtil.show(ProductDetailActivity.this, "暂时无法分享小程序");
                    LoadingDialog.dismissLoading(ProductDetailActivity.this);
                    return;
                }
                final String shareCode = data.getData();
                RequestBuilder<Bitmap> builder = Glide.with(ProductDetailActivity.this).asBitmap();
                builder.load(shareImageUrl);
                builder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap bitmap,
                                  @Nullable Transition<? super Bitmap> transition) {
                        // If the activity is already destroyed when the bitmap arrives, the share
                        // is skipped.
                        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                            return;
                        }
                        // The share call runs off the main thread. Dismissal is observed on the
                        // main thread because it touches the dialog.
                        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                // The product id and the user's agent id go into both the web link
                                // and the mini program page path. The product name is the title.
                                MiniProgramShareDialog.shareMiniProgram(bitmap, shareCode
                                        , "http://m.shop.example/product-detail?id=" + promoteData.getId() + "&agentId=" + currentUser.getAgentId()
                                        , "pages/detail?comId=" + promoteData.getId()
                                                + "&agentId=" + currentUser.getAgentId(),
                                        promoteData.getProdName(), null);
                                emitter.onNext(true);
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override public void accept(Boolean aBoolean) {
                                        LoadingDialog.dismissLoading(ProductDetailActivity.this);
                                    }
                                }));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed image load while the activity is alive shows the share error
                        // and closes the dialog.
                        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                            return;
                        }
                        ToastUtil.show(ProductDetailActivity.this,
                                getString(R.string.title_minprogram_share_error));
                        LoadingDialog.dismissLoading(ProductDetailActivity.this);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                ToastUtils.showError(ProductDetailActivity.this, throwable);
                LoadingDialog.dismissLoading(ProductDetailActivity.this);
            }
        }));
    }

    public void onBackClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 101) {
            Navigator.openProductDetail(this, getIntent().getStringExtra("id"),
                    null, null, false, scene);
        }
        finish();
    }

    /**
     * Clears the action postponed by handleLoadStatus, then replays it once. If the data still
     * isn't ready, the replayed action shows the dialog again and sets pendingAction anew.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        int action = pendingAction;
        pendingAction = 0;
        if (action == 1) {
            onClickShare();
        } else if (action == 2) {
            onCouponClick();
        } else if (action == 3) {
            onClickPics();
        } else if (action == 4) {
            shareMinProgram();
        }
    }

    /**
     * After toggling, the title fade is checked again 150 ms later rather than at once, so the
     * check runs after the visibility change has had a layout pass.
     */
    @OnClick(R.id.ll_desc_txt)
    public void onClickPics() {
        toggleDetailView();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTitleAlpha();
            }
        }, 150);
    }

    /**
     * Order of steps: the handleLoadStatus gate, path analytics, the isActionAvailable(1) check, a
     * share for either the loaded Product or the super product, then search analytics.
     */
    public void onClickShare() {
        if (handleLoadStatus()) {
            pendingAction = 1;
            return;
        } else {
            String pathRoute = buildPathRoute();
            if (!StringUtil.isEmpty(pathRoute)) {
                Analytics.onEvent(this, "CMS_Goods_Share",
                        "PathRouteBase", getIntent().getStringExtra("pathRoute"),
                        "PathRoute", buildPathRoute());
            }
        }
        if (!isActionAvailable(1)) {
            ToastUtil.show(getApplicationContext(), getString(R.string.title_no_share_content));
            return;
        }
        // Only loadProduct sets detailObject, and the super product path never calls it, so a
        // super product screen always takes the second branch.
        Product product = detailObject instanceof Product ? (Product) detailObject
                : null;
        if (product != null) {
            Analytics.onEvent(this, "AllGoods_Share", "product", product.getProductName());
            ArrayList<String> qrImages = new ArrayList<String>();
            String qrImage = promoteData.getQrImage();

            Logger.log("qrImgs", "onComplete: " + TextUtils.isEmpty(qrImage));
            // Without a QR image the share is refused with the no-content toast. With one, the QR
            // image comes first in the list, followed by the product images.
            if (!TextUtils.isEmpty(qrImage)) {
                qrImages.add(qrImage);
                if (promoteData != null) {
                    qrImages.addAll(promoteData.getImageUrls());

                    StringBuilder builder = new StringBuilder()
                            .append(promoteData.getProdName())
                            .append("\n")
                            .append("【在售价】").append("¥").append(promoteData.getSalesPrice())
                            .append("\n")
                            .append("【券后价】").append("¥").append(promoteData.getPromotionPrice());
                    if (isSourcePlatOne()) {
                        builder.append("\n").append(promoteData.getTaokePwd());
                    }
                    builder.append("\n").append("【最新下单方法点击商品图片，长按图片《识别二维码》");
                    if (isSourcePlatOne()) {
                        builder.append("，一键复制后打开手机淘宝");
                    }
                    // The share screen receives promoteData together with the image list.
                    sharePromoteData(promoteData, qrImages);
                }
            } else {
                ToastUtil.show(getApplicationContext(), getString(R.string.title_no_share_content));
            }
        } else if (superProduct != null) {
            Analytics.onEvent(this, "AllGoods_Share", "product", superProduct.getProdName());
            ArrayList<String> qrImages = new ArrayList<String>();
            // On a super product screen promoteData stays null, so the isActionAvailable(1) pass
            // above means superPromote is set.
            qrImages.add(superPromote.getQrImage());
            qrImages.addAll(superProduct.getImageUrls());
            StringBuilder builder = new StringBuilder()
                    .append(superProduct.getProdName())
                    .append("\n").append("【在售价】").append("¥").append(superProduct.getSalesPrice())
                    .append("\n").append("【券后价】").append("¥").append(superProduct.getPromotionPrice())
                    .append("\n").append(superPromote.getTaokePwd())
                    .append("\n").append("【最新下单方法点击商品图片，长按图片《识别二维码》，一键复制后打开手机淘宝");
            // superProduct is passed as the PromoteData argument, so it carries the taokePwd
            // copied from superPromote.
            superProduct.setTaokePwd(superPromote.getTaokePwd());
            sharePromoteData(superProduct, qrImages);
        }

        // For screens opened from search, the event pair records whether the product was a normal
        // or a super product.
        if (superProduct == null) {
            if (getIntent().getBooleanExtra("isSearch", false)) {
                Analytics.onEvent(this, "Search_Goods_Share");
                Analytics.onEvent(this, "Search_Putong_Share");
            }
        }else{
            if (getIntent().getBooleanExtra("isSearch", false)) {
                Analytics.onEvent(this, "Search_Goods_Share");
                Analytics.onEvent(this, "Search_Super_Share");
            }
        }
    }

    /**
     * The order matters. The layout must exist before the window and status bar setup. The login
     * check may stop onCreate before any view is bound. bindViews must come before
     * setupAdapters.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ViewHelper.setupWindow(getWindow());
        ViewHelper.fitStatusBar(this, findViewById(R.id.ff_search_back));
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // checkLoginIntent needs the user, and setupAdapters only posts statusView.retry() 150 ms
        // later, so whatever that retry triggers runs after this assignment.
        currentUser = User.getUser(this);
        if (!checkLoginIntent()) {
            return;
        }
        bindViews();
        setupAdapters();

        // Click analytics are sent only when the screen was opened with a non-empty pathRoute.
        String pathRoute = buildPathRoute();
        if (!StringUtil.isEmpty(pathRoute)) {
            Analytics.onEvent(this, "CMS_Goods_Click",
                    "PathRouteBase", getIntent().getStringExtra("pathRoute"),
                    "PathRoute", buildPathRoute());
        }

        // When an AuthorizeBack event arrives, its type picks which action resumes: the coupon id
        // runs onCouponClick and the share id runs onClickShare. Other types are ignored.
        addAction(new ActionEvent<EventActions.AuthorizeBack>() {
            @Override public void onEvent(EventActions.AuthorizeBack back) {
                switch (back.type) {
                    case R.id.product_detail_id_get_juan:
                        onCouponClick();
                        break;
                    case R.id.product_detail_id_share:
                        onClickShare();
                        break;
                }
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in onCreate for this activity.
        ImmersionBar.with(this).destroy();
    }

    /**
     * Maps the tapped tab to a pager page. The video tab gives index 1 and page 0, and the image
     * tab gives index 0 and page 1. Both tab taps and pager swipes go through here, so the
     * selected tab and the page stay in step.
     */
    @OnClick({R.id.tv_btn_video, R.id.tv_btn_image})
    public void onPreviewClick(View v) {
        int index = v.getId() == R.id.tv_btn_video ? 1 : 0;
        tvBtnVideo.setSelected(index != 0);
        tvBtnImage.setSelected(index == 0);
        vpVideoImageTrigger.setCurrentItem(index == 0 ? 1 : 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the collection state each time the screen returns, so changes made while it was
        // away show up.
        refreshCollectionState();
    }

    /**
     * Prefixes the name with the source label text plus "a", joined by MoneyFormat.concat. The
     * prefix gets the label's text size and the cr_ffffffff color. <b> tags are stripped from the
     * name. showProductFrom runs before this in both load paths, so the prefix uses the current
     * label text.
     */
    private void setProductNameSpan(final String productName) {

        String s1 = MoneyFormat.concat(tvProductFrom.getText().toString(), "a");
        final String text = productName.replace("<b>", "").replace("</b>", "");
        SpannableString spannableString = new SpannableString(s1 + text);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.cr_ffffffff)), 0, s1.length() ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) tvProductFrom.getTextSize()),0, s1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvProductName.setText(spannableString);

        mTvProductName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View view) {
                // Long press copies the stripped name only, without the prefix. Returning false
                // leaves the event unconsumed.
                ClipboardUtil.copy(ProductDetailActivity.this, mTvProductName, text);
                return false;
            }
        });
    }

    /**
     * Uses the same precedence as buildPathRoute but has no loaded-Product fallback. Returns null
     * before any promote data.
     */
    public String getProductName2() {
        if (superProduct != null) {
            return superProduct.getProdName();
        } else if (promoteData != null) {
            return promoteData.getProdName();
        }
        return null;
    }

    /**
     * Collapses the description when it is visible. Otherwise it requests the description HTML,
     * and loadProductDetail shows the block only when that succeeds. Type 1 sends a source type
     * with the id. Type 2 sends only an id and is used when no prodId is available.
     */
    public void toggleDetailView() {
        // A product marked down (status 2) with no intent product has nothing to describe.
        boolean isEmptyProduct = loadStatus == 2 && product == null;
        if (isEmptyProduct) {
            ToastUtil.show(getApplicationContext(),
                    getString(R.string.title_no_product_detail));
            return;
        }

        boolean isEmpty = product == null && promoteData == null && superProduct == null;
        if (isEmpty) {
            ToastUtil.show(getApplicationContext(),
                    getString(R.string.title_no_product_detail));
            return;
        }
        // A second tap collapses the block without making a new request.
        if (mRlRoot.getVisibility() == View.VISIBLE) {
            mTvProductLook.setText("<<查看宝贝详情>>");
            mRlRoot.setVisibility(View.GONE);
            return;
        }

        if (superProduct != null) {
            String cmsAlimamaId = superProduct.getDistCmsAlimamaId();
            // For a super product, the alternate id wins when it is not empty; otherwise its
            // prodId is used.
            loadProductDetail(StringUtil.isEmpty(cmsAlimamaId) ? superProduct.getProdId() : cmsAlimamaId

                    , getSourcePlatType(), 1);
        } else if (promoteData != null) {
            if (!StringUtil.isEmpty(promoteData.getProdId())) {
                loadProductDetail(promoteData.getProdId(), getSourcePlatType(), 1);
            } else if (!StringUtil.isEmpty(promoteData.getId())) {
                loadProductDetail(promoteData.getId(), null, 2);
            }
        } else if (product != null) {
            if (!StringUtil.isEmpty(product.getProdId())) {
                loadProductDetail(product.getProdId(), product.getSourcePlatType(), 1);
            } else if (!StringUtil.isEmpty(product.getId())) {
                loadProductDetail(product.getId(), null, 2);
            }
        }
    }

    /**
     * Stacks the header adapter and the similar products adapter in one RecyclerView through
     * DelegateAdapter. It then binds the header fields, reads the product extras and wires the
     * refresh callbacks.
     */
    protected void setupAdapters() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        ProductDetailTopAdapter topAdapter = new ProductDetailTopAdapter(this, recyclerView);
        productAdapter = new ProductAdapter(this, refreshLayout, true);//精选商品
        delegateAdapter.addAdapter(topAdapter);
        delegateAdapter.addAdapter(productAdapter);
        productAdapter.setShowTitle(true);
        recyclerView.setAdapter(delegateAdapter);

        headerView = topAdapter.getTopView();
        // ButterKnife fills the @BindView fields from the header here. setupPageListener and the
        // onPreviewClick call below depend on vpVideoImageTrigger and the tab views being bound.
        ButterKnife.bind(this, headerView);

        setupScrollListener();
        setupPageListener();

        // Starts on the video tab when neither tab is selected yet.
        if (!tvBtnImage.isSelected() && !tvBtnVideo.isSelected()) {
            onPreviewClick(tvBtnVideo);
        }

        if (getIntent().getSerializableExtra("SuperProduct") != null) {
            superProduct = (SuperProduct) getIntent().getSerializableExtra("SuperProduct");
        }
        if (getIntent().getSerializableExtra("outProduct") != null) {
            Serializable serializable = getIntent().getSerializableExtra("outProduct");
            if (serializable instanceof com.velnonex.common.data.PromoteData) {
                product = Product.formPromoteData((com.velnonex.common.data.PromoteData) serializable);
            } else if (serializable instanceof Product) {
                product = (Product) serializable;
            }
        }
        // isSuper is true when an outProduct extra was given, not a SuperProduct. In that case the
        // outProduct's id and commissionId replace the "id" and "commissionId" extras.
        boolean isSuper = product != null;
        String productId = getIntent().getStringExtra("id");

        // 优先使用推广ID进行加载
        String commissionId = getIntent().getStringExtra("commissionId");
        if (isSuper) {
            productId = product.getId();
            commissionId = product.getCommissionId();
        }

        scene = getIntent().getStringExtra("scene");
        // The product adapter receives the same scene string that the load requests use.
        productAdapter.setSearchType(scene);

        final String es = getIntent().getStringExtra("es");

        titleText.setText("商品详情");


        statusView.setPullRefreshLayout(refreshLayout);
        // Strikes through the original sales price.
        mTvMoney.getPaint().setFlags(mTvMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // 加载显示
        if (superProduct == null) {
            // Only the server path shows this blocking dialog. loadPromoteData's callbacks and
            // loadPromoteList dismiss it.
            LoadingDialog.showLoading(this, "Loading...");
        }

        // Captured as finals for the listener, so every refresh reloads with the ids resolved here
        // at creation.
        final String finalProductId = productId;
        final String finalCommissionId = commissionId;
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoading() {
                String targetName = null, targetId = null;
                if (detailObject instanceof Product) {
                    targetName = ((Product) detailObject).getProductName();
                    targetId = ((Product) detailObject).getId();
                } else if (superProduct != null) {
                    targetName = superProduct.getProdName();
                }

                if (StringUtil.isEmpty(targetName)) {
                    targetName = product.getProductName();
                    targetId = product.getId();
                }
                loadPromoteList(targetName, targetId);
            }

            @Override
            public void onRefresh() {
                loadProductInfo(finalProductId, finalCommissionId, scene, es);
                pageIndex = 0;
            }
        });

        toastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openCollectionPage(ProductDetailActivity.this);
            }
        });

        // Super products hide the income and mini program entries. checkEsStatus, which can reveal
        // them, runs only on the server path.
        if (superProduct != null) {
            incomeButton.setVisibility(View.GONE);
            shareMiniProgramView.setVisibility(View.GONE);
        }

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusView.retry();
            }
        }, 150);
    }

    //集合页
    public void onCollectClick() {
        // Collecting needs the same promote data as sharing. The icon's selected state, set by
        // refreshCollectionState, decides between adding and removing. Afterwards the state is
        // read back from the store instead of being flipped locally.
        if (!isActionAvailable(1)) {
            ToastUtil.show(this, R.string.title_product_down);
            return;
        }


        ProductListPageDao productListPageDao = ProductListPageDao.getProductListPageDao(getApplication());

        if (!addPageListIcon.isSelected()) {

            List<ProductListPage> productListPages = productListPageDao.getProductListPages();
            // At 12 stored pages a new add is refused. With 11 stored, a twelfth is allowed.
            if (!StringUtil.isEmpty(productListPages) && productListPages.size() >= 12) {
                ToastUtil.show(getApplicationContext(), "集合页最多添加 12 件商品");
                return;
            }


            if (superProduct != null) {
                // The super product is stored when present, otherwise the loaded Product.
                productListPageDao.addProductListPage(superProduct);
            } else if (detailObject != null) {
                productListPageDao.addProductListPage(detailObject);
            }

            Analytics.onEvent(this, "CMS_Entrance_Click",
                    "PathRoute", buildPathRoute());
            toastView.showText("已加入集合页，点击查看>>");
        } else {
            if (superProduct != null) {
                productListPageDao.removeProductListPage(superProduct.getProdId());
            } else if (detailObject != null) {
                // Removal uses the same key that refreshCollectionState looks up.
                productListPageDao.removeProductListPage(((Product) detailObject).getId());
            }
            toastView.showText("已取消加入集合页");
            Analytics.onEvent(this, "CMS_Cancel_Gather",
                    "PathRoute", buildPathRoute());
        }

        refreshCollectionState();
    }

    public void onCouponClick() {
        // The coupon URL comes from promoteData, otherwise from superPromote. It is read before
        // the loadStatus gate, and a parked tap replays this whole method from onCancel.
        String url = null;
        if (promoteData != null) {
            Analytics.onEvent(this, "AllGoods_Coupon", "product", promoteData.getProdName());
            url = promoteData.getRecommendUrl();
        } else if (superPromote != null) {
            Analytics.onEvent(this, "AllGoods_Coupon", "product", superProduct.getProdName());
            url = superPromote.getRecommendUrl();
        }
        if (handleLoadStatus()) {
            pendingAction = 2;
            return;
        }
        // A blank URL stops here with the no-coupon toast. Otherwise CouponRouter receives route
        // type 3 for source "2", 2 for source "10", and 1 for anything else, null included.
        if (UtilString.isBlank(url)) {
            ToastUtil.show(this, R.string.title_no_quan);
            return;
        }

        /**
         * 路由跳转
         */
        CouponRouter.openCoupon(this,
                isSourcePlatTwo() ? 3
                        : (isSourcePlatTen() ? 2 : 1),
                url);

        if (getIntent().getBooleanExtra("isSearch", false)) {
            if (superProduct == null) {
                Analytics.onEvent(this, "Search_Goods_Coupon");
                Analytics.onEvent(this, "Search_Putong_Coupon");
            }else{
                Analytics.onEvent(this, "Search_Goods_Coupon");
                Analytics.onEvent(this, "Search_Super_Coupon");
            }
        }



        // Coupon path analytics are sent only when a pathRoute extra exists.
        String pathRoute = buildPathRoute();
        if (!StringUtil.isEmpty(pathRoute)) {
            Analytics.onEvent(this, "CMS_Goods_Coupon",
                    "PathRouteBase", getIntent().getStringExtra("pathRoute"),
                    "PathRoute", buildPathRoute());
        }
    }

    public void onHallClick() {
        // Posts the page-go event for tab 0 and then opens the main screen.
        EventActions.sendMainPageGo(0);
        Navigator.openMain(this);
    }

    /**
     * Parses the description HTML as XML and collects, in order, the src of each img start tag. It
     * then adds one ImageView per URL, screen-width wide. Returns false when parsing throws or no
     * img is found. Markup that is not well-formed XML makes the whole parse fail. Old images are
     * removed only after a successful parse.
     */
    private boolean fillImagesFromHtml(String html) {
        List<String> urls = new ArrayList<String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(html.getBytes()), "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and similar events, so only named tags reach the
                // switch.
                String tag = parser.getName();
                if (!TextUtils.isEmpty(tag)) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (tag.equals("img")) {
                                urls.add(parser.getAttributeValue(null, "src"));
                            }
                            break;
                        default:
                            break;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        llImgs.removeAllViews();
        if (StringUtil.isEmpty(urls)) {
            ToastUtil.show(getApplicationContext(),
                    R.string.title_no_product_detail);
            return false;
        }
        final int imageWidth = getResources().getDisplayMetrics().widthPixels;
        for (String url : urls) {
            final ImageView iv = new AppCompatImageView(this);
            // Height starts at 0, so an image takes no space until its bitmap arrives.
            llImgs.addView(iv, new LinearLayout.LayoutParams(imageWidth, 0));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final String tempUrl = MoneyFormat.concat(url);
            iv.setTag(R.id.tag_extra, tempUrl);
            // Once the activity is destroyed, no further loads are started. The method still
            // returns true.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return true;
            }
            // Loads run on the application context, so they are not bound to this activity's
            // lifecycle.
            RequestBuilder<Bitmap> builder = Glide.with(getApplicationContext()).asBitmap();
            builder.load(tempUrl);
            builder.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder)
                    .fitCenter());
            builder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                              @Nullable Transition<? super Bitmap> transition) {
                    ViewGroup.LayoutParams vp = iv.getLayoutParams();
                    // The height keeps the bitmap's aspect ratio at screen width. For example, a
                    // 1080 px screen and a 750×1500 bitmap give 1080 × (1500 / 750) = 2160 px.
                    vp.height = (int) (imageWidth * (((float) resource.getHeight())
                            / resource.getWidth()));
                    iv.setLayoutParams(vp);
                    iv.setImageBitmap(resource);
                }
            });
        }
        return true;
    }

    /**
     * Exceptions from opening the share screen are printed and swallowed instead of propagating to
     * the click handler.
     */
    private void sharePromoteData(PromoteData data, ArrayList<String> images) {
        try {
            Navigator.openShare(this, data, images, "ProductDetail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the description HTML. Type 1 sends the source platform type, type 2 sends only the
     * id, and any other type makes no request.
     */
    private void loadProductDetail(String productId,
                                   String sourcePlatType,
                                   final int type) {
        DataCallback<BaseData<String>> callback = new DataCallback<BaseData<String>>(this) {
            @Override
            public void onSuccess(BaseData<String> data, int dataSize, String message) {
                // On status 1 with non-blank HTML, the block becomes visible before the images are
                // added and the label switches to the collapse text. Every other outcome only
                // shows a toast.
                if (data.getStatus() == 1) {
                    if (UtilString.isNotBlank(data.getData())) {
                        mRlRoot.setVisibility(View.VISIBLE);
                        fillImagesFromHtml(data.getData());
                        mTvProductLook.setText("<<收起宝贝详情>>");
                    } else {
                        ToastUtil.show(getApplicationContext(),
                                R.string.title_no_product_detail);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(),
                            R.string.title_no_product_detail);
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error shows both the coded error and the no-detail toast.
                ToastUtils.showError(getApplicationContext(), code);
                ToastUtil.show(getApplicationContext(),
                        getString(R.string.title_no_product_detail));
            }
        };
        if (type == 1) {
            dataLoader.loadDetailHtml(productId, sourcePlatType, callback);
        } else if (type == 2) {
            dataLoader.loadDetailHtml(productId, callback);
        }
    }


    /**
     * The title is passed through MoneyFormat.concat before the blank check. A blank title
     * finishes loading at once with no data. Otherwise page pageIndex of pageSize items is
     * requested by title and id.
     */
    private void loadPromoteList(String productTitle, String extraId) {
        if (StringUtil.isEmpty(MoneyFormat.concat(productTitle).trim())) {
            refreshLayout.onDataLoaded(true, null);
            return;
        }
        dataLoader.loadSimilarProducts(productTitle, extraId,
                pageIndex, pageSize,
                new DataCallback<BaseData<BaseData.BaseInfoData<List<PromoteData>>>>(this) {
                    @Override
                    public void onSuccess(BaseData<BaseData.BaseInfoData<List<PromoteData>>> data,
                                              int dataSize,
                                              String message) {
                        // pageIndex advances only when status is 1 and both data levels are
                        // present. A dataSize of 0 replaces the list, and any other value appends.
                        if (data.getStatus() == 1
                                && data.getData() != null
                                && data.getData().getData() != null) {
                            pageIndex++;
                            if(dataSize == 0){
                                productAdapter.setProducts(data.getData().getData());
                            }else{
                                productAdapter.appendProducts(data.getData().getData());
                            }
                        }
                        // onDataLoaded runs even when status is not 1, and it receives whatever
                        // the outer data holds.
                        refreshLayout.onDataLoaded(true, data.getData(),
                                null);
                        LoadingDialog.dismissLoading(ProductDetailActivity.this);
                    }

                    @Override
                    public void onError(int code, String message) {
                        refreshLayout.onDataLoaded(false, null);
                        ToastUtils.showError(getApplicationContext(), code);
                        LoadingDialog.dismissLoading(ProductDetailActivity.this);
                    }
                });
    }


    /**
     * Has two paths. With a superProduct it binds every field at once from that object, and only
     * fetches superPromote, which sets loadStatus. Otherwise it starts two requests keyed by the
     * commissionId, or by the product id when commissionId is blank. loadPromoteData sets
     * promoteData and loadStatus. loadProduct binds the detail or falls back to the intent
     * product.
     */
    private void loadProductInfo(final String productId,
                                 final String commissionId,
                                 String scene,
                                 String es) {
        // The loading state appears only while the pager is still empty, so a pull-to-refresh
        // keeps the images on screen.
        if (vpVideoImageTrigger.getAdapter() == null
                || vpVideoImageTrigger.getAdapter().getCount() == 0) {
            statusView.showLoading();
        }
        if (superProduct != null) {
            // A one-element list reports the page as loaded with content.
            refreshLayout.onDataLoaded(true, Collections.singletonList(""));
            showProductFrom(superProduct);
            dataLoader.loadPromote(superProduct.getSalesPrice(),
                    "" + superProduct.getCouponPrice(),
                    superProduct.getSalesQuantity(),
                    superProduct.getProdName(),
                    superProduct.getProdId(),
                    superProduct.getImageUrl(),
                    superProduct.getPromotionPrice(),
                    superProduct.getRecommendIntroduce(),
                    superProduct.getSourcePlatType(), scene,
                    new DataCallback<SuperPromote>(this) {
                        @Override
                        public void onSuccess(SuperPromote superPromote,
                                                  int dataSize,
                                                  String message) {
                            ProductDetailActivity.this.superPromote = superPromote;
                            // An unusable promote leaves the fields already bound in place. Only
                            // loadStatus becomes 2, and forceLoad is skipped.
                            if (!isActionAvailable(1)) {
                                ToastUtil.show(ProductDetailActivity.this,
                                        R.string.title_product_down);
                                loadStatus = 2;
                                return;
                            }
                            refreshLayout.forceLoad();
                            loadStatus = 1;
                        }

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            // The error code becomes loadStatus, so handleLoadStatus later passes
                            // it to ToastUtils.showError.
                            loadStatus = code;
                        }
                    });
            Analytics.onEvent(this, "AllGoods_Click", "product", superProduct.getProdName());
            statusView.showIdle();
            // The pager, name and prices are bound from superProduct right away, without waiting
            // for superPromote.
            loadViewPage(superProduct.getVideoUrl(), superProduct.getImageUrls());
            setProductNameSpan(superProduct.getProdName());
            mTvJuanMoney.setText("券:" + superProduct.getCouponPrice() + "元");
            mTvMoney.setText("¥" + superProduct.getSalesPrice());
            // A coupon price of "0" marks the coupon as empty.
            boolean isJuanEmpty = false;
            if (StringUtil.isEmpty("" + superProduct.getCouponPrice())
                    || ("" + superProduct.getCouponPrice()).equals("0")) {
                isJuanEmpty = true;
            }

            String noZoneEndStartFee = superProduct.getNoZoneEndStartFee();
            if (noZoneEndStartFee != null) {
                tvFullCoupon.setText("满" + noZoneEndStartFee + "减" + superProduct.getCouponPrice());
            }

            // The full-cut label shows only for a manjian product that has a coupon and a start
            // fee. The plain coupon amount shows only when there is a coupon and the full-cut
            // label is hidden. The buy button shows the buy-now text without a coupon, otherwise
            // the escaped label followed by the coupon price.
            tvFullCoupon.setVisibility(superProduct.isManjian() && !isJuanEmpty && !StringUtil.isEmpty(noZoneEndStartFee) ? View.VISIBLE : View.GONE);
            mTvJuanMoney.setVisibility(isJuanEmpty || tvFullCoupon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            getJuanButton.setText(isJuanEmpty ? "立即购买" : "\u9886\u52b5\u7701\u00a5"
                    + superProduct.getCouponPrice());
            mTvDiscountMoney.setText(superProduct.getPromotionPrice());

            // Sales text is cleared for source type "2" and for a quantity of "-1".
            if (!"2".equals(superProduct.getSourcePlatType())) {
                if ("-1".equals(superProduct.getSalesQuantity())) {
                    mTvSaleNum.setText("");
                } else mTvSaleNum.setText("销量:" + superProduct.getSalesQuantity());
            } else {
                mTvSaleNum.setText("");
            }


            //计算付款收益
            String shareMoney = PriceUtil.calculateShareMoney(superProduct.getCommissionAmount(), //佣金
                    currentUser.getRate(),
                    null,
                    superProduct.getCommissionRate(),
                    superProduct.getPromotionPrice(),
                    true);

            // COMMON users see the share earnings as an offer to become an agent, with a link to
            // the agent group. Other roles see the amount directly, and the link is cleared. The
            // amount comes from PriceUtil, which is given the commission amount and rate, the
            // user's rate and the promotion price.
            if ("COMMON".equals(currentUser.getRole())) {
                tvPromotePrice.setVisibility(View.GONE);
                tvPromoteTitlePrice.setText("成为代理商还能分享赚¥" + shareMoney);
                tvGoAgentGroup.setVisibility(View.VISIBLE);
                tvGoAgentGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openAgentGroup(ProductDetailActivity.this);
                    }
                });
            } else {
                tvPromotePrice.setVisibility(View.VISIBLE);
                tvPromoteTitlePrice.setText("预计分享赚:");
                tvPromotePrice.setText("¥" + shareMoney);
                tvGoAgentGroup.setVisibility(View.GONE);
                tvGoAgentGroup.setOnClickListener(null);
            }

            // Returns here, so the two server requests below run only when there is no super
            // product.
            refreshCollectionState();
            return;
        }

        // A non-blank commissionId wins. For example, commissionId "" with id "42" loads "42".
        String uniqueId = commissionId;
        if (!UtilString.isNotBlank(uniqueId)) {
            uniqueId = productId;
        }
        dataLoader.loadPromoteData(uniqueId, scene, (ResultCallback) new DataCallback<PromoteData>(this) {
            @Override
            public void onSuccess(PromoteData data, int dataSize, String message) {
                // Sets promoteData first, then marks the data loaded only when
                // isActionAvailable(1) passes for it. checkEsStatus runs only when the promote's
                // es is "true".
                LoadingDialog.dismissLoading(ProductDetailActivity.this);
                ProductDetailActivity.this.promoteData = data;
                if (isActionAvailable(1)) {
                    loadStatus = 1;

                    if ("true".equals(data.getEs())) {
                        checkEsStatus();
                    }

                    GuideOverlay.show(ProductDetailActivity.this, rootLayout, rootLayout);
                    statusView.showIdle();
                } else {
                    ToastUtil.show(getApplicationContext(),
                            R.string.title_product_down);
                    loadStatus = 2;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                loadStatus = code;
                LoadingDialog.dismissLoading(ProductDetailActivity.this);
            }
        });
        // A Product result becomes detailObject and is bound. Any other result means the product
        // is down: the empty state shows and the intent product, when present, is bound without
        // setting detailObject.
        dataLoader.loadProduct(uniqueId, (ResultCallback) new DataCallback<Object>(this) {
            @Override
            public void onSuccess(Object object, int dataSize, String message) {
                statusView.showIdle();
                if (object instanceof Product) {
                    detailObject = object;
                    Analytics.onEvent(ProductDetailActivity.this, "AllGoods_Click", "product", ((Product) object).getProductName());
                    bindProduct(object);
                    return;
                }
                // 商品下架了
                statusView.showEmpty();
                ToastUtil.show(getApplicationContext(), R.string.title_product_down);
                if (product != null) {
                    bindProduct(product);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failure here offers retry and leaves loadStatus to the promote request.
                refreshLayout.onDataLoaded(false, null);
                ToastUtils.showError(getApplicationContext(), code);
                statusView.showRetry();
            }
        });
    }


    /**
     * Fills the header from a Product: pager, source label, name, coupon, prices, sales, share
     * earnings, and the seller card on the first bind. It then refreshes the collection state,
     * reports a loaded page and calls forceLoad on the refresh layout.
     */
    private void bindProduct(Object detailObject) {
        Product product = (Product) detailObject;

        loadViewPage(product.getVideoUrl(), product.getImgUrls());
        showProductFrom(product);
        setProductNameSpan(product.getProductName());
        // Coupon views change only when juanMoney is present. With none, they keep their previous
        // state.
        if (!StringUtil.isEmpty(product.getJuanMoney())) {
            mTvJuanMoney.setText("券:" + product.getJuanMoney() + "元");
            boolean isJuanEmpty = false;
            if (StringUtil.isEmpty(product.getJuanMoney()) ||
                    product.getJuanMoney().equals("0")) {
                isJuanEmpty = true;
            }

            String noZoneEndStartFee = product.getNoZoneEndStartFee();
            if (noZoneEndStartFee != null) {
                tvFullCoupon.setText("满" + noZoneEndStartFee + "减" + product.getJuanMoney());
            }

            tvFullCoupon.setVisibility(product.isManjian() && !isJuanEmpty && !StringUtil.isEmpty(noZoneEndStartFee) ? View.VISIBLE
                    : View.GONE);

            mTvJuanMoney.setVisibility(isJuanEmpty || tvFullCoupon.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
            getJuanButton.setText(isJuanEmpty ? "立即购买"
                    : "\u9886\u52b5\u7701\u00a5" + product.getJuanMoney());
        }

        if (!StringUtil.isEmpty(product.getSalesPrice())) {
            mTvMoney.setText("¥" + product.getSalesPrice());
        }

        // The discount price is preferred over the promotion price when it is not blank.
        mTvDiscountMoney.setText(UtilString.isNotBlank(product.getDiscountPrice())
                ? product.getDiscountPrice()
                : product.getPromotionPrice());
        if (!StringUtil.isEmpty(product.getSaleNum())) {
            if ("-1".equals(product.getSaleNum())) {
                mTvSaleNum.setText("");
            } else mTvSaleNum.setText("销量:" + product.getSaleNum());
        }


        // Source type "2" clears the sales text, even when a count was set just above.
        if ("2".equals(product.getSourcePlatType())) {
            mTvSaleNum.setText("");
        }


        // A share amount given by the server is used as it is. Only an empty one is computed with
        // PriceUtil.
        String sharePrice = StringUtil.isEmpty(product.getShareMoney())
                ? PriceUtil.calculateShareMoney(product.getCommissionAmount(), //佣金
                currentUser.getRate(),
                null,
                product.getCommissionRate(),
                product.getPromotionPrice(),
                true) : product.getShareMoney();

        if ("COMMON".equals(currentUser.getRole()
        )) {
            tvPromotePrice.setVisibility(View.GONE);
            tvPromoteTitlePrice.setText("成为代理商还能分享赚¥" + sharePrice);
            tvGoAgentGroup.setVisibility(View.VISIBLE);
            tvGoAgentGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openAgentGroup(ProductDetailActivity.this);

                }
            });
        } else {
            tvPromotePrice.setVisibility(View.VISIBLE);
            tvPromoteTitlePrice.setText("预计分享赚:");
            tvPromotePrice.setText("¥" + sharePrice);
            tvGoAgentGroup.setVisibility(View.GONE);
            tvGoAgentGroup.setOnClickListener(null);
        }


        if (product.getSeller() != null) {
            final com.velnonex.common.data.PromoteData.Seller seller = product.getSeller();
            // findViewById finds the ViewStub only until it is inflated, because inflate replaces
            // it in the view tree. The seller card is therefore built and filled only on the first
            // bind, and later binds skip it.
            final ViewStub storeViewStub = findViewById(R.id.vs_store);
            if (storeViewStub != null) {
                try {
                    // Inflation errors are swallowed.
                    storeView = storeViewStub.inflate();
                } catch (Exception ignored) {
                }

                View clSeller = storeView.findViewById(R.id.cl_container);
                ImageView ivStoreImage = storeView.findViewById(R.id.iv_store_image);
                TextView tvStoreName = storeView.findViewById(R.id.tv_store_name);
                TextView tvProductFrom = storeView.findViewById(R.id.tv_product_from);

                TextView tvDescScore = storeView.findViewById(R.id.tv_describe_score);
                TextView tvDescScoreLevel = storeView.findViewById(R.id.tv_describe_score_level);
                TextView tvServerScore = storeView.findViewById(R.id.tv_server_score);
                TextView tvServerScoreLevel = storeView.findViewById(R.id.tv_server_score_level);
                TextView tvLogisticsScore = storeView.findViewById(R.id.tv_logistics_score);
                TextView tvLogisticsScoreLevel = storeView.findViewById(R.id.tv_logistics_score_level);
                // A seller tap sends CMS store analytics when a pathRoute exists, otherwise search
                // store analytics for screens opened from search. It then opens the store.
                clSeller.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String path = buildPathRoute();
                        if (!StringUtil.isEmpty(path)) {
                            Analytics.onEvent(AppContext.getContext(), "CMS_Goods_Store","店铺", seller.getShopName());
                        }else if (getIntent().getBooleanExtra("isSearch", false)) {
                            Analytics.onEvent(AppContext.getContext(), "Search_Putong_Store","店铺", seller.getShopName());
                        }
                        Navigator.openStore(ProductDetailActivity.this, seller);
                    }
                });

                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(seller.getIcon());
                requestBuilder.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder_padding_low));
                requestBuilder.into(ivStoreImage);
                tvStoreName.setText(seller.getShopName());
                // This local tvProductFrom hides the field of the same name. It binds the seller
                // card's own source label.
                ProductSourceBinder.bind(product, tvProductFrom);
                // Each of the three score rows uses the same mapping on its high-rate flag. "1"
                // gives theme_color, 高 and the fffef2 circle. "-1" gives cr_f5a623, 低 and the
                // ffeccc circle. Any other value, null included, gives cr_93969d, 平 and the e5e6e6
                // circle.
                tvDescScore.setText(NumberUtils.format((Object) seller.getDescScore(), 1));
                tvDescScore.setTextColor("1".equals(seller.getDescScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color)
                        : "-1".equals(seller.getDescScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623)
                        : ContextCompat.getColor(this, R.color.cr_93969d));
                tvDescScoreLevel.setTextColor("1".equals(seller.getDescScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color)
                        : "-1".equals(seller.getDescScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623)
                        : ContextCompat.getColor(this, R.color.cr_93969d));
                tvDescScoreLevel.setText("1".equals(seller.getDescScoreHighRate()) ? "高"
                        : "-1".equals(seller.getDescScoreHighRate()) ? "低"
                        : "平");
                tvDescScoreLevel.setBackgroundResource("1".equals(seller.getDescScoreHighRate()) ? R.drawable.shape_circle_fffef2
                        : "-1".equals(seller.getDescScoreHighRate()) ? R.drawable.shape_circle_ffeccc
                        : R.drawable.shape_circle_e5e6e6);

                tvServerScore.setText(NumberUtils.format((Object) seller.getServiceScore(), 1));
                tvServerScore.setTextColor("1".equals(seller.getServiceScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color)
                        : "-1".equals(seller.getServiceScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623)
                        : ContextCompat.getColor(this, R.color.cr_93969d));
                tvServerScoreLevel.setTextColor("1".equals(seller.getServiceScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color)
                        : "-1".equals(seller.getServiceScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623)
                        : ContextCompat.getColor(this, R.color.cr_93969d));
                tvServerScoreLevel.setText("1".equals(seller.getServiceScoreHighRate()) ? "高"
                        : "-1".equals(seller.getServiceScoreHighRate()) ? "低"
                        : "平");
                tvServerScoreLevel.setBackgroundResource("1".equals(seller.getServiceScoreHighRate()) ? R.drawable.shape_circle_fffef2
                        : "-1".equals(seller.getServiceScoreHighRate()) ? R.drawable.shape_circle_ffeccc
                        : R.drawable.shape_circle_e5e6e6);

                tvLogisticsScore.setText(NumberUtils.format((Object) seller.getExpressScore(), 1));
                tvLogisticsScore.setTextColor("1".equals(seller.getExpressScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color)
                        : "-1".equals(seller.getExpressScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623)
                        : ContextCompat.getColor(this, R.color.cr_93969d));
                tvLogisticsScoreLevel.setTextColor("1".equals(seller.getExpressScoreHighRate()) ? ContextCompat.getColor(this, R.color.theme_color)
                        : "-1".equals(seller.getExpressScoreHighRate()) ? ContextCompat.getColor(this, R.color.cr_f5a623)
                        : ContextCompat.getColor(this, R.color.cr_93969d));
                tvLogisticsScoreLevel.setText("1".equals(seller.getExpressScoreHighRate()) ? "高"
                        : "-1".equals(seller.getExpressScoreHighRate()) ? "低"
                        : "平");
                tvLogisticsScoreLevel.setBackgroundResource("1".equals(seller.getExpressScoreHighRate()) ? R.drawable.shape_circle_fffef2
                        : "-1".equals(seller.getExpressScoreHighRate()) ? R.drawable.shape_circle_ffeccc
                        : R.drawable.shape_circle_e5e6e6);
            }
        }
        refreshCollectionState();

        refreshLayout.onDataLoaded(true, Collections.singletonList(""));
        refreshLayout.forceLoad();
    }

    /**
     * Rebuilds the pager. The video/image tabs show only when there is a video URL.
     */
    private void loadViewPage(String videoUrl, List<String> imageUrls) {
        Logger.log("ProductDetailActivity", "loadViewPage: " + videoUrl);
        setupViewPager(videoUrl, imageUrls);
        llBtnTab.setVisibility(!StringUtil.isEmpty(videoUrl) ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts a fade only from a settled state: fading in starts at alpha 0, fading out starts at
     * alpha 1, and nothing happens while the animator is running. Repeated scroll callbacks
     * therefore cannot restart the fade halfway.
     */
    private void animateTitleBar(boolean show) {
        View headBg = findViewById(R.id.fl_alpha_bg);
        if (titleAnimator == null) {
            titleAnimator = createAlphaAnimator(headBg);
        }
        if (show && headBg.getAlpha() == 0.0f && !titleAnimator.isRunning()) {
            titleAnimator.cancel();
            // setFloatValues changes only the range. The update listener added in
            // createAlphaAnimator stays attached.
            titleAnimator.setFloatValues(headBg.getAlpha(), 1.0f);
            titleAnimator.start();
        } else if (!show && headBg.getAlpha() == 1.0f && !titleAnimator.isRunning()) {
            titleAnimator.cancel();
            titleAnimator.setFloatValues(headBg.getAlpha(), 0.0f);
            titleAnimator.start();
        }
    }


    /**
     * Animates the title background's alpha over 100 ms and mirrors each value onto the other
     * title views. The title text, divider line and black back button follow the value. The light
     * back button and its background take 1 minus it. For example, at 0.25 the title is at 0.25
     * and the light back button at 0.75.
     */
    ObjectAnimator createAlphaAnimator(final View headBg) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(headBg, "alpha", 0.0f, 1.0f);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                titleText.setAlpha((float) animation.getAnimatedValue());
                backBackground.setAlpha(1.0f - (float) animation.getAnimatedValue());
                backView.setAlpha(1.0f - (float) animation.getAnimatedValue());
                findViewById(R.id.line_title).setAlpha((float) animation.getAnimatedValue());
                blackBackButton.setAlpha((float) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    /**
     * 设置商品来源
     */
    public void showProductFrom(Object productObject) {
        // Only SuperProduct and Product values are bound to the source label. Anything else, null
        // included, leaves the label unchanged.
        if (productObject == null) return;
        if (productObject instanceof SuperProduct) {
            ProductSourceBinder.bind(productObject, tvProductFrom);
        }
        if (productObject instanceof Product) { //普通商品
            ProductSourceBinder.bind(productObject, tvProductFrom);
        }
    }

    /**
     * Builds the page views in the order ProductImagePagerAdapter expects: a video page first when
     * a video URL exists, then the banner page. Each call installs a new adapter in place of the
     * old one.
     */
    private void setupViewPager(String videoUrl,
                                List<String> imageUrls) {
        final List<View> views = new ArrayList<View>();
        if (!StringUtil.isEmpty(videoUrl)) {
            views.add(getLayoutInflater().inflate(R.layout.layout_video_product_image,
                    vpVideoImageTrigger, false));
            views.add(getLayoutInflater().inflate(R.layout.layout_product_banner,
                    vpVideoImageTrigger, false));
        } else {
            views.add(getLayoutInflater().inflate(R.layout.layout_product_banner,
                    vpVideoImageTrigger, false));
        }


        ProductImagePagerAdapter adapter = new ProductImagePagerAdapter(this, views, videoUrl, imageUrls);
        vpVideoImageTrigger.setAdapter(adapter);
    }

    // action 1: share or collect, 2: coupon
    private boolean isActionAvailable(int action) {
        // promoteData decides alone for actions 1 and 2 when it is set. For action 1, source type
        // "1" needs a taokePwd and other types need a recommend URL. Action 2 always needs the
        // recommend URL. Any other action value returns true when either promote is set.
        if (promoteData == null && superPromote == null) {
            return false;
        }
        if (promoteData != null) {
            if (action == 1) {
                return isSourcePlatOne()
                        ? !StringUtil.isEmpty(promoteData.getTaokePwd())
                        : !StringUtil.isEmpty(promoteData.getRecommendUrl());
            } else if (action == 2) {
                return !StringUtil.isEmpty(promoteData.getRecommendUrl());
            }
        }
        if (superPromote != null) {
            if (action == 1) {
                return isSourcePlatOne()
                        ? !StringUtil.isEmpty(superPromote.getTaokePwd())
                        : !StringUtil.isEmpty(superPromote.getRecommendUrl());
            } else if (action == 2) {
                return !StringUtil.isEmpty(superPromote.getRecommendUrl());
            }
        }
        return true;
    }
}
