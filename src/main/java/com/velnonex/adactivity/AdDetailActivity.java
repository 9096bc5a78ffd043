/*
 * Shows one ad activity's details, looked up by the "id" extra, and lets the user upload images
 * for it. onCreate finds the views, sets up a touch handoff between the image grid and the outer
 * scroller, listens for DataChangedEvent, then loadData asks AdDetailPresenter for the detail.
 * onSuccess fills the header, texts and status button, then bindImageList builds the grid. Tapping
 * the status button or the grid's add tile runs a joinability check, an upload-count request that
 * sets orderLimit, and the permission check and image picker. onActivityResult sends the picked
 * paths to AdUploadActivity.
 */
package com.velnonex.adactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.AppContext;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.dialog.BaseDialog;
import com.velnonex.common.dialog.CommonDialog;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.RecyclerUtil;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdDetailActivity extends CommonSecToolbarActivity implements ResultCallback<BaseData<AdDetail>>, View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Holds the image grid; onLayoutChange sets its height.
     */
    private ViewGroup dataContainer;
    /**
     * The outer scroller; setupTouchListener hands it the gesture once the image grid cannot
     * scroll any further.
     */
    private DispatchAbleNestedView scrollView;
    private ImageView headerImage;
    private TextView titleView;
    private TextView subTitleView;
    private RecyclerView imagesView;
    /**
     * Its selected state means the activity is not paused. bindSummary sets it, and onClick and
     * bindImageList branch on it.
     */
    private TextView statusView;
    private TextView feeView;
    private TextView limitView;
    private TextView noticePicView;
    private TextView descriptionView;
    private TextView teamModelView;

    private AdDetailPresenter adApi = new AdDetailPresenter();
    /**
     * The maximum number of images. parseOrderLimit sets it from the detail, and the server's
     * upload count replaces it just before the picker opens. The picker and AdUploadActivity both
     * receive it, and it stays 0 until one of those sets it.
     */
    private int orderLimit;
    /**
     * The sentinel entry for the add tile. bindImageList checks whether the list contains it, and
     * the adapter recognises it with equals.
     */
    private AdDetail.AdUrl addItem = new AdDetail.AdUrl("img+", "");

    private void initViews() {
        headerImage = findViewById(R.id.riv_header);
        titleView = findViewById(R.id.tv_ad_title);
        feeView = findViewById(R.id.tv_fy);
        subTitleView = findViewById(R.id.tv_sub_title);
        noticePicView = findViewById(R.id.tv_notice_pic);
        limitView = findViewById(R.id.tv_limit);
        imagesView = findViewById(R.id.rv_imgs);
        dataContainer = findViewById(R.id.rl_rvdata);

        teamModelView = findViewById(R.id.tv_team_model);
        statusView = findViewById(R.id.rtv_status);
        scrollView = findViewById(R.id.nsv);
        descriptionView = findViewById(R.id.tv_description);

        // Three columns; onLayoutChange uses the same 3 when it counts rows.
        imagesView.setLayoutManager(new GridLayoutManager(this, 3));
        // The container's height is worked out again on every one of its layout passes.
        dataContainer.addOnLayoutChangeListener(this);
        statusView.setOnClickListener(this);
    }

    private void listenEvents() {
        addAction(new ActionEvent<DataChangedEvent>() {
            @Override
            public void onEvent(DataChangedEvent dataChangedEvent) {
                // Fetches the whole detail again, which redraws the header, the texts and a new
                // grid adapter.
                loadData();
            }
        });
    }

    private void loadData() {
        // launch always puts this extra; it is null if the activity was started without it.
        String id = getIntent().getStringExtra("id");
        adApi.loadDetail(id, this);
    }

    private void selectImage() {
        final com.tbruyelle.rxpermissions2.RxPermissions rxPermission = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // Below API 16 nothing happens here, so the picker never opens.
        if (Build.VERSION.SDK_INT >= 16) {
            // requestEachCombined emits one Permission for both storage permissions, and granted
            // is true only when both of them are granted.
            addDisposable(rxPermission
                    .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                        @Override
                        public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                            if (permission.granted) {
                                SelectionCreator creator = Matisse.from(AdDetailActivity.this)
                                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG));
                                creator.theme(R.style.Matisse_Agent);
                                creator.countable(true);
                                creator.showSingleMediaType(true);
                                creator.spanCount(4);
                                // Caps the selection at the count that requestUploadCount has just
                                // returned.
                                creator.maxSelectable(orderLimit);
                                creator.imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine());
                                // onActivityResult matches this request code 23.
                                creator.forResult(23);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtil.show(AdDetailActivity.this, "没有打开读写权限,无法上传图片.");
                            } else {
                                ToastUtil.show(AdDetailActivity.this, "请在权限管理界面，对示例应用进行读写授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result with code 23 and RESULT_OK is handled; a cancelled pick does
        // nothing.
        if (requestCode == 23
                && resultCode == RESULT_OK) {
            ArrayList<String> filePaths = new ArrayList<>();
            filePaths.addAll(Matisse.obtainPathResult(data));
            List<String> errorFilePaths = new ArrayList<>();
            String error = "";
            // Picked paths whose files no longer exist are collected and named in one toast. For
            // example, missing paths a and b give "[a][b]".
            for (String p : filePaths) {
                Logger.log("AgentWebActivity", "apply: " + new File(p).exists());
                if (!new File(p).exists()) {
                    error += "[" + p + "]";
                    errorFilePaths.add(p);
                }
            }
            if (!StringUtil.isEmpty(errorFilePaths)) {
                ToastUtil.show(this, "文件：" + error + " 不存在");
            }
            // removeAll drops every occurrence of each missing path, so only existing files go on.
            // If none are left, no upload screen starts.
            filePaths.removeAll(errorFilePaths);
            if (StringUtil.isEmpty(filePaths)) {
                return;
            }

            // Passes the same id, together with the orderLimit set by the upload-count request.
            AdUploadActivity.start(this, getIntent().getStringExtra("id"), orderLimit, filePaths);
        }
    }

    private void setupTouchListener() {
        scrollView.setOnTouchBack(new OnTouchBackListener() {
            // lastY and intercept last across the events of one gesture, and ACTION_DOWN resets
            // them.
            private float lastY;
            private boolean intercept;

            @Override
            public void onTouchBack(MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();// 按下时的y坐标
                        intercept = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // direction is 1 when the finger moves down the screen, -1 when it moves
                        // up and 0 when it is still. For example, lastY 200 and y 230 give 1.
                        int direction;
                        float y = event.getY();
                        if (y > lastY) {
                            direction = 1;
                        } else if (y < lastY) {
                            direction = -1;
                        } else {
                            direction = 0;
                        }
                        lastY = y;
                        // After the handoff, later moves in the same gesture skip this check until
                        // the next ACTION_DOWN.
                        if (!intercept) {
                            // 图片列表无法再沿拖动方向滚动时，把手势交给外层滚动视图
                            if ((!com.velnonex.pullrefreshlayout.PullRefreshUtil.canChildScrollUp(imagesView) && direction == 1) || (!com.velnonex.pullrefreshlayout.PullRefreshUtil.canChildScrollDown(imagesView) && direction == -1)) {
                                // A copy of the move, relabelled ACTION_DOWN, starts a fresh
                                // gesture in the outer scroller at the finger's current position.
                                // The grid's own scroll is then stopped so the two do not scroll
                                // together.
                                MotionEvent motionEvent = MotionEvent.obtain(event);
                                motionEvent.setAction(MotionEvent.ACTION_DOWN);
                                scrollView.superDispatchTouchEvent(motionEvent);
                                intercept = true;
                                RecyclerUtil.stopScroll(imagesView);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The grid's add tile also reaches this method, by calling onClick(statusView).
        if (v.getId() == R.id.rtv_status) {
            // Selected means the activity is running. Each of the three steps below starts only
            // when the previous step succeeds: the joinability check, then the upload count, then
            // the permission check and picker.
            if (statusView.isSelected()) {
                String id = getIntent().getStringExtra("id");
                adApi.checkJoinable(id, new DataCallback<BaseData<String>>(this) {
                    @Override
                    public void onSuccess(BaseData<String> response, int errno, String errmsg) {
                        if (response == null) return;
                        // Status 1 continues. Statuses 560020, 6 and 560023 each get their own
                        // dialog or toast, and any other status shows the server's message.
                        if (response.getStatus() == 1) {
                            adApi.requestUploadCount(getIntent().getStringExtra("id"), new DataCallback<BaseData<Integer>>(this) {
                                @Override
                                public void onSuccess(BaseData<Integer> baseData1, int errno, String errmsg) {
                                    if (baseData1.getStatus() == 1) {
                                        Analytics.onEvent(getApplicationContext(), "AD_Detail_Submit", "广告名称", MoneyFormat.concat(titleView.getText()));
                                        // The count from the server replaces the limit parsed from
                                        // the detail and becomes the picker's maxSelectable.
                                        orderLimit = baseData1.getData();
                                        selectImage();
                                    } else {
                                        ToastUtil.show(getApplicationContext(), baseData1.getMessage());
                                    }
                                }
                            });
                        } else if (response.getStatus() == 560020) {
                            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();
                            builder.setTitle("您暂时无法参与任何广告活动");
                            builder.setContent("请及时联系客服或您的上级咨询原因");
                            builder.setPositiveText("确定");
                            new CommonDialog(AdDetailActivity.this, builder).show();
                        } else if (response.getStatus() == 6) {
                            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();
                            builder.setContent("点击下方【加入代理】，一键申请");
                            builder.setTitle("您还不是代理，无法参与活动");
                            builder.setNegativeText("取消");
                            builder.setPositiveText("加入代理");
                            builder.setPositiveListener(new BaseDialog.PositiveListener() {
                                @Override
                                public void onPositiveClick() {
                                    Intent intent = new Intent(AdDetailActivity.this, ComSecWithFrgActivity.class);
                                    // Starts the join screen and finishes this one, so going back
                                    // does not return to the detail.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, "com.dalbedex.agent.app.ui.AgentGroupFragment");
                                    intent.putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_TITLE, "加入代理");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            new CommonDialog(AdDetailActivity.this, builder).show();
                        } else if (response.getStatus() == 560023) {
                            ToastUtil.show(AppContext.getContext(), "您不符合活动参与条件");
                        } else {
                            ToastUtil.show(AdDetailActivity.this, response.getMessage());
                        }
                    }
                });
            } else if (!statusView.isSelected()) {
                ToastUtil.show(getApplicationContext(), "该活动已结束");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before the touch listener and the first load's callback use
        // them.
        initViews();
        setupTouchListener();
        listenEvents();
        loadData();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewGroup.LayoutParams params = dataContainer.getLayoutParams();
        View childView = imagesView.getChildAt(0);
        // Skipped until the grid has an adapter and at least one child.
        if (childView != null && imagesView.getAdapter() != null) {
            int itemCount = imagesView.getAdapter().getItemCount();
            // The row count is itemCount divided by 3, rounded up: 7 items give 2 + 1 = 3 rows.
            int totalRow = (int) (itemCount / 3 + (itemCount % 3 == 0 ? 0 : 1));
            // The height is the row count times the first child's measured height, capped at 360
            // dp. For example, 3 rows of 150 px give 450 px, which drops to the cap if 360 dp
            // converts to fewer pixels.
            int h = Math.min(DensityUtil.dp2px(getApplicationContext(), 360.0f), childView.getMeasuredHeight() * totalRow);
            Logger.log("AdDetailActivity", "onLayoutChange: " + totalRow + "    " + h + "    " + DensityUtil.dp2px(getApplicationContext(), 360.0f));
            // setLayoutParams is called only when the height changes, so the layout pass it
            // causes, and the next call here, find nothing to do.
            if (params.height != h) {
                params.height = h;
                dataContainer.setLayoutParams(params);
            }
        }
    }

    private void parseOrderLimit(AdDetail adDetail) {
        try {
            // A null or non-numeric limit throws. The exception is caught, and orderLimit keeps
            // its previous value.
            orderLimit = Integer.parseInt(adDetail.getOrderLimit());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loadData, onActivityResult, onClick, buildIntentExtras and onSuccess read these three
     * extras. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
     */
    public static void launch(Context context, String id, String title, String selfDividerRate) {
        Intent intent = new Intent(context, AdDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("selfDividerRate", selfDividerRate);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void buildIntentExtras(Bundle args) {
        super.buildIntentExtras(args);
        // Gives the base class the layout to use and the toolbar title taken from the "title"
        // extra.
        args.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_ad_detail);
        args.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getIntent().getStringExtra("title"));
    }

    @Override
    public void onSuccess(BaseData<AdDetail> response, int errno, String errmsg) {
        // A null response or null detail leaves the screen as it was.
        if (response == null || response.getData() == null) {
            return;
        }
        AdDetail detail = response.getData();

        //头图
        RequestBuilder<Drawable> js = Glide.with(this).load(detail.getBackgroundUrl());
        js.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
        js.apply(com.bumptech.glide.request.RequestOptions.centerCropTransform());
        js.into(headerImage);
        parseOrderLimit(detail);
        String selfDividerRate = getIntent().getStringExtra("selfDividerRate");
        // The fee view shows only for an operator launched with a non-empty selfDividerRate. It is
        // selected unless the status is PAUSE_HAND or PAUSE_AUTO.
        feeView.setVisibility(User.isOperator(getApplicationContext()) && !StringUtil.isEmpty(selfDividerRate) ? View.VISIBLE : View.GONE);
        Logger.log("AdDetailActivity", "onGetDataSuccess: " + "PAUSE_HAND".equals(detail.getStatus()) + "   " + "PAUSE_AUTO".equals(detail.getStatus()));
        feeView.setSelected("PAUSE_HAND".equals(detail.getStatus()) || "PAUSE_AUTO".equals(detail.getStatus()) ? false : true);
        titleView.setText(MoneyFormat.concat(detail.getName()));
        limitView.setText(MoneyFormat.concat("不可超过",
                detail.getOrderLimit(), "张图片"));
        // bindSummary also sets statusView's selection, and bindImageList below reads it, so this
        // call must come first.
        bindSummary(subTitleView, detail);
        // Shows the number of uploaded URLs over the limit. For example, 2 URLs and a limit of "9"
        // read （2/9）.
        noticePicView.setText(MoneyFormat.concat("我上传的图片（",
                detail.getUrls() == null ? 0 : detail.getUrls().size(),
                "/", detail.getOrderLimit(), "）"));
        // Visibility is only ever set to VISIBLE here. Without a requirement string, the view
        // keeps whatever visibility it already has.
        if (!StringUtil.isEmpty(detail.getJoinLimitStr())) {
            String joinTip = "参与要求: " + detail.getJoinLimitStr();
            teamModelView.setVisibility(View.VISIBLE);
            teamModelView.setText(NumberUtils.highlight(joinTip, 1, 5, joinTip.length(), ContextCompat.getColor(this, R.color.theme_color)));
        }
        bindImageList(detail);
    }

    @Override
    public void onError(int responseStatus, String errorMsg) {

    }

    /**
     * Operators see the full amount, while others see it scaled by selfDividerRate as a
     * percentage. The result is then divided by 100 and shown with two decimals. For example,
     * amount "1000" and rate "50" give 1000 × 0.5 = 500, shown as ¥5.00/笔. If parsing fails, the
     * fee keeps the value it had reached, which starts at 0.
     */
    private void bindSummary(TextView textView, AdDetail detail) {
        Float fee = 0f;
        try {
            fee = Float.parseFloat(detail.getAmount());
            if (!User.isOperator(getApplicationContext())) {
                fee = fee * (Float.parseFloat(detail.getSelfDividerRate()) / 100.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = getString(R.string.title_fy);
        String amount = MoneyFormat.concat("¥", String.format(Locale.CHINA, "%.2f", fee / 100), "/笔");
        SpannableStringBuilder builder = new SpannableStringBuilder(
                MoneyFormat.concat(title,
                        amount,
                        MoneyFormat.concat("  前",
                                detail.getNum(), "笔订单有效")
                ));
        // Colours only the amount: from the end of the title to the end of the amount.
        builder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.cr_f5a623)),
                title.length(), title.length() + amount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!StringUtil.isEmpty(detail.getDescription())) {
            this.descriptionView.setText(detail.getDescription());
        }
        // Not paused means selected. This sets the button label here and decides the branch taken
        // in onClick.
        this.statusView.setSelected("PAUSE_HAND".equals(detail.getStatus()) || "PAUSE_AUTO".equals(detail.getStatus()) ? false : true);
        this.statusView.setText(statusView.isSelected() ? "上传图片" : "活动已结束");
        textView.setText(builder);
    }

    private void bindImageList(AdDetail detail) {
        List<AdDetail.AdUrl> adUrlList = new ArrayList<>();
        if (detail.getAdvertiseUrlVos() != null) {
            adUrlList.addAll(detail.getAdvertiseUrlVos());
        }
        boolean isPaused = "PAUSE_HAND".equals(detail.getStatus()) || "PAUSE_AUTO".equals(detail.getStatus()) ? true : false;
        if (!adUrlList.contains(addItem)) {
            // && binds tighter than ||, so the add tile needs the activity not to be paused. It
            // then needs either the button active with fewer uploaded URLs than the limit, or an
            // empty list. For example, 3 URLs with limit "9" add it, but 9 of 9 do not.
            if (!isPaused && (statusView.isSelected()
                    && (detail.getUrls() == null ? 0 : detail.getUrls().size()) < NumberUtils.toInteger(detail.getOrderLimit())
                    || adUrlList.isEmpty())
            ) {
                adUrlList.add(addItem);
            }
        }
        // Writes the list, now possibly holding the add tile, back into the detail, which the
        // adapter reads.
        detail.setAdvertiseUrlVos(adUrlList);
        // Each successful load builds a new adapter. The add tile's listener goes through the same
        // path as the status button.
        imagesView.setAdapter(new AdDetailAdapter(this, detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDetailActivity.this.onClick(statusView);
            }
        }, addItem));
    }
}
