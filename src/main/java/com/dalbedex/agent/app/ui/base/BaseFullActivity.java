/*
 * Base activity with a full-screen layout and no top bar. initLayout inflates activity_base_full,
 * makes the status bar translucent on API 19 and above, and pads the root down by the status bar
 * height. It then tints the bar with the default color. Subclasses put their screen into the
 * content frame through setContent, and retry clicks are passed on to a RetryListener.
 */
package com.dalbedex.agent.app.ui.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.statusbar.tint.StatusBarTintHelper;

import butterknife.ButterKnife;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.ComplexProgress;

public abstract class BaseFullActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private FrameLayout contentRoot;

    private RetryListener retryListener;

    /**
     * Created in initLayout; before that, setStatusBarColor does nothing.
     */
    private StatusBarTintHelper statusBarHelper;

    /**
     * Sets or clears only the translucent-status bit in the window flags and keeps every other
     * flag, then writes the attributes back, because the change takes effect only through
     * setAttributes.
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
        super.setContentView(R.layout.activity_base_full);

        rootLayout = findViewById(R.id.base_id_root);
        contentRoot = findViewById(R.id.base_id_content_root);
        ComplexProgress contentProgress = findViewById(R.id.base_id_content_progress);
        TextView retryText = findViewById(R.id.base_id_content_retry);
        TextView emptyText = findViewById(R.id.base_id_content_empty);

        // With a translucent status bar the window draws beneath it, so the root is padded by the
        // bar's height to keep content below it.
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
    }

    /**
     * Binding runs after the superclass binding, so annotated fields resolve against the layout
     * set in initLayout.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the retry view is handled, and nothing happens when no RetryListener is set.
        if (v.getId() == R.id.base_id_content_retry) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
    }


    /**
     * Nothing is added when the content is null or when initLayout has not yet found the content
     * frame; the added view fills the frame in both directions.
     */
    public void setContent(View content) {
        if (content != null && contentRoot != null) {
            contentRoot.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface RetryListener {
        void onRetry();
    }


}
