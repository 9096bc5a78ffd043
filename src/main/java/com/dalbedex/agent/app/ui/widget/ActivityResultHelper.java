package com.dalbedex.agent.app.ui.widget;

import android.app.Activity;
import android.content.Intent;

import com.velnonex.common.widget.AgentInnerWebView;

/**
 * Hands the results of the screens a web page opens back to that page's web view.
 */
class ActivityResultHelper {
    private final Activity activity;
    private final AgentInnerWebView webView;

    ActivityResultHelper(Activity activity, AgentInnerWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    void handleResult(int requestCode, int resultCode, Intent data) {
        if (webView.getAgentWeb() != null) {
            webView.getBridgeWebView().reload();
        }
    }
}
