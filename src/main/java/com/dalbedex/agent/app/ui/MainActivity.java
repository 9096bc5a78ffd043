/*
 * The main screen: four tab pages in a ViewPager tied to a TabLayout with custom tab views.
 * onCreate sets the layout, then calls requestStoragePermissions, which first builds the pager
 * once and then asks for storage permissions after a delay. Notification extras are handled on
 * create and on every new intent: they switch pages, forward a bundle to the second page, open a
 * target page, or show a dialog. Event actions registered with the pager refresh the red dot on
 * the fourth tab, show the agent-apply dialog, or jump to a page. Each request's Disposable is
 * handed to addDisposable.
 */
package com.dalbedex.agent.app.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.data.AgentInfo;
import com.dalbedex.agent.app.data.CheckRelation;
import com.dalbedex.agent.app.data.NotifyMessage;
import com.dalbedex.agent.app.data.StaticsData;
import com.dalbedex.agent.app.core.AgentApi;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.GuideOverlay;
import com.dalbedex.agent.app.helper.IntentRouter;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.logic.ProductHallNotifier;
import com.dalbedex.agent.app.helper.SessionTracker;
import com.dalbedex.agent.app.ui.dialog.AdDialog;
import com.dalbedex.agent.app.ui.dialog.AgentApplyDialog;
import com.dalbedex.agent.app.util.DeviceInfo;
import com.dalbedex.baidupush.PushHelper;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.AgentTabAdapter;
import com.velnonex.common.BaseActivity;
import com.velnonex.common.BundleHandler;
import com.velnonex.common.DataCallback;
import com.velnonex.common.DynamicActionListener;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.dialog.CommonDialog;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.ThreadUtil;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Time in milliseconds of the last back press that did not exit; it starts at 0.
     */
    private long lastBackPressTime;
    /**
     * Issues the statistics, relation check and ad requests below.
     */
    private CashWithdrawApi api = new CashWithdrawApi();


    @BindView(R.id.tl_main)
    TabLayout tabLayout;
    @BindView(R.id.vp_main)
    ViewPager viewPager;
    /**
     * Anchor view for the guide overlay shown on page 1.
     */
    @BindView(R.id.ll_container)
    View llContainer;

    /**
     * Titles and icons in the same order as the fragments built in initViewPager; setupTabLayout
     * pairs them by index.
     */
    private TabItem[] tabItems;
    /**
     * The second page's fragment, used as the fallback receiver for notification bundles.
     */
    private BundleHandler dynamicFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // savedInstanceState is not passed on, so the superclass gets no saved state to restore.
        super.onCreate(null);

        setContentView(R.layout.activity_real_main);
        ButterKnife.bind(this);

        ViewHelper.setupWindow(getWindow());
        // Builds the pager before handleNotificationIntent runs, which needs the pager and
        // dynamicFragment to exist.
        requestStoragePermissions();
        handleNotificationIntent(getIntent());

        //获取统计数据
        api.getStaticsData(new ResultCallback<StaticsData>() {
            @Override
            public void onSuccess(StaticsData data, int resultCode, String msg) {
                // Stored globally on success. Errors are ignored, so any earlier value stays.
                AppContext.staticsData = data;
            }

            @Override
            public void onSubscribe(Disposable d) {
                MainActivity.this.addDisposable(d);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });

        //检查关系
        api.checkRelation(new ResultCallback<CheckRelation>() {
            @Override
            public void onSuccess(CheckRelation data, int resultCode, String msg) {
                // The result is kept only when the relation is open and has no data; otherwise the
                // global is cleared. For example, open=true with hasData=true stores null.
                if(data != null && data.isOpen() && !data.isHasData()) {
                    AppContext.checkRelation = data;
                } else {
                    AppContext.checkRelation = null;
                }

                Logger.log("MainActivity", "checkRelation" + JSON.toJSONString(data));
            }

            @Override
            public void onSubscribe(Disposable d) {
                MainActivity.this.addDisposable(d);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });

    }

    private void initViewPager() {
        // Returns early when the adapter is already set, so push setup, tabs, listeners and the ad
        // run at most once per pager.
        if (viewPager.getAdapter() != null) {
            return;
        }

        PushHelper.init(this);
        tabItems = new TabItem[]{
                new TabItem(getString(R.string.title_shop), R.drawable.selector_shop_icon),
                new TabItem(getString(R.string.title_dynamic), R.drawable.selector_descovery_icon),
                new TabItem(getString(R.string.title_search), R.drawable.selector_tab_search),
                new TabItem(getString(R.string.title_mine), R.drawable.selector_mine_icon),
        };

        // Page order fixes the indexes used elsewhere: 0 product hall, 1 dynamic, 2 search, 3 mine
        // (the red-dot tab).
        List fragments = new ArrayList<>();
        fragments.add(new MainProductTabFragment());
        fragments.add(dynamicFragment = new DynamicDelegateFragment());
        fragments.add(new MainTabSearchFragment());
        fragments.add(new MineFragment());
        viewPager.setAdapter(new AgentTabAdapter(getSupportFragmentManager(), fragments));
        setupTabLayout(tabItems);
        // Must follow setupTabLayout, because the red dot lives in the custom view of tab 3.
        refreshRedDot();
        registerEventListeners();
        viewPager.addOnPageChangeListener(this);
        // ProductHallNotifier is enabled 150 ms after the pager is set up.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProductHallNotifier.setEnabled(true);
            }
        }, 150);

        // 展示广告
        api.loadAd("PUBLISH", "APPAD", new ResultCallback<AdInfo>() {
            @Override
            public void onSuccess(AdInfo data, int resultCode, String msg) {
                // The ad dialog is shown only when the result code is 1; any other code or an
                // error shows nothing.
                if (resultCode == 1) {
                    AdDialog adDialog = new AdDialog(MainActivity.this, data);
                    adDialog.show();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                MainActivity.this.addDisposable(d);
            }
        });
    }

    private void registerEventListeners() {
        // 更新用户信息
        addAction(new ActionEvent<EventActions.AgentUpMessage>() {
            @Override
            public void onEvent(EventActions.AgentUpMessage data) {
                // Only the request is made here; the success callback does nothing with the
                // response.
                AgentApi.getAgentInfo(new DataCallback<BaseData<AgentInfo>>(MainActivity.this) {
                    @Override
                    public void onSuccess(BaseData<AgentInfo> response, int pageNo, String keyword) {

                    }
                });
            }
        });

        addAction(new ActionEvent<EventActions.UserInfoUpdateAction>() {
            @Override
            public void onEvent(EventActions.UserInfoUpdateAction data) {
                Logger.log("MainActivity","onEvent: " );
                refreshRedDot();
            }
        });

        addAction(new ActionEvent<EventActions.AgentApplyInfo>(){

            @Override
            public void onEvent(EventActions.AgentApplyInfo data) {
                AgentInfo info = data.agentInfo;
                if (info == null) return;

                Logger.log("MainActivity","onEvent: " + info.getRole() + "   " + info.isHasApply());
                // 如果该用户是销售顾问
                if ("AGENT".equals(info.getRole())) {
                    // The dialog is shown only to an AGENT whose application exists and is unread.
                    // The apply is then marked read through AgentHelper.
                    if (info.isHasApply() && !info.isIsRead()) {
                        showAgentApplyDialog(1, info.getApplyReason(), info.getPicUrl());

                        AgentHelper.markApplyRead(getApplicationContext());
                    }
                }
            }
        });

        addAction(new ActionEvent<EventActions.MainPageGo>() {
            @Override
            public void onEvent(EventActions.MainPageGo data) {
                // Jumps to the requested page without the scroll animation.
                viewPager.setCurrentItem(data.index,false);
            }
        });
    }

    private void requestStoragePermissions() {
        initViewPager();
        final String[] permissions;
        // From API 16 onward READ_EXTERNAL_STORAGE is also requested; before that only the write
        // permission is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // After 1.5 s the request moves to the main thread. requestEachCombined then emits one
        // Permission summarizing all requested permissions, which PermissionCheckConsumer handles.
        addDisposable(Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Long, ObservableSource<Permission>>() {
                    @Override
                    public ObservableSource<Permission> apply(Long aLong) throws Exception {
                        return new RxPermissions(MainActivity.this).requestEachCombined(permissions);
                    }
                })
                .subscribe(new PermissionCheckConsumer(this, permissions),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are only printed; no retry happens.
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * 刷新“我的”标签上的红点
     */
    private void refreshRedDot() {
        Logger.log("MainActivity", "showRedPot: ");
        DynamicActionListener.loadRedDots(new DataCallback<SparseBooleanArray>(this) {

            @Override
            public void onSuccess(SparseBooleanArray data, int pageNo, String keyword) {
                // Tab index 3 is the "mine" tab.
                TabLayout.Tab tab = tabLayout.getTabAt(3);
                if (tab == null) return;
                View sender = tab.getCustomView();
                if (sender == null) return;
                TextView tvRedPot = (TextView) sender.findViewById(R.id.tv_red_pot);
                // Hidden first, then shown as soon as any checked flag is true.
                tvRedPot.setVisibility(View.GONE);
                if (data == null) return;
                // Reads by key, not index. SparseBooleanArray.get returns false for absent keys,
                // so with size 2 the keys 0 through 6 are checked.
                for (int i = 0; i < data.size() + 5; i++) {
                    if (data.get(i)) {
                        tvRedPot.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 一秒内按两次返回退出
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(this, "再按一次退出");
        }
    }

    private void showAgentApplyDialog(int bindType, String name, String avatarUrl) {
        // Only bindType 1 builds a dialog; other values do nothing.
        if (bindType == 1) {
            //销售员
            final AgentApplyDialog agentApplyDialog = new AgentApplyDialog(this, avatarUrl);
            agentApplyDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openFragment(MainActivity.this, AgentGroupFragment.class.getName(),
                            getString(R.string.title_add_to_agent));
                }
            });
            // The dialog appears 150 ms later through ThreadUtil.
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    agentApplyDialog.show();
                }
            }, 150);
        }
    }

    @Override
    public void onDestroy() {
        // The timestamp is reset before the superclass teardown.
        AgentHelper.setTimestamp(0L);
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // The process exits only when the app context exists and asks for it.
        if (null != AppContext.getInstance() && AppContext.getInstance().isExitOnDestroy()) {
            System.exit(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 更新用户信息
        AgentApi.getAgentInfo(new DataCallback<BaseData<AgentInfo>>(this) {
            @Override
            public void onSuccess(BaseData<AgentInfo> response, int pageNo, String keyword) {

            }
        });

        handleNotificationIntent(intent);
    }

    private class TabItem {
        private String title;
        private int iconRes;

        public TabItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }
    }


    private void setupTabLayout(TabItem[] items) {
        // Creates one tab per adapter page, replacing any existing tabs.
        tabLayout.setupWithViewPager(viewPager);

        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        for (int i = 0, count = tabLayout.getTabCount(); i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.widget_tab_main);
            View tabContainer = tab.getCustomView();
            // With more tabs than items this returns from the whole method, so the remaining tabs
            // get no text and the selection listener below is not added. Four items match the four
            // pages.
            if (i >= items.length) return;
            ((TextView) tabContainer.findViewById(R.id.tv_bottom)).setText(items[i].getTitle());
            ((ImageView) tabContainer.findViewById(R.id.iv_top)).setImageDrawable(ContextCompat.getDrawable(this, items[i].getIconRes()));
            // Marks the initial tab's custom view as selected, which drives its selector
            // drawables.
            if (i == selectedTabPosition)
                tabContainer.setSelected(true);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(true);
                }

                // Uses the pager's current page, not the tab's position, to pick the analytics
                // event.
                if (viewPager.getCurrentItem() == 1) {
                    Analytics.onEvent(getApplicationContext(), "Discover_Click");
                } else if (viewPager.getCurrentItem() == 3) {
                    Analytics.onEvent(getApplicationContext(), "Click_PersonalCenter");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null)
                    tab.getCustomView().setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (viewPager.getCurrentItem() == 0) {
                    // Reselecting the first tab broadcasts "ProductHallToTop" locally.
                    LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("ProductHallToTop"));
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 and 1 use a dark status-bar font; the others use a light one.
        ImmersionBar.with(this)
                .statusBarDarkFont(position == 0 || position == 1)
                .init();
        if (position == 1) {
            GuideOverlay.show(this, llContainer);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends an AgentUpMessage; the listener registered for that type requests agent info.
        EventActions.sendAgentUpMessage(this);

        // Reapplies the page-dependent status bar, and the page-1 guide, each time the screen
        // resumes.
        onPageSelected(viewPager.getCurrentItem());
        AgentHelper.checkClipboard(this);
        Logger.log("MainActivity","onResume: "+ DeviceInfo.getManufacturer() + "   " + DeviceInfo.getModel() + "   " + DeviceInfo.getOsVersion());
    }

    @Override
    protected void onStart() {
        super.onStart();
        SessionTracker.onStart(this);
    }

    public void handleNotificationIntent(Intent intent) {
        // Only extras stored under "msg" are handled; an intent without them is ignored.
        if (intent.getBundleExtra("msg") != null) {
            Bundle arg = intent.getBundleExtra("msg");
            // -1 means no page index, and selects one of the two other branches.
            int pageIndex = arg.getInt("pageIndex", -1);
            Logger.log("MainActivity", "dellNotification: " +  pageIndex);
            if (pageIndex != -1) {
                //跳转
                viewPager.setCurrentItem(pageIndex);

                {
                    // Looks up the page-1 fragment by the "android:switcher:<pagerId>:<position>"
                    // tag. If it is missing or not a BundleHandler, dynamicFragment gets the
                    // bundle. The bundle always goes to page 1, whatever pageIndex was.
                    Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
                    if (f instanceof BundleHandler) {
                        ((BundleHandler) f).handleBundle(arg, null);
                    } else {
                        if (dynamicFragment != null) {
                            dynamicFragment.handleBundle(arg, null);
                        }
                    }
                }
            } else if (arg.getString("skip_page") != null) {
                // A page message (NotifyMessage): its skip_page opens that page over this screen.
                com.alibaba.fastjson.JSONObject skip = JSON.parseObject(arg.getString("skip_page"));
                // A new NotifyMessage is built from the skip_page JSON fields and routed to
                // intents. Only the last intent is started, and only when there is more than one.
                // For example, one intent starts nothing, and three start the third.
                Intent[] intents = IntentRouter.buildIntents(this, new NotifyMessage(arg.getString("description"),
                        new NotifyMessage.SkipGage(skip.getString("appUrl"), skip.getString("value"))));
                if (intents.length > 1) {
                    startActivity(intents[intents.length - 1]);
                }
            } else {
                //提示信息
                CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();
                // Any other message shows a plain dialog with a single confirm button.
                builder.setTitle(arg.getString("title"));
                builder.setContent(arg.getString("content"));
                builder.setPositiveText("确定");
                new CommonDialog(this, builder).show();
            }
        }
    }

}
