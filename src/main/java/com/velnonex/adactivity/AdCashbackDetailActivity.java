/*
 * Shows one cashback ad, lets the user submit a single order number for it, and lists the order
 * numbers already submitted. onCreate binds the views, wires the input, submit button, list and
 * scroll hand-off, then calls loadDetail. The presenter reports back through this activity as a
 * ResultCallback: setLoadState records loading or an error code, and onSuccess stores detailData
 * and fills the views. The submit button reads loadState, detailData and the intent extras, so it
 * only posts an order once a load has finished. After a successful submit it reloads the detail,
 * so the counter and list refresh.
 */
package com.velnonex.adactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.AppContext;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.dialog.BaseDialog;
import com.velnonex.common.dialog.CommonDialog;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.EventBus;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.RecyclerUtil;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AdCashbackDetailActivity extends CommonSecToolbarActivity implements ResultCallback<BaseData<AdDetail>> {

    private RelativeLayout rvContainer;
    private RecyclerView recyclerView;
    private View orderUpPart;
    private DispatchAbleNestedView nestedView;
    private ImageView headerImage;
    private TextView titleText;
    private TextView dividerRateText;
    private TextView teamModelText;
    private TextView subTitleText;
    private TextView noticeText;
    private TextView errorText;
    private TextView descriptionText;
    private EditText orderEdit;
    private View clearTextButton;
    private AdDetailPresenter presenter = new AdDetailPresenter();
    /**
     * Stays null until onSuccess receives non-null data; while it is null the submit button does
     * nothing after the load-state checks.
     */
    private AdDetail detailData;
    /**
     * Starts with one "NULL_DATA" placeholder row so the list shows its empty-state view; the rows
     * are replaced only when the server returns a non-empty list.
     */
    private List<AdDetail.AdUrl> items = new ArrayList<>();
    // 2: loading, 1: loaded, other values: load error code
    private int loadState = 2;

    @Override
    protected void buildIntentExtras(Bundle outState) {
        super.buildIntentExtras(outState);
        outState.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_ad_cashback_detail);
        outState.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getIntent().getStringExtra("title"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headerImage = findViewById(R.id.riv_header);
        teamModelText = findViewById(R.id.tv_team_model);
        titleText = findViewById(R.id.tv_ad_title);
        dividerRateText = findViewById(R.id.tv_fy);
        subTitleText = findViewById(R.id.tv_sub_title);
        noticeText = findViewById(R.id.tv_notice_pic);
        errorText = findViewById(R.id.tv_time_start);
        nestedView = findViewById(R.id.nsv);
        orderEdit = findViewById(R.id.et_order);
        descriptionText = findViewById(R.id.tv_description);
        rvContainer = findViewById(R.id.rl_rvdata);
        nestedView = findViewById(R.id.nsv);
        recyclerView = findViewById(R.id.rv_imgs);
        orderUpPart = findViewById(R.id.order_up_part);
        clearTextButton = findViewById(R.id.iv_clear_text);
        // Hidden until a length check or a server reply fills it with a message.
        errorText.setVisibility(View.GONE);

        items.add(new AdDetail.AdUrl(null, "NULL_DATA"));
        // The "orderLimit" extra is the required digit count, so the hint reads e.g. "请输入12位数的订单号"
        // when it is "12".
        orderEdit.setHint("请输入" + getIntent().getStringExtra("orderLimit") + "位数的订单号");
        orderEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action as handled, so the IME's default behaviour is
                // skipped for the action button (null event) and for Enter or Space keys.
                return event == null
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_SPACE;
            }
        });

        orderEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 订单号中不允许有空格
                if (s.toString().contains(" ")) {
                    // Joins the pieces between spaces, so "12 34" becomes "1234"; setText fires
                    // this watcher again, but the new text has no space, so it stops there.
                    String[] str = s.toString().split(" ");
                    String str2 = "";
                    for (int i = 0; i < str.length; i++) {
                        str2 += str[i];
                    }
                    orderEdit.setText(str2);
                    // Puts the cursor back where the edit began, i.e. where the space was typed.
                    orderEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text to clear.
                clearTextButton.setVisibility(StringUtil.isEmpty(orderEdit.getText()) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        clearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderEdit.setText("");
            }
        });

        findViewById(R.id.tv_btn_commit_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: still loading (2) gives a toast, any other non-1 state
                // shows that error code, a missing detail does nothing, a common user gets the
                // join dialog, a wrong length shows the error line, and only then is the order
                // posted.
                if (loadState == 2) {
                    ToastUtil.show(getApplicationContext(), "广告载入中.");
                    return;
                }
                if (loadState != 1) {
                    ToastUtils.showError(getApplicationContext(), loadState);
                    return;
                }
                if (detailData != null) {

                    if (User.isCommon(AdCashbackDetailActivity.this)) {
                        showJoinAgentDialog();
                        return;
                    }

                    // The typed length must exactly equal the orderLimit extra; with "12", an
                    // 11-character entry shows the error line and a toast and is not sent.
                    if (orderEdit.getText().length() != NumberUtils.toInteger(getIntent().getStringExtra("orderLimit"))) {
                        errorText.setText(MoneyFormat.concat("请输入", getIntent().getStringExtra("orderLimit"), "位数的订单号"));
                        ToastUtil.show(getApplicationContext(), MoneyFormat.concat(errorText.getText()));
                        errorText.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        errorText.setVisibility(View.GONE);
                    }

                    // Sends a one-element list holding the typed order number, together with the
                    // loaded ad's id.
                    presenter.submitOrders(Collections.singletonList(orderEdit.getText().toString()),
                            detailData.getId(), new DataCallback<BaseData<Object>>(AdCashbackDetailActivity.this) {
                                @Override
                                public void onSuccess(BaseData<Object> data, int code, String msg) {
                                    // Status 1 means accepted: the code toasts, logs an analytics
                                    // event with the ad name, posts DataChangedEvent for other
                                    // subscribers, and reloads this detail so the submitted list
                                    // and counter update.
                                    if (data.getStatus() == 1) {
                                        ToastUtil.show(getApplicationContext(), "提交成功");
                                        Analytics.onEvent(getApplicationContext(), "AD_Detail_Submit", "广告名称",
                                                detailData.getName());

                                        EventBus.getInstance().post(new DataChangedEvent());
                                        loadDetail();
                                    } else if (data.getStatus() == 560020) {
                                        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();
                                        builder.setTitle("您暂时无法参与任何广告活动");
                                        builder.setContent("请及时联系客服或您的上级咨询原因");
                                        builder.setPositiveText("确定");
                                        new CommonDialog(AdCashbackDetailActivity.this, builder).show();
                                    } else if (data.getStatus() == 560022) {
                                        showJoinAgentDialog();
                                    } else if (data.getStatus() == 560021) {
                                        errorText.setText(data.getMessage());
                                        errorText.setVisibility(View.VISIBLE);
                                        ToastUtil.show(AppContext.getContext(), data.getMessage());
                                    } else if (data.getStatus() == 560023) {
                                        errorText.setText("您不符合活动参与条件");
                                        errorText.setVisibility(View.VISIBLE);
                                        ToastUtil.show(AppContext.getContext(), "您不符合活动参与条件");
                                    } else if (data.getStatus() == 6) {

                                        errorText.setText(data.getMessage());
                                        ToastUtil.show(getApplicationContext(), MoneyFormat.concat(errorText.getText()));
                                        errorText.setVisibility(View.VISIBLE);

                                    } else {
                                        ToastUtil.show(AppContext.getContext(), data.getMessage());
                                    }
                                }
                            });
                }
            }
        });

        // Sizes the list to its content: height = min(250dp, itemCount × first row height). With
        // 40dp rows, 3 rows give 120dp and 8 rows are capped at 250dp, after which the list
        // scrolls inside.
        rvContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                View itemView = recyclerView.getChildAt(0);
                // Needs at least one laid-out row to measure, so nothing changes before the first
                // bind.
                if (itemView != null && recyclerView.getAdapter() != null) {
                    int count = recyclerView.getAdapter().getItemCount();
                    int maxHeight = DensityUtil.dp2px(getApplicationContext(), 5 * 50);
                    int height = Math.min(maxHeight, count * itemView.getMeasuredHeight());

                    // Layout params are set only when the height differs, because setting them
                    // triggers another layout and this listener would otherwise fire again.
                    if (params.height != height) {
                        params.height = height;
                        recyclerView.setLayoutParams(params);
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(AdCashbackDetailActivity.this)
                        .inflate(R.layout.item_ad_cashback_detail, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvNum = holder.itemView.findViewById(R.id.tv_num);
                TextView tvOrder = holder.itemView.findViewById(R.id.tv_order);
                TextView tvStatus = holder.itemView.findViewById(R.id.tv_status);

                // Holders are recycled, so every view's visibility is reset before the placeholder
                // check hides some of them again.
                tvNum.setVisibility(View.VISIBLE);
                tvOrder.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.tv_null).setVisibility(View.GONE);

                // The placeholder row shows only the empty-state text.
                if ("NULL_DATA".equals(items.get(position).getStatus())) {
                    tvNum.setVisibility(View.GONE);
                    tvOrder.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.tv_null).setVisibility(View.VISIBLE);
                    return;
                }

                // Rows are numbered in reverse: with 3 items, position 0 shows "3" and the last
                // row shows "1".
                tvNum.setText(MoneyFormat.concat(items.size() - position));
                tvOrder.setText(items.get(position).getUrl());

                // "PASS" and "REJECT" have their own labels; any other status is shown as pending.
                switch (items.get(position).getStatus()) {
                    case "PASS":
                        tvStatus.setText("已通过");
                        break;
                    case "REJECT":
                        tvStatus.setText("已拒绝");
                        break;
                    default:
                        tvStatus.setText("待审核");
                        break;

                }
            }
        });

        attachScrollHandOff();
        loadDetail();
    }

    /**
     * Uses the "id" extra; the presenter's answer comes back to onSuccess and setLoadState on this
     * activity.
     */
    private void loadDetail() {
        String id = getIntent().getStringExtra("id");
        presenter.loadDetail(id, this);
    }

    /**
     * Lets a drag that starts inside the order list carry on scrolling the outer view once the
     * list cannot scroll further in that direction.
     */
    private void attachScrollHandOff() {

        nestedView.setOnTouchBack(new OnTouchBackListener() {
            private float mDownY;
            private boolean mIsDispatchedByParent;

            @Override
            public void onTouchBack(MotionEvent event) {

                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        // A new gesture clears the hand-off flag, so the outer view takes over at
                        // most once per gesture.
                        mDownY = event.getY();
                        mIsDispatchedByParent = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        //recyclerView无法继续向滑动方向滚动时, 交给父View处理

                        //计算滑动方向:
                        float mOffsetY = event.getY();
                        int direction;

                        // A finger moving down (y grows) pulls content down, so the list's ability
                        // to scroll up is checked; a finger moving up checks whether it can scroll
                        // down.
                        if (mOffsetY > mDownY) {
                            //向下滑动
                            direction = 1;
                        } else if (mOffsetY < mDownY) {
                            //向上滑动
                            direction = -1;
                        } else {
                            direction = 0;
                        }

                        if (!mIsDispatchedByParent
                                && ((!com.velnonex.pullrefreshlayout.PullRefreshUtil.canChildScrollUp(recyclerView) && direction == 1)
                                || (!com.velnonex.pullrefreshlayout.PullRefreshUtil.canChildScrollDown(recyclerView) && direction == -1))) {
                            // A copy of the move event, relabelled as ACTION_DOWN, is sent to the
                            // outer view so it starts its own gesture at the current finger
                            // position; the list's scroll is then stopped so the two views do not
                            // both move.
                            MotionEvent ev = MotionEvent.obtain(event);
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            nestedView.superDispatchTouchEvent(ev);
                            mIsDispatchedByParent = true;

                            RecyclerUtil.stopScroll(recyclerView);
                        }

                        // The reference point moves with each event, so direction comes from the
                        // latest move step rather than from where the gesture started.
                        mDownY = mOffsetY;
                        break;
                }

            }
        });

    }

    /**
     * The positive button opens the agent-joining fragment in a generic fragment host and closes
     * this screen; the negative button only dismisses.
     */
    private void showJoinAgentDialog() {
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();
        builder.setContent("点击下方【加入代理】，一键申请");
        builder.setTitle("您还不是代理，无法参与活动");
        builder.setNegativeText("取消");
        builder.setPositiveText("加入代理");
        builder.setPositiveListener(new BaseDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent(AdCashbackDetailActivity.this, ComSecWithFrgActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME,
                        "com.dalbedex.agent.app.ui.AgentGroupFragment");
                intent.putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_TITLE, "加入代理");
                startActivity(intent);
                finish();
            }
        });
        new CommonDialog(this, builder).show();
    }

    @Override
    public void onSuccess(BaseData<AdDetail> data, int code, String msg) {
        // Set before the null check, so even an empty response ends the loading state; detailData
        // then stays null and submit does nothing.
        loadState = 1;
        if (data == null || data.getData() == null) return;

        this.detailData = data.getData();

        AdDetail t = data.getData();
        // Loads the background image into the header with a placeholder and center-crop.
        RequestBuilder<Drawable> imgRequest = Glide.with(this)
                .load(t.getBackgroundUrl());
        imgRequest.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
        imgRequest.apply(com.bumptech.glide.request.RequestOptions.centerCropTransform());
        imgRequest.into(headerImage);

        String selfDividerRate = getIntent().getStringExtra("selfDividerRate");
        // Shown only to operators whose "selfDividerRate" extra is non-empty; it is drawn as
        // selected unless the ad is paused.
        dividerRateText.setVisibility(User.isOperator(getApplicationContext()) &&
                !StringUtil.isEmpty(selfDividerRate) ? View.VISIBLE : View.GONE);


        dividerRateText.setSelected(!"PAUSE_HAND".equals(t.getStatus()) && !"PAUSE_AUTO".equals(t.getStatus()));
        // A status of "PAUSE_HAND" or "PAUSE_AUTO" hides the order entry section.
        orderUpPart.setVisibility("PAUSE_HAND".equals(t.getStatus()) || "PAUSE_AUTO".equals(t.getStatus()) ? View.GONE : View.VISIBLE);
        titleText.setText(MoneyFormat.concat(t.getName()));
        if (!StringUtil.isEmpty(t.getDescription()))
            descriptionText.setText(t.getDescription());
        // Shows submitted count over limit, e.g. 2 submitted with a limit of 5 gives "（2/5）"; a
        // null list counts as 0.
        noticeText.setText(MoneyFormat.concat("我提交的订单号 （", t.getAdvertiseUrlVos() == null ? 0 :
                t.getAdvertiseUrlVos().size(), "/", t.getOrderLimit(), "）"));

        errorText.setText(MoneyFormat.concat("请输入", getIntent().getStringExtra("orderLimit"), "位数的订单号"));
        setAmountText(subTitleText, t);
        String joinLimitStr = t.getJoinLimitStr();
        if (!StringUtil.isEmpty(joinLimitStr)) {
            String joinLimitStrNew = "参与要求: " + joinLimitStr;
            teamModelText.setVisibility(View.VISIBLE);
            teamModelText.setText(NumberUtils.highlight(joinLimitStrNew, 1,
                    5, joinLimitStrNew.length(), ContextCompat.getColor(this, R.color.theme_color)));
        }
        // The toolbar title from the "title" extra is replaced with the ad's own name.
        titleView.setText(t.getName());
        // An empty or missing list leaves the current rows, either the placeholder or rows from an
        // earlier load.
        if (!StringUtil.isEmpty(t.getAdvertiseUrlVos())) {
            items.clear();
            items.addAll(t.getAdvertiseUrlVos());
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The per-order reward is amount/100 with two decimals, and non-operators get only their share
     * of it. For amount "1500" and rate "60": 1500 × 0.6 = 900, giving "¥9.00/笔". If the amount
     * cannot be parsed, 0 is shown. If only the rate cannot be parsed, the full amount is kept.
     */
    private void setAmountText(TextView subTitleText, AdDetail t) {
        float f = 0;
        try {
            f = Float.parseFloat(t.getAmount());
            if (!User.isOperator(getApplicationContext())) {
                f = f * (Float.parseFloat(t.getSelfDividerRate()) / 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = getString(R.string.title_fy);
        String amount = MoneyFormat.concat("¥",
                String.format(Locale.CHINA, "%.2f", f / 100),
                "/笔");
        String desc = MoneyFormat.concat("  前", t.getNum(),
                "笔订单有效");
        SpannableStringBuilder builder = new SpannableStringBuilder(
                MoneyFormat.concat(title, amount, desc));
        // Only the amount part, between the title and the description, is coloured.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.cr_f5a623)),
                title.length(), title.length() + amount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitleText.setText(builder);
    }

    @Override
    public void setLoadState(int state, String msg) {
        loadState = state;
    }

    /**
     * Every value is passed as a string extra; "orderLimit" drives both the hint and the length
     * check. FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity.
     */
    public static void launch(Context context, String id, String title, String orderLimit,
                              String selfDividerRate) {
        Intent i = new Intent(context, AdCashbackDetailActivity.class);
        i.putExtra("id", id);
        i.putExtra("title", title);
        i.putExtra("orderLimit", orderLimit);
        i.putExtra("selfDividerRate", selfDividerRate);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
