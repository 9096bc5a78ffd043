/*
 * Builds a horizontal header row of an arrow icon, a hidden progress spinner and a status line,
 * and changes them as PullRefreshLayout reports pull events through the OnPullListener methods.
 * Each callback first updates the row's own views and then passes the same event on to the
 * listener from setOnPullListener, which may be null. The arrow turns to 180 degrees on
 * onPullHoldTrigger and back on onPullHoldUnTrigger. onPullHolding swaps the arrow for the
 * spinner, and onPullReset restores the starting look.
 */
package com.velnonex.pullrefreshlayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.PullRefreshUtil;
import com.velnonex.pullrefreshlayout.R;

/**
 * Refresh header: an arrow that turns over once releasing would refresh, a spinner while
 * refreshing, and a line of text for each state. Every pull event is passed on to the listener
 * set with setOnPullListener.
 */
public class ClassicsHeader extends LinearLayout implements PullRefreshLayout.OnPullListener {
    /**
     * Icon drawn from one path string; after construction only its rotation and visibility change.
     */
    private final PathsView arrowView;
    private final ProgressBar progressBar;
    private final TextView titleText;
    private PullRefreshLayout.OnPullListener onPullListener;

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The minimum height is 60dp, converted with rounding: at a density of 2 this is 60 * 2 +
        // 0.5 = 120.5, cut to 120 px.
        int height = PullRefreshUtil.dipToPx(context, 60);
        setMinimumHeight(height);

        int iconSize = PullRefreshUtil.dipToPx(context, 20);
        arrowView = new PathsView(context);
        arrowView.setPaths("M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z");
        addView(arrowView, new LayoutParams(iconSize, iconSize));

        progressBar = new ProgressBar(context);
        // Starts hidden. onPullHolding shows it in place of the arrow, and onPullFinish and
        // onPullReset hide it again.
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(iconSize, iconSize));

        titleText = new TextView(context);
        titleText.setTextSize(14);
        titleText.setTextColor(0xFF666666);
        titleText.setText(R.string.refresh_header_pulling);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = PullRefreshUtil.dipToPx(context, 10);
        addView(titleText, textParams);
    }

    public void setOnPullListener(PullRefreshLayout.OnPullListener listener) {
        this.onPullListener = listener;
    }

    @Override
    public void onPullChange(float percent) {
        // onPullChange only forwards the event: none of the header's own views react to the pull
        // percent.
        if (onPullListener != null) {
            onPullListener.onPullChange(percent);
        }
    }

    @Override
    public void onPullHoldTrigger() {
        titleText.setText(R.string.refresh_header_release);
        // Animated rather than set, so a pull that crosses the trigger point back and forth eases
        // between 0 and 180 degrees over 150 ms.
        arrowView.animate().rotation(180).setDuration(150).start();
        if (onPullListener != null) {
            onPullListener.onPullHoldTrigger();
        }
    }

    @Override
    public void onPullHoldUnTrigger() {
        titleText.setText(R.string.refresh_header_pulling);
        arrowView.animate().rotation(0).setDuration(150).start();
        if (onPullListener != null) {
            onPullListener.onPullHoldUnTrigger();
        }
    }

    @Override
    public void onPullHolding() {
        titleText.setText(R.string.refresh_header_refreshing);
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        if (onPullListener != null) {
            onPullListener.onPullHolding();
        }
    }

    @Override
    public void onPullFinish(boolean success) {
        // The arrow stays hidden here, since onPullHolding hid it; only onPullReset brings it
        // back.
        titleText.setText(success ? R.string.refresh_header_finish : R.string.refresh_header_failed);
        progressBar.setVisibility(GONE);
        if (onPullListener != null) {
            onPullListener.onPullFinish(success);
        }
    }

    @Override
    public void onPullReset() {
        titleText.setText(R.string.refresh_header_pulling);
        // Set directly with no animation, so the next pull starts from rotation 0 even if a turn
        // was under way.
        arrowView.setRotation(0);
        arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(GONE);
        if (onPullListener != null) {
            onPullListener.onPullReset();
        }
    }
}
