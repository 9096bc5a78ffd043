// Stand-in for XRefreshView (com.andview.refreshview), which no registry serves: the load-more
// footer row of a list, showing a spinner while loading and a line of text for the other states.
package com.andview.refreshview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XRefreshViewFooter extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView hintText;

    public XRefreshViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        setMinimumHeight(dp(48));

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(dp(20), dp(20)));

        hintText = new TextView(context);
        hintText.setId(getResources().getIdentifier("xrefreshview_footer_hint_textview", "id", context.getPackageName()));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintText.setTextColor(0xFF999999);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        addView(hintText, textParams);
        onStateIdle();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void show(boolean loading, String hint) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        hintText.setText(hint);
    }

    /** Nothing asked for yet: no spinner, no text. */
    public void onStateIdle() {
        show(false, "");
    }

    /** More can be loaded. */
    public void onStateReady() {
        show(false, "上拉加载更多");
    }

    /** A load is running. */
    public void onStateRefreshing() {
        show(true, "正在加载...");
    }

    /** A load ended; after a failure the row invites a tap to retry. */
    public void onStateFinish(boolean success) {
        show(false, success ? "加载完成" : "加载失败，点击重试");
    }

    /** Everything is loaded. */
    public void onStateComplete() {
        show(false, "没有更多了");
    }
}
