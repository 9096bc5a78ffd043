// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: the builder chain that
// AgentInnerWebView calls, putting the given WebView into its parent and loading pages in it with
// the extra HTTP headers, the client middleware and a thin progress line.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class AgentWeb {
    private final WebView webView;
    private final Map<String, String> headers;
    private final UrlLoader urlLoader = new UrlLoader();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    private AgentWeb(AgentBuilder builder) {
        webView = builder.webView != null ? builder.webView : new WebView(builder.activity);
        headers = builder.headers;
        final View indicator = new View(builder.activity);
        indicator.setBackgroundColor(builder.indicatorColor);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(0, builder.indicatorHeight, Gravity.TOP);
        final WebViewClient client = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
        final MiddlewareWebClientBase middleClient = builder.middlewareWebClient;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return middleClient != null ? middleClient.shouldInterceptRequest(view, url) : client.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return middleClient != null ? middleClient.shouldInterceptRequest(view, request) : client.shouldInterceptRequest(view, request);
            }
        });
        final WebChromeClient chrome = builder.middlewareWebChrome != null ? builder.middlewareWebChrome : new WebChromeClient();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                params.width = newProgress >= 100 ? 0 : view.getWidth() * newProgress / 100;
                indicator.setLayoutParams(params);
                chrome.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                chrome.onReceivedTitle(view, title);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        builder.parent.addView(webView, builder.parentParams);
        builder.parent.addView(indicator, indicatorParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        urlLoader.loadUrl(url);
        return this;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Goes one page back in the web history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url, headers);
        }
    }

    public class WebLifeCycle {
        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams parentParams;
        private int indicatorColor;
        private int indicatorHeight;
        private WebView webView;
        private WebViewClient webViewClient;
        private MiddlewareWebClientBase middlewareWebClient;
        private MiddlewareWebChromeBase middlewareWebChrome;
        private final Map<String, String> headers = new HashMap<>();

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.parentParams = params;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeight = (int) (heightDp * activity.getResources().getDisplayMetrics().density);
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            this.middlewareWebClient = middleware;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            this.middlewareWebChrome = middleware;
            return this;
        }

        public AgentBuilder additionalHttpHeader(String name, String value) {
            headers.put(name, value == null ? "" : value);
            return this;
        }

        /**
         * In this stub createAgentWeb returns the builder itself and ready() builds the AgentWeb.
         * In AgentWeb, createAgentWeb returns a separate PreAgentWeb, whose ready() and go(url)
         * lead to the AgentWeb.
         */
        public AgentBuilder createAgentWeb() {
            return this;
        }

        public AgentWeb ready() {
            if (parent == null) {
                throw new IllegalStateException("no parent for the web view");
            }
            return new AgentWeb(this);
        }
    }
}
