/*
 * Provides a test web screen on top of AgentWebActivity. The user can type a URL and tap a button
 * to load it in the inherited webView, long-press a page-id field to open that page through
 * Navigator, or toggle the app-wide debug flag. The screen also shows the current user's token and
 * the current debug mode.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.ui.widget.AgentWebActivity;
import com.velnonex.common.data.User;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.util.MoneyFormat;

public class TestWebActivity extends AgentWebActivity {

    @BindView(R.id.et_url)
    EditText etUrl;
    @BindView(R.id.iv_test)
    ImageView ivTest;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.et_pageId)
    EditText etPageId;
    @BindView(R.id.btn_trigger)
    TextView btnTrigger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inherited url already holds this value while the
        // base class sets up.
        url = "http://";
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        tvNotice.setText(User.getToken(getApplication()));

        btnTrigger.setText(AppConfig.isDebug ? "debug" : "release");

        etPageId.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the field's own long-press
                // handling still runs after the page opens.
                Navigator.openPage(TestWebActivity.this, MoneyFormat.concat(etPageId.getText()));
                return false;
            }
        });
    }

    /**
     * The override is empty, so this screen registers no logout action of its own.
     */
    @Override
    protected void registerLogOutAction() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The passed layout id is ignored, and the test layout is always inflated in its place.
        super.setContentView(R.layout.activity_webview_test);
    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        webView.loadUrl2(etUrl.getText().toString());
    }

    @OnClick(R.id.btn_trigger)
    public void onViewTriggerClicked() {
        // Flips the app-wide AppConfig.isDebug flag, which stays changed after this screen closes.
        // The button text shows the new mode.
        AppConfig.isDebug = !AppConfig.isDebug;
        btnTrigger.setText(AppConfig.isDebug ? "debug" : "release");
    }
}
