/*
 * Full-screen overlay that shows one of five states (idle, loading, error, retry or empty) by
 * toggling a progress view, a retry view and an empty view inflated from a layout. On attach it
 * finds the nearest DefaultPullRefreshLayout ancestor and registers as its refresh listener, and
 * onRefresh switches it to loading. Tapping the button background calls retry(), which waits while
 * a refresh runs and otherwise starts one. The status code is saved with instance state and
 * replayed on restore, where a saved loading state calls retry() rather than showLoading(). Each
 * show method reports the new code to an optional StatusChangeListener.
 */
package com.velnonex.pullrefreshlayout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnonex.common.util.Logger;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.R;

/******************************************
 * 包名:com.velnonex.pullrefreshlayout.widget
 * 作用: 全屏状态控制View
 ******************************************/

public class StatusView extends FrameLayout implements PullRefreshLayout.OnRefreshListener {
    /**
     * Codes passed to StatusChangeListener and kept in the saved state; applyState maps them back.
     */
    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int ERROR = 2;
    private static final int RETRY = 3;
    private static final int EMPTY = 4;
    private int status = IDLE;

    private ComplexProgress progressBar;
    /**
     * retryView is only shown or hidden; taps go to btnBgView.
     */
    private View retryView, btnBgView, emptyView;
    private StatusChangeListener statusChangeListener;
    /**
     * Set by setPullRefreshLayout or on attach; retry() does nothing while it is null.
     */
    private DefaultPullRefreshLayout pullRefreshLayout;

