/*
 * Base activity with a tab strip above a ViewPager. initLayout sets activity_base_tab and applies
 * the same translucent status bar, top padding and tint as the other base screens. It then calls
 * initTabs, builds a FragmentTabAdapter over tabTitles and links the tabs to the pager. A tab
 * index and a selection listener given before the layout exists are stored, and initLayout applies
 * them at its end.
 */
package com.dalbedex.agent.app.ui.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.statusbar.tint.StatusBarTintHelper;

import com.google.android.material.tabs.TabLayout;
import com.dalbedex.agent.app.R;

import java.util.List;

public abstract class BaseTabActivity extends BaseActivity {
    private LinearLayout rootLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Filled by the subclass in initTabs; each entry supplies a fragment, a title and an optional
     * custom tab view.
     */
    protected List<TabItem> tabTitles;
    private TabLayout.OnTabSelectedListener tabListener;

    private StatusBarTintHelper statusBarHelper;

    /**
     * Remembers the requested tab even while the pager does not exist yet, so initLayout can apply
     * it afterwards.
     */
    private int currentTab = 0;

    public abstract void initTabs();

    /**
     * The index is always recorded but applied only when it lies within the adapter's count: with
     * three tabs, selectTab(3) stores 3 and leaves the pager unchanged.
     */
    public void selectTab(int selectTab) {
        currentTab = selectTab;
        if (viewPager != null && selectTab >= 0 && selectTab < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(selectTab);
        }
    }

    /**
     * Toggles just the translucent-status bit and re-applies the window attributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setStatusBarColor(int res) {
        if (statusBarHelper != null) {
            statusBarHelper.setStatusBarTintResource(res);
        }
    }

    @Override
    protected void initLayout() {
        super.setContentView(R.layout.activity_base_tab);

        rootLayout = findViewById(R.id.base_id_root);
        viewPager = findViewById(R.id.base_id_content_viewpager);
        tabLayout = findViewById(R.id.base_id_appbar_tabs);

        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        // 创建状态栏的管理实例
        statusBarHelper = new  StatusBarTintHelper(
                this);
        if (Build.VERSION.SDK_INT >= 19) {
            rootLayout.setPadding(0, statusBarHelper.getConfig().getStatusBarHeight(), 0, 0);
        }
        // 启用状态栏着色
        statusBarHelper.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        setStatusBarColor(R.color.res_color_status_bar_default);

        // Runs before the adapter is built, so tab setup (tabTitles included) must be complete by then.
        initTabs();

        // The adapter keeps the list that initTabs filled, so a null tabTitles at this point
        // leaves the pager with whatever count UtilList.getCount reports for it.
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), BaseTabActivity.this, tabTitles);
        viewPager.setAdapter(fragmentTabAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so custom tab views
        // can only be applied afterwards.
        tabLayout.setupWithViewPager(viewPager);

        // The tab count comes from the adapter, which is the size of tabTitles, so index i is
        // always valid in both; tabs without a custom view keep their title text.
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            if (tabTitles.get(i).getView() != null) {
                tabLayout.getTabAt(i).setCustomView(tabTitles.get(i).getView());
            }
        }

        // Installs a listener stored by an earlier call, then applies the stored tab, for example
        // an index set by initTabs.
        setTabSelectedListener(tabListener);
        selectTab(currentTab);
    }

    public int getCurrentTab() {
        // Returns 0 until initLayout has found the tab strip.
        if (tabLayout == null) {
            return 0;
        } else {
            return tabLayout.getSelectedTabPosition();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 按状态栏高度设置顶部间距
        if (Build.VERSION.SDK_INT >= 19) {
            // Applies the same status-bar-height top padding that initLayout set.
            rootLayout.setPadding(0, statusBarHelper.getConfig().getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * The stored listener is wrapped rather than installed directly, and when the tab strip does
     * not exist yet the call only stores it.
     */
    public void setTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabListener = listener;
        if (tabLayout != null) {
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (listener != null) {
                        listener.onTabReselected(tab);
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Before the caller is told, the selected index is recorded and the pager
                    // moves to that tab; with a null listener this syncing is the only effect.
                    currentTab = getCurrentTab();
                    viewPager.setCurrentItem(getCurrentTab());
                    if (listener != null) {
                        listener.onTabSelected(tab);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (listener != null) {
                        listener.onTabUnselected(tab);
                    }
                }
            });
        }
    }

}
