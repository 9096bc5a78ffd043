/*
 * Base activity with a replaceable top bar above a content frame. initLayout sets
 * activity_base_top, puts layout_common_top into the nav bar, and makes this activity the click
 * handler for back, right text, title and retry. It sets up the status bar through ImmersionBar
 * and then calls the initTopBar and initContent hooks. initView then calls the setContentLayout
 * hook, where subclasses name their content layout. onDestroy releases the ImmersionBar state.
 */
package com.dalbedex.agent.app.ui.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.dalbedex.agent.app.R;
import com.viewshine.frameworkbase.utils.UtilLog;
import com.velnonex.pullrefreshlayout.widget.ComplexProgress;

public abstract class BaseTopActivity extends BaseActivity implements View.OnClickListener {

    private TextView retryText;
    private FrameLayout navBar;
    private FrameLayout contentRoot;

    private RetryListener retryListener;

    private BackListener backListener;
    private RightTextListener rightListener;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }



    /**
     * Looks the title view up on each call, so the current top bar must contain
     * common_top_id_title.
     */
    public void setTitle(String title) {
        TextView tv = findViewById(R.id.common_top_id_title);
        tv.setText(title);
    }

    /** 设置自定义顶部布局(替换common_top) */
    public void setCustomTopLayout(int layoutResId) {
        if (layoutResId > 0) {
            setCustomTop(LayoutInflater.from(this).inflate(layoutResId, null));
        }
    }

    public void setTitleRes(int titleRes) {
        TextView tv = findViewById(R.id.common_top_id_title);
        tv.setText(titleRes);
    }


    @Override
    protected void initLayout() {
        super.setContentView(R.layout.activity_base_top);
        LinearLayout rootLayout = findViewById(R.id.base_id_root);

        navBar = findViewById(R.id.base_id_nav_bar);
        contentRoot = findViewById(R.id.base_id_content_root);
        ComplexProgress contentProgress = findViewById(R.id.base_id_content_progress);
        retryText = findViewById(R.id.base_id_content_retry);
        TextView emptyText = findViewById(R.id.base_id_content_empty);

        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        // Must come before the three lookups below, because the back, right-text and title ids
        // exist only inside the common top layout.
        setCustomTopLayout(R.layout.layout_common_top);

        findViewById(R.id.common_top_id_back).setOnClickListener(this);
        findViewById(R.id.common_top_id_right_txt).setOnClickListener(this);
        findViewById(R.id.common_top_id_title).setOnClickListener(this);

        retryText.setOnClickListener(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true) //  true 显示黑色字体，false 显示白色字体
                .statusBarColor("#ffffff")//可以用颜色值，也可用颜色的资源id，不能为0
                .fitsSystemWindows(true) // 解决状态栏和布局重叠
                .init();
        // Both hooks run after the top bar and its click handlers are in place, so a subclass can
        // set the title or swap the top bar here.
        initTopBar();
        initContent();
    }

    protected abstract void initTopBar();

    protected abstract void initContent();

    @Override
    protected void bindViews() {
        super.bindViews();
        ButterKnife.bind(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_id_content_retry) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
        // A back click finishes the activity unless a BackListener is set; right-text clicks do
        // nothing without a listener, and title clicks have no action.
        if (v.getId() == R.id.common_top_id_back) {
            if (backListener != null) {
                backListener.onBack();
            } else {
                finish();
            }
        }
        if (v.getId() == R.id.common_top_id_right_txt) {
            if (rightListener != null) {
                rightListener.onRightClick();
            }
        }
        if (v.getId() == R.id.common_top_id_title) {

        }
    }


    public interface BackListener {
        void onBack();
    }

    public interface RightTextListener {
        void onRightClick();
    }


    public interface RetryListener {
        void onRetry();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the ImmersionBar setup in initLayout and releases what it set up for this
        // activity.
        ImmersionBar.with(this).destroy();
    }

    public void setContent(View content) {
        if (content != null && contentRoot != null) {
            contentRoot.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Existing children are removed first, so the nav bar holds only one top view, sized full
     * width and wrapped to its own height; the call does nothing before initLayout finds the nav
     * bar.
     */
    public void setCustomTop(View customTopView) {
        if (navBar != null) {
            if (navBar.getChildCount() > 0) {
                navBar.removeAllViews();
            }
            navBar.addView(customTopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The screen's content, named with setLayoutRes; runs after the top bar exists. */
    @Override
    protected void initView() {
        // Runs after initLayout, so the content frame and the top bar already exist when the
        // subclass adds its layout.
        setContentLayout();
    }

    /**
     * Empty by default, which leaves the content frame empty; subclasses override it to call
     * setLayoutRes.
     */
    protected void setContentLayout() {
    }

    protected void setLayoutRes(int layoutResId) {
        setContentLayout(layoutResId);
    }

    /**
     * 设置内容布局
     *
     * @param layoutResId 布局id
     */
    public void setContentLayout(int layoutResId) {

        if (layoutResId > 0) {
            if (contentRoot != null) {
                View contentView = LayoutInflater.from(this).inflate(layoutResId, null);
                contentRoot.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                UtilLog.e("Error layout res!");
            }
        } else {
            UtilLog.e("Error layout res!");
        }
    }

}