    /**
     * Default tap handler; setOnRetryClickListener replaces it, and a null replacement makes the
     * button fall back to retry().
     */
    private OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            retry();
        }
    };

    /**
     * The parcel holds the superclass state followed by one int, read back in the same order by
     * the Parcel constructor.
     */
    public static class SaveState extends BaseSavedState {
        int savedState;

        // This constructor is used when reading from parcel
        public SaveState(Parcel source) {
            super(source);
            savedState = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedState);
        }

        public static final Creator<SaveState> CREATOR = new Creator<SaveState>() {
            @Override
            public SaveState createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }

        };

        public SaveState(Parcelable superState) {
            super(superState);
        }

    }

    /**
     * Inflates the default layout into this view before bindViews looks up its children.
     */
    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_status_view, this, true);
        bindViews();
    }

    private void attachToPullLayout() {
        ViewParent parent = this.getParent();
        // The walk stops at the nearest DefaultPullRefreshLayout ancestor, which receives this
        // view through addListener(this). If setPullRefreshLayout ran first, the walk is skipped
        // and that call is never made.
        while (pullRefreshLayout == null && parent != null) {
            if (parent instanceof DefaultPullRefreshLayout) {
                pullRefreshLayout = (DefaultPullRefreshLayout) parent;
                pullRefreshLayout.addListener(this);
                break;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Every layout used must supply these four ids; btnBgView is used at once, so a missing one
     * throws a NullPointerException.
     */
    private void bindViews() {
        progressBar = findViewById(R.id.cp_progress);
        retryView = findViewById(R.id.iv_retry);
        btnBgView = findViewById(R.id.iv_btn_bg);
        emptyView = findViewById(R.id.iv_empty);
        btnBgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryClickListener != null) {
                    retryClickListener.onClick(v);
                } else {
                    Logger.log("ivRetry", "onClick: ");
                    retry();
                }
            }
        });
    }

    /**
     * Error shows the same views as showRetry; only the reported code differs, 2 instead of 3.
     */
    public void showError() {
        status = ERROR;
        progressBar.setVisibility(GONE);
        progressBar.stopTweenAnimation();
        retryView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChanged(status);
        }
    }

    public void showEmpty() {
        status = EMPTY;
        progressBar.setVisibility(GONE);
        progressBar.stopTweenAnimation();
        retryView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChanged(status);
        }
    }

    /**
     * Idle hides all three children and stops the progress animation.
     */
    public void showIdle() {
        status = IDLE;
        progressBar.setVisibility(GONE);
        progressBar.stopTweenAnimation();
        retryView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChanged(status);
        }
    }

    /**
     * Any queued attempt is cancelled first, so at most one is pending. While isRefreshing() is
     * true it checks again every 150 ms with no limit. Without a pull layout nothing happens.
     */
    public void retry() {
        removeCallbacks(retryRunnable);
        if (pullRefreshLayout != null){
            if (pullRefreshLayout.isRefreshing()) {
                postDelayed(retryRunnable, 150);
            }else {
                pullRefreshLayout.autoRefresh(0);
            }
        }
    }

    public void showRetry() {
        status = RETRY;
        progressBar.setVisibility(GONE);
        progressBar.stopTweenAnimation();
        retryView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChanged(status);
        }
    }

    /**
     * Loading is the only state that shows and animates the progress view.
     */
    public void showLoading() {
        status = LOADING;
        progressBar.setVisibility(VISIBLE);
        progressBar.startTweenAnimation();
        retryView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChanged(status);
        }
    }

    public int getState() {
        return status;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachToPullLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a queued retry so it cannot run after the view has left the window.
        removeCallbacks(retryRunnable);
    }

    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retry();
        }
    };

    /**
     * Called as an OnRefreshListener of the pull layout; it switches to loading.
     */
    @Override
    public void onRefresh() {
        Logger.log("statusView", "onRefresh: starLoading ");
        showLoading();
    }

    /**
     * Load-more does not change this view.
     */
    @Override
    public void onLoading() {

    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the SaveState built by onSaveInstanceState, otherwise the cast fails.
        SaveState loadState = (SaveState) state;
        super.onRestoreInstanceState(loadState.getSuperState());
        applyState(loadState.savedState);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SaveState loadState = new SaveState(parcelable);
        loadState.savedState = status;
        return loadState;
    }

    /**
     * Codes outside 0 to 4 leave the views unchanged. LOADING replays through retry(), so without
     * a pull layout it shows nothing new.
     */
    private void applyState(int state) {
        switch (state) {
            case IDLE:
                showIdle();
                break;
            case LOADING:
                retry();
                break;
            case ERROR:
                showError();
                break;
            case RETRY:
                showRetry();
                break;
            case EMPTY:
                showEmpty();
                break;
        }
    }

    /**
     * Passes an empty caption, so the text is cleared when the image is set.
     */
    public void setEmptyImgage(int emptyImage) {
        setEmptyImage(emptyImage, "");
    }

    /**
     * 设置空白页面的图片和文字
     */
    public void setEmptyImage(int emptyImage, CharSequence emptyText) {
        // Only the top compound drawable is replaced; the left, right and bottom ones are read
        // back and kept. An empty view that is not a TextView is left unchanged.
        Drawable drawable = getResources().getDrawable(emptyImage);
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setCompoundDrawablesWithIntrinsicBounds(((TextView) emptyView).getCompoundDrawables()[0],
                    drawable,
                    ((TextView) emptyView).getCompoundDrawables()[2],
                    ((TextView) emptyView).getCompoundDrawables()[3]);
            ((TextView) emptyView).setText(emptyText);
        }
    }

    /**
     * The children are replaced by the new layout and looked up again, so the click listener on
     * the old button is discarded with it.
     */
    public void setLayout(int layout) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        bindViews();
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryClickListener = listener;
    }

    public void setOnStatusChange(StatusChangeListener reload) {
        this.statusChangeListener = reload;
    }

    public void setPullRefreshLayout(DefaultPullRefreshLayout pullRefreshLayout) {
        this.pullRefreshLayout = pullRefreshLayout;
    }


    /**
     * Receives the int code of each show method call, 0 to 4.
     */
    public interface StatusChangeListener {
        void onStatusChanged(int status);
    }

}
