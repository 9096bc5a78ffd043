/*
 * Shows a web page inside a toolbar screen, set up entirely from intent extras: the URL to load,
 * the starting title, whether page titles may replace it, and whether the right toolbar text
 * shares the page or closes the screen. onCreate builds the views first, then registers this
 * activity as the web view's title listener and creates the result helper, which onTitleReceived
 * and onActivityResult rely on. Back presses step through the web view's history first and leave
 * the activity only when it reports nothing to go back to.
 */
package com.dalbedex.agent.app.ui.widget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.gyf.barlibrary.ImmersionBar;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.velnonex.common.BaseActivity;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.common.widget.AgentInnerWebView;

/**
 * Description: 内部的WebView的封装
 */
public class AgentWebActivity extends BaseActivity implements AgentInnerWebView.TitleListener {

    /**
     * Assigned in initViews, so every method that uses it assumes onCreate has already run.
     */
    protected AgentInnerWebView webView;
    private ImageView backButton;
    private TextView rightTextView;
    private TextView titleView;
    protected String url;
    private Toolbar toolbar;

    private ActivityResultHelper resultHandler;

    private void initViews() {
        webView = findViewById(R.id.aiwv_web_view);
        backButton = findViewById(R.id.iv_back_icon);
        titleView = findViewById(R.id.tv_title);
        toolbar = findViewById(R.id.toolbar);
        rightTextView = findViewById(R.id.tv_toolbar_right);
        //分享按钮，可以控制是否显示
        initShareAction();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //toolbar作为标题显示
        setSupportActionBar(toolbar);
    }

    private void initShareAction() {
        // Sharing is off unless the caller passes true, so callers must opt in to get the share
        // icon.
        boolean shareAble = getIntent().getBooleanExtra("isShareAble", false);
        if (shareAble) {
            // Empty text with a left drawable makes the right toolbar view show only the share
            // icon.
            rightTextView.setText("");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_share_black);
            final String imageUrl = getIntent().getStringExtra("imageUrl");
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built at click time, so the shared title is whatever the title view shows
                    // then, which onTitleReceived may have changed.
                    Navigator.share(
                            AgentWebActivity.this,
                            new ShareUrlData(
                                    url,
                                    MoneyFormat.concat(new Object[]{titleView.getText()}),
                                    "实用有讲究，省钱又赚钱，找宝贝优惠券就上示例商城",
                                    imageUrl
                            ).setType(getIntent().getStringExtra("urlTag")),
                            false
                    );
                }
            });
        } else {
            // Without sharing, the right view finishes the activity at once and skips the web
            // history, unlike the back icon.
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgentWebActivity.this.finish();
                }
            });
        }
    }


    /**
     * Read from "TitleChangeAble" and true by default; only used when titleFirst is false.
     */
    private boolean titleChangeable;
    /**
     * Read from "isTitleFist" and false by default; when true it takes priority over
     * titleChangeable.
     */
    private boolean titleFirst;


    void updateTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the helper after the superclass has handled it, whatever
        // the request code.
        resultHandler.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A false return means the web view had no page to go back to, so only then does the
        // activity close.
        if (!webView.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewHelper.setupWindow(getWindow());
        setContentView(R.layout.activity_agent_web);
        initViews();
        // Registered before any page loads, so titles from the first page already reach
        // onTitleReceived.
        webView.setOnTitleBack(this);
        resultHandler = new ActivityResultHelper(this, webView);
        titleChangeable = getIntent().getBooleanExtra("TitleChangeAble", true);
        titleFirst = getIntent().getBooleanExtra("isTitleFist", false);
        titleView.setText(MoneyFormat.concat(getIntent().getStringExtra("title")));
        url = getIntent().getStringExtra("url");
        // A null or empty url leaves a blank page under the intent's title and skips the
        // status-bar styling below.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        webView.loadUrl2(url);

        // Dark status-bar icons; the matching destroy call is in onDestroy.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();

    }

    @Override
    public void addAction(ActionEvent event) {
        super.addAction(event);
    }

    @Override
    public void onTitleReceived(String title) {
        // On the first page canGoBack is false, so the intent title is restored; after one
        // navigation the page's own title is shown.
        if (titleFirst) {
            if (webView.getBridgeWebView().canGoBack()) {
                updateTitle(title);
            } else {
                updateTitle(MoneyFormat.concat(getIntent().getStringExtra("title")));
            }
        } else if (titleChangeable) {
            titleView.setText(title);
        }
    }
}
