/*
 * Drives the personal-centre screen of the app. It shows the signed-in user's profile, role badge
 * and invite code, plus income, withdrawable balance and team figures. It also shows a
 * pending-request badge, red dots, an activity banner and a row of shortcut entries. onCreateView
 * inflates the layout once and runs initViews, which finds the views, registers event listeners
 * and click routing, then binds cached user data and starts the network loads. Later refreshes
 * come from onVisibleLazyLoad, pull-to-refresh and the user-info-update event. Scrolling fades a
 * header background and title in and out through a single reused animator.
 */
package com.dalbedex.agent.app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.helper.PhoneChecker;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.core.AgentApi;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.ClipboardHelper;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.IntentRouter;
import com.dalbedex.agent.app.ui.dialog.AgentApplyDialog;
import com.dalbedex.agent.app.data.AgentRequestCount;
import com.dalbedex.agent.app.data.IncomeInfoData;
import com.dalbedex.agent.app.data.NotifyMessage;
import com.dalbedex.agent.app.data.Title;
import com.dalbedex.agent.app.ui.adapter.viewholder.TitleHolder;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.DataCallback;
import com.velnonex.common.DynamicActionListener;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.dialog.CommonDialog;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.common.widget.FlowLayout;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private CircleImageView icon;
    private TextView nickname;
    private TextView tvAgentRequestCount;
    private TextView tvInvitationCode;
    private TextView tvIncomeToday;
    private TextView tvIncomeMonth;
    private TextView tvMyTeam;
    private TextView tvUpAgent;
    private TextView tvRedPot;
    private TextView tvRedPotAd;
    private TextView tvMineTitle;
    private TextView tvMoneyGet;
    private View tvBindWechat;
    private TextView tvTitleAddAgent;
    private ImageView ivRole;
    private RelativeLayout agentUpListLayout;
    private FlowLayout flHero;
    private RefreshRecyclerLayout refreshLayout;
    private NestedScrollView nestedScrollView;
    private LinearLayout linearLayout;
    /**
     * Created lazily on the first scroll by animateAlphaBg and reused for every later fade.
     */
    private ValueAnimator mValueAnimator;

    /**
     * Shared by all the balance, income, banner and downgrade requests made from this screen.
     */
    private BalanceApi balanceApi = new BalanceApi();
    /**
     * Cached inflated root; being non-null is what stops onCreateView from inflating and
     * initialising a second time.
     */
    private View rootView;

    /**
     * Fires two independent requests whose results may arrive in either order; each callback
     * writes only its own views and only when the status is 1, so a failed call leaves the
     * previous text in place.
     */
    private void loadUserData() {
        balanceApi.getWithdrawableAmount(new DataCallback<BaseData<String>>(this) {
            @Override
            public void onSuccess(BaseData<String> data, int code, String msg) {
                if (data.getStatus() == 1) {
                    tvMoneyGet.setText(data.getData());
                }
            }
        });
        balanceApi.getIncomeInfo(new DataCallback<BaseData<IncomeInfoData>>(this) {
            @Override
            public void onSuccess(BaseData<IncomeInfoData> data, int code, String msg) {
                if (data.getStatus() == 1) {
                    // The field named for today's income is filled with the last-month effect
                    // amount, and the monthly field with the current-month amount.
                    tvIncomeToday.setText(NumberUtils.formatAmount(data.getData().getLastMonthEffectAmount()));
                    tvIncomeMonth.setText(NumberUtils.formatAmount(data.getData().getMonthEffectAmount()));
                    tvMyTeam.setText(data.getData().getTeamCount());
                }
            }
        });
    }

    /**
     * Fills the header from the locally stored user, not from the network. It returns early when
     * initViews has not run yet (nickname still null) or no user is stored.
     */
    private void bindUserInfo() {
        if (nickname == null) return;
        User user = User.getUser(AppContext.get());
        if (null == user) return;
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getContext()).load(user.getAvatar());
        drawableRequestBuilder.apply(RequestOptions.placeholderOf(R.drawable.placeholder).dontAnimate());
        drawableRequestBuilder.into(icon);
        nickname.setText(user.getNickName());
        // AGENT and COMMON both reveal the upgrade-list row, while OPERATOR only changes the
        // badge; nothing here hides the row again, so its other state comes from the layout.
        if ("AGENT".equals(user.getRole())) {
            ivRole.setImageResource(R.drawable.user_daili_icon);
            agentUpListLayout.setVisibility(View.VISIBLE);
        }

        if ("OPERATOR".equals(user.getRole()))
            ivRole.setImageResource(R.drawable.mine_oper_icon);

        if ("COMMON".equals(user.getRole())) {
            ivRole.setImageResource(R.drawable.mine_consume_icon);
            agentUpListLayout.setVisibility(View.VISIBLE);
        }

        if (User.isAgent(getContext())) {
            tvTitleAddAgent.setText(R.string.title_as_operator);
        }

        if (User.isCommon(getContext())) {
            tvTitleAddAgent.setText(R.string.title_add_to_agent);
        }

        // A non-empty super invite code takes precedence over the ordinary code, which is shown
        // only when the super code is empty.
        if (!StringUtil.isEmpty(user.getSuperInviteCode())) {
            CharSequence spannableString = NumberUtils.highlight(
                    "超级邀请码: " + user.getSuperInviteCode(),
                    1,
                    0,
                    7,
                    ContextCompat.getColor(getContext(), R.color.cr_f8e71c));
            tvInvitationCode.setText(spannableString);
        } else
            tvInvitationCode.setText("邀请码: " + user.getInviteCode());

        updateBindWechatVisibility();
    }

    /**
     * The bind button is shown only while the stored user has an empty userId, matching the
     * condition bindWechat checks before starting authorisation.
     */
    private void updateBindWechatVisibility() {
        User user = User.getUser(getContext());
        if (user == null) return;
        tvBindWechat.setVisibility(StringUtil.isEmpty(user.getUserId()) ? View.VISIBLE : View.GONE);
    }

    private void initHeader() {
        ViewHelper.fitStatusBar(getActivity(), rootView.findViewById(R.id.ff_search_back));
        // Every scroll change re-evaluates the header fade; animateAlphaBg ignores calls that
        // would not change state, so frequent calls are cheap.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleAlpha();
            }
        });
    }

    /**
     * Clearing first keeps the row from duplicating if the entries are built again; each entry
     * carries a NotifyMessage naming the page IntentRouter should resolve on tap.
     */
    private void initEntries() {
        flHero.removeAllViews();

        addEntry("我的订单", R.drawable.icon_myorder, new NotifyMessage(null, new NotifyMessage.SkipGage("ORDER_DETAIL_PAGE", null)));
        addEntry("我的团队", R.drawable.icon_myteam, new NotifyMessage(null, new NotifyMessage.SkipGage("MY_TEAM_PAGE", null)));
        addEntry("收益提现", R.drawable.icon_tixian, new NotifyMessage(null, new NotifyMessage.SkipGage("INCOME_PAGE", null)));
        addEntry("数据报表", R.drawable.icon_reporter, new NotifyMessage(null, new NotifyMessage.SkipGage("CONSUME_COMMISSION_PAGE", null)));
    }


    /**
     * Only starts WeChat authorisation when the user exists and has no userId; the result arrives
     * later as a WechatCodeCallBack event handled in registerEvents.
     */
    private void bindWechat() {
        User user = User.getUser(AppContext.get());

        if (null != user && StringUtil.isEmpty(user.getUserId())) {
            PhoneChecker.getInstance().requestWechatAuth(getContext());
        }
    }


    private void openAdActivity() {
        DynamicActionListener.onAdActivityOpened(getContext());
        Navigator.openAdActivity(getContext());
    }

    private void openMoneyGet() {
        Navigator.openWithdraw(getContext());
    }

    /**
     * Runs on every visible load, so the dialog appears each time the server reports a downgrade
     * (status 1 and data true).
     */
    private void showDowngradeDialog() {
        balanceApi.checkDowngrade(new DataCallback<BaseData<Boolean>>(this) {
            @Override
            public void onSuccess(BaseData<Boolean> data, int code, String msg) {
                if (data.getStatus() == 1 && data.getData()) {
                    FragmentActivity activity = getActivity();
                    CommonDialog.DialogBuilder builder=new CommonDialog.DialogBuilder();
                    builder.setTitle("您已降级为代理商");
                    builder.setContent("降级后不再享受任何运营商的特权，如有疑义，请您联系官方客服");
                    builder.setPositiveText("确定");
                    CommonDialog dialog=new CommonDialog(activity,builder);
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Several ids share one action, for example avatar, nickname and the settings button all
        // open settings; only ids registered in bindClickListeners can reach this switch.
        switch (v.getId()) {
            case R.id.mine_id_avatar:
            case R.id.mine_id_nickname:
            case R.id.mine_id_setting:
                openSettings();
                break;
            case R.id.mine_id_share:
                openShare();
                break;
            case R.id.agent_up_request:
                openAgentUpRequest();
                break;
            case R.id.agent_up_list:
                openAgentUpList();
                break;
            case R.id.mine_id_new_starter:
                openBeginnerCourse();
                break;
            case R.id.mine_id_contact_us:
                openCustomerService();
                break;
            case R.id.rl_ad_activity:
                openAdActivity();
                break;
            case R.id.tv_copy:
                copyInviteCode();
                break;
            case R.id.tv_bind_wechat:
                bindWechat();
                break;
            case R.id.tv_btn_money_get:
            case R.id.tv_money_get:
                openMoneyGet();
                break;
            case R.id.tv_num_myteam:
            case R.id.tv_num_myteam_title:
                Navigator.openMyTeam(getActivity());
                break;
            case R.id.tv_income_today:
            case R.id.tv_income_today_title:
            case R.id.tv_income_month_title:
            case R.id.tv_income_month:
                Navigator.openIncome(getActivity());
                break;
            case R.id.rl_feedback:
                // The test-environment flag chooses between two feedback addresses; the empty
                // title is passed through to the web screen.
                String feedbackUrl = AppConfig.isTestEnv ?
                        "http://dl.test.example/static/app/feedback/" :
                        "https://dl.release.example/static/app/feedback/";
                Navigator.openWeb(getContext(), feedbackUrl, "");
                Analytics.onEvent(AppContext.get(), "Feedback_Click");
                break;
            case R.id.rl_secret_rule:
                String secretUrl = "http://policy.example/static/app/agreement.html";
                Navigator.openWeb(getContext(), secretUrl, "隐私政策");
                Analytics.onEvent(AppContext.get(), "Feedback_Click");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later view recreation the cached root is returned as is, so initViews, bindUserInfo
        // and loadUserData run once per fragment instance.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.fragment_dynamic_mine, container, false);
            initViews();

            bindUserInfo();
            loadUserData();
        }

        return rootView;
    }

    /**
     * Inflates one shortcut tile into the flow layout, sized so four tiles fill a row.
     */
    private void addEntry(String title, int iconResId, NotifyMessage gotoWhere) {
        View entry = getLayoutInflater().inflate(R.layout.layout_mine_item, flHero, false);
        TextView tvTitle = (TextView) entry.findViewById(R.id.tv_title);
        ImageView imageView = (ImageView) entry.findViewById(R.id.iv_image);

        imageView.setImageDrawable(ContextCompat.getDrawable(AppContext.get(), iconResId));
        tvTitle.setText(title);

        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width minus the flow layout padding, split four ways with integer
        // division; for example 1080 px with 24 px padding on each side gives 1032 / 4 = 258 px
        // per tile.
        int totalWidth = displayWidth - flHero.getPaddingLeft() - flHero.getPaddingRight();

        entry.setLayoutParams(new ViewGroup.LayoutParams((totalWidth / 4), ViewGroup.LayoutParams.WRAP_CONTENT));
        flHero.addView(entry);

        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the last intent of a chain of two or more is started; a null array or a
                // single intent starts nothing.
                Intent[] intents = IntentRouter.buildIntents(getContext(), gotoWhere);
                if (intents != null && intents.length > 1) {
                    startActivity(intents[intents.length - 1]);
                }
            }
        });
    }

    /**
     * Clears the container before checking the result so a repeated load never stacks banners, and
     * an empty imageUrl leaves it empty.
     */
    private void loadActivityBanner() {
            balanceApi.getActivityBanner(
                    new DataCallback<BaseData<Map<String, String>>>(this) {
                        @Override
                        public void onSuccess(BaseData<Map<String, String>> data, int code, String msg) {
                            if (linearLayout == null) return;
                            linearLayout.removeAllViews();

                            if (StringUtil.isEmpty(data.getData().get("imageUrl"))) return;

                            TitleHolder titleHolder = TitleHolder.create(getActivity(), linearLayout);
                            // The banner is built as a "URL" title carrying the image address and
                            // the h5Url to open.
                            titleHolder.bind(new Title("URL", data.getData().get("imageUrl"), "", data.getData().get("h5Url"), ""), "");
                            linearLayout.addView(titleHolder.itemView);
                        }
                    });
    }

    /**
     * Key 1 drives both the upgrade hint and its red dot, key 2 drives the activity dot;
     * SparseBooleanArray.get returns false for a missing key, so absent keys hide the view.
     */
    private void loadRedDot() {
        DynamicActionListener.loadRedDots(
                new DataCallback<SparseBooleanArray>(this) {
                    @Override
                    public void onSuccess(SparseBooleanArray data, int code, String msg) {
                        // The view checks cover a callback arriving before initViews has assigned
                        // the fields.
                        if (data == null || tvUpAgent == null || tvRedPot == null || tvRedPotAd == null) return;
                        tvUpAgent.setVisibility(data.get(1) ? View.VISIBLE : View.GONE);
                        tvRedPot.setVisibility(data.get(1) ? View.VISIBLE : View.GONE);
                        tvRedPotAd.setVisibility(data.get(2) ? View.VISIBLE : View.GONE);
                    }
                });

    }

    /**
     * Every view registered here sends its click to onClick; a new clickable id needs both a line
     * here and a case there.
     */
    private void bindClickListeners() {
        rootView.findViewById(R.id.mine_id_share).setOnClickListener(this);
        rootView.findViewById(R.id.mine_id_contact_us).setOnClickListener(this);
        rootView.findViewById(R.id.mine_id_new_starter).setOnClickListener(this);
        rootView.findViewById(R.id.mine_id_setting).setOnClickListener(this);
        rootView.findViewById(R.id.agent_up_request).setOnClickListener(this);
        rootView.findViewById(R.id.agent_up_list).setOnClickListener(this);
        rootView.findViewById(R.id.rl_ad_activity).setOnClickListener(this);
        rootView.findViewById(R.id.tv_copy).setOnClickListener(this);
        rootView.findViewById(R.id.tv_bind_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.tv_btn_money_get).setOnClickListener(this);
        rootView.findViewById(R.id.tv_money_get).setOnClickListener(this);
        rootView.findViewById(R.id.tv_income_month).setOnClickListener(this);
        rootView.findViewById(R.id.tv_income_month_title).setOnClickListener(this);
        rootView.findViewById(R.id.tv_num_myteam).setOnClickListener(this);
        rootView.findViewById(R.id.tv_num_myteam_title).setOnClickListener(this);
        rootView.findViewById(R.id.tv_income_today).setOnClickListener(this);
        rootView.findViewById(R.id.tv_income_today_title).setOnClickListener(this);
        rootView.findViewById(R.id.rl_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.rl_secret_rule).setOnClickListener(this);
        rootView.findViewById(R.id.mine_id_avatar).setOnClickListener(this);
        rootView.findViewById(R.id.mine_id_nickname).setOnClickListener(this);
    }

    /**
     * Always copies the ordinary invite code, even when the header is showing the super invite
     * code.
     */
    private void copyInviteCode() {
        User user = User.getUser(AppContext.get());
        if (user == null) return;
        //统计复制邀请码
        Analytics.onEvent(getContext(), "Copy_Invitation_Code");
        ClipboardHelper.copy(user.getInviteCode());
    }

    /**
     * Negates the scroll position, so any downward scroll gives a negative value; for example
     * scrollY 120 returns -120, which updateTitleAlpha reads as a request to show the background.
     */
    private int getScrollOffset() {
        return -nestedScrollView.getScrollY();
    }

    private void updateTitleAlpha() {
        animateAlphaBg(getScrollOffset() < 0);
    }

    /**
     * Views must be found before initEntries, loadRedDot and initHeader run, because those use the
     * fields immediately.
     */
    private void initViews() {
        icon = (CircleImageView) rootView.findViewById(R.id.mine_id_avatar);
        nickname = (TextView) rootView.findViewById(R.id.mine_id_nickname);
        tvInvitationCode = ((TextView) rootView.findViewById(R.id.tv_invite_code));
        tvIncomeToday = ((TextView) rootView.findViewById(R.id.tv_income_today));
        tvIncomeMonth = ((TextView) rootView.findViewById(R.id.tv_income_month));
        tvMyTeam = ((TextView) rootView.findViewById(R.id.tv_num_myteam));
        tvBindWechat = rootView.findViewById(R.id.tv_bind_wechat);
        tvMoneyGet = ((TextView) rootView.findViewById(R.id.tv_money_get));
        ivRole = (ImageView) rootView.findViewById(R.id.mine_id_role);

        RelativeLayout agentUpRequestLayout = (RelativeLayout) rootView.findViewById(R.id.agent_up_request);
        tvAgentRequestCount = (TextView) rootView.findViewById(R.id.tv_agent_request_count);
        agentUpListLayout = (RelativeLayout) rootView.findViewById(R.id.agent_up_list);
        tvUpAgent = ((TextView) rootView.findViewById(R.id.tv_up_agent));
        tvRedPot = ((TextView) rootView.findViewById(R.id.tv_red_pot));
        tvRedPotAd = ((TextView) rootView.findViewById(R.id.tv_red_pot_ad));
        flHero = ((FlowLayout) rootView.findViewById(R.id.fl_dynamic_enter));
        linearLayout = ((LinearLayout) rootView.findViewById(R.id.ll_activity_layout));

        nestedScrollView = ((NestedScrollView) rootView.findViewById(R.id.sv_mine));
        tvMineTitle = ((TextView) rootView.findViewById(R.id.tv_mine_title));
        refreshLayout = ((RefreshRecyclerLayout) rootView.findViewById(R.id.rrl_refresh));
        tvTitleAddAgent = ((TextView) rootView.findViewById(R.id.tv_title_add_agent));

        // Refresh only broadcasts a user-info update and ends the spinner at once, so the
        // indicator closes before the reloaded data arrive; the event listener does the actual
        // reloading.
        refreshLayout.addListener(new PullRefreshLayout.OnRefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                EventActions.sendUserInfoUpdateAction(false);
                refreshLayout.onDataLoaded(true, null);
            }
        });

        // Listeners are registered before the click bindings and the first loads, so an update
        // event sent during start-up is not missed.
        initEntries();

        registerEvents();
        bindClickListeners();

        loadRedDot();

        initHeader();
    }

    @Override
    protected void onVisibleLazyLoad(boolean lazyLoaded, boolean lazyLoadedForever) {
        super.onVisibleLazyLoad(lazyLoaded, lazyLoadedForever);
        // The pending-request badge is fetched on the first visible load, on a user-info update
        // and after an AgentItemPass event.
        if (!lazyLoaded) loadAgentRequestCount();

        // Unlike the request badge, the red dots, downgrade check and activity banner are
        // refreshed on every visible load.
        loadRedDot();
        showDowngradeDialog();
        loadActivityBanner();
    }

    private void registerEvents() {
        // A user-info update rebinds the cached profile and reloads red dots, the request badge
        // and the income figures together.
        addAction(new ActionEvent<EventActions.UserInfoUpdateAction>() {
            @Override
            public void onEvent(EventActions.UserInfoUpdateAction data) {
                Logger.log("sendUserInfoUpdate", "onEvent: data");
                bindUserInfo();
                loadRedDot();
                loadAgentRequestCount();
                loadUserData();
            }
        });

        addAction(new ActionEvent<EventActions.WechatCodeCallBack>() {
            @Override
            public void onEvent(EventActions.WechatCodeCallBack data) {
                // Type 1 codes are ignored here, and the lifecycle check makes only a started or
                // resumed fragment bind the code; in other states the code is dropped.
                if (data.getType() == 1) return;
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED || getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
                    Logger.log("SettingActivity", "onEvent: " + getLifecycle().getCurrentState());
                    PhoneChecker.getInstance().bindWechat(data.getCode(), new DataCallback<Boolean>(MineFragment.this) {
                        @Override
                        public void onSuccess(Boolean data, int code, String msg) {
                            if (data) {
                                showBindDialog();
                            }
                        }
                    });
                }
            }
        });

        addAction(new ActionEvent<EventActions.AgentItemPass>() {
            @Override
            public void onEvent(EventActions.AgentItemPass action) {
                // Hides the badge right away so a stale count is not shown while the new count
                // loads.
                if (tvAgentRequestCount == null) return;
                tvAgentRequestCount.setVisibility(View.GONE);
                loadAgentRequestCount();
            }
        });
    }

    /**
     * Shows the success dialog, then refreshes the user from the server and rebinds the header,
     * which hides the bind button once a userId is present.
     */
    private void showBindDialog() {
        new AgentApplyDialog(getActivity(), R.drawable.image_bind).show();
        CashWithdrawApi cashWithdrawApi = new CashWithdrawApi();
        cashWithdrawApi.refreshUser(
                new DataCallback<User>(MineFragment.this) {
                    @Override
                    public void onSuccess(User data, int code, String msg) {
                        bindUserInfo();
                    }
                });

    }

    private void loadAgentRequestCount() {
        AgentApi.getAgentRequestCount(new DataCallback<BaseData<AgentRequestCount>>(this) {
            @Override
            public void onSuccess(BaseData<AgentRequestCount> data, int code, String msg) {
                // Starts hidden on every response; INVISIBLE rather than GONE keeps the badge's
                // space in the layout.
                tvAgentRequestCount.setVisibility(View.INVISIBLE);
                if (data == null ||
                        data.getData() == null ||
                        TextUtils.isEmpty(data.getData().getCount())) return;

                // For example a count of "3" makes the badge visible with the count text, while
                // "0" sets the text but leaves it invisible.
                int count = Integer.valueOf(data.getData().getCount());
                tvAgentRequestCount.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                tvAgentRequestCount.setText(MoneyFormat.concat("待通过", data.getData().getCount(), "人"));
            }

            @Override
            public void onError(int errorCode, String message) {
                tvAgentRequestCount.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void openAgentUpList() {
        Navigator.openAgentUpList(getContext());
    }

    /**
     * Opens the request list by fragment class name, so renaming that class needs this string
     * updated too.
     */
    public void openAgentUpRequest() {
        Navigator.openFragment(
                getContext(),
                "com.dalbedex.agent.app.ui.AgentUpRequestListFragment",
                getString(R.string.title_agent_up_request));
    }

    public void openCustomerService() {
        //统计联系客服
        Analytics.onEvent(getContext(), "Customer_Service");

        // Same test/release switch as the feedback link, choosing which customer-service address
        // to open.
        Navigator.openWeb(
                getActivity(),
                AppConfig.isTestEnv ?
                        "http://dl.test.example/static/others/service/" :
                        "https://dl.release.example/static/others/service/", "联系客服");
    }

    public void openBeginnerCourse() {
        //统计新手教程
        Analytics.onEvent(getContext(), "Beginner_Course");

        // The beginner course opens through openWebPage with two extra flags, not through openWeb
        // like the other pages.
        String newerCourseUrl = AppConfig.isTestEnv ?
                "http://dl.test.example/static/newjc.html" :
                "https://dl.release.example/static/newjc.html";
        Navigator.openWebPage(getActivity(), newerCourseUrl, "新手教程", false, true);
    }

    public void openSettings() {
        Navigator.openSettings(getActivity());
    }

    public void openShare() {
        Navigator.openShare(getActivity());
    }

    // Fades the header background in once the page is scrolled and out again at the top.
    private void animateAlphaBg(boolean ishow) {
        // The animator is bound to the first view found here; start calls only happen when alpha
        // is exactly 0 or 1 and no fade is running, so scroll events during a fade are ignored.
        // The fade always ends at an endpoint, so the next toggle still works.
        View v = rootView.findViewById(R.id.fl_alpha_bg);
        if (mValueAnimator == null)
            mValueAnimator = createAlphaAnimator(v);

        if (ishow && v.getAlpha() == 0f && !mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator.setFloatValues(v.getAlpha(), 1f);
            mValueAnimator.start();
        } else if (!ishow && v.getAlpha() == 1f && !mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator.setFloatValues(v.getAlpha(), 0f);
            mValueAnimator.start();
        }
    }

    /**
     * A 100 ms alpha animator on the header background; the update listener copies each animated
     * value onto the title so both fade together.
     */
    ObjectAnimator createAlphaAnimator(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator.setDuration(100);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvMineTitle.setAlpha((Float) animation.getAnimatedValue());
                Logger.log("MineFragment", "onAnimationUpdate: "+ animation.getAnimatedValue()+"   "+tvMineTitle.getAlpha());
            }
        });

        return objectAnimator;
    }
}
