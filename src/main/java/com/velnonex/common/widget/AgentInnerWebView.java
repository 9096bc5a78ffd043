/*
 * A FrameLayout that hosts an AgentWeb-managed BridgeWebView and ties it to the hosting activity's
 * lifecycle. The constructor registers the view as a lifecycle observer when the context is an
 * AppCompatActivity, and it tags the WebView's user agent with the app version code. loadUrl2
 * builds AgentWeb on its first successful call and only reuses its URL loader after that. The host
 * of the last URL passed to loadUrl2 becomes trustedHost, and the web client middleware adds a
 * token cookie only to requests for that host. Page titles reach an optional TitleListener, and
 * pending load retries are cancelled on destroy.
 */
package com.velnonex.common.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.R;
import com.velnonex.common.data.User;
import com.velnonex.common.util.AppUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.StringUtil;

import java.util.concurrent.TimeUnit;

/**
 * WebView 容器 基于AgentWeb
 */
public class AgentInnerWebView extends FrameLayout implements GenericLifecycleObserver {
    private AgentWeb agentWeb;
    private TitleListener titleListener;
    /**
     * Host of the last URL given to loadUrl2. It is written on the caller's thread and read on the
     * WebView's request-interception thread, hence volatile.
     */
    private volatile String trustedHost;

    private BridgeWebView bridgeWebView;


    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    public BridgeWebView getBridgeWebView() {
        return bridgeWebView;
    }

    public AgentInnerWebView(@NonNull Context context) {
        this(context, null);
    }


    public AgentInnerWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Logger.log("AgentInnerWebView", "AgentInnerWebView: " + context);
        // Only AppCompatActivity contexts get lifecycle callbacks; with any other context this
        // class never pauses, resumes or destroys the WebView.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
        bridgeWebView = new BridgeWebView(context);   //this webView can execute javascript code now

        // Appends a version marker to the default user agent; for example, version code 42 gives
        // the default string followed by " UserVersion:YH_ANDROID_42".
        String userAgent = bridgeWebView.getSettings().getUserAgentString() + " UserVersion:YH_ANDROID_" + AppUtil.getAppVCode(getContext());
        Logger.log("AgentInnerWebView", "AgentInnerWebView: ua " + userAgent);
        bridgeWebView.getSettings().setUserAgentString(userAgent);

    }

    /**
     * Chrome middleware that forwards each non-blank page title to the TitleListener, if one is
     * set; progress is passed through unchanged.
     */
    private final MiddlewareWebChromeBase webChromeClient = new MiddlewareWebChromeBase() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (UtilString.isNotBlank(title) && titleListener != null) {
                titleListener.onTitleReceived(title);
            }
        }
    };
    /**
     * Both overloads set the token cookie before the request goes on, but only for URLs whose host
     * equals trustedHost ignoring case. They then return the chain's own result, so no response is
     * replaced here.
     */
    private final MiddlewareWebClientBase webClientMiddleware = new MiddlewareWebClientBase() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (isTrustedHost(url)) {
                putCookie(url, MoneyFormat.concat("token=", User.getToken(getContext())));
            }
            return super.shouldInterceptRequest(view, url);
        }

        // The platform calls the WebResourceRequest overload from API 21 on; the string overload
        // covers older versions.
        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (isTrustedHost(url)) {
                putCookie(url, MoneyFormat.concat("token=", User.getToken(getContext())));
            }
            return super.shouldInterceptRequest(view, request);
        }
    };
    /**
     * Holds the retry timers scheduled by loadUrl2 so that ON_DESTROY can cancel any that are
     * still pending.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        Logger.log("AgentInnerWebView", "onStateChanged: " + agentWeb + "  -event-  " + event);
        switch (event) {
            case ON_RESUME:
                bridgeWebView.onResume();
                // resumeTimers and pauseTimers act on every WebView in the process, not only this
                // one.
                bridgeWebView.resumeTimers();
                break;
            case ON_PAUSE:
                bridgeWebView.onPause();
                bridgeWebView.pauseTimers();
                break;
            case ON_DESTROY:
                // Clearing first keeps a pending retry from rebuilding AgentWeb after destroy.
                // Removing the observer afterwards stops later events from this owner from
                // reaching the view.
                disposables.clear();
                if (null != agentWeb) {
                    agentWeb.getWebLifeCycle().onDestroy();
                    agentWeb = null;
                }
                source.getLifecycle().removeObserver(this);
                break;
            case ON_START:
                break;
            case ON_STOP:
                break;
        }
    }

    /**
     * 加载url，首次调用时创建AgentWeb，创建失败则1秒后重试
     */
    public void loadUrl2(final String url) {
        // trustedHost is updated before either branch, so a new URL moves cookie injection to its
        // host even when AgentWeb already exists. A null url clears it, and then no request gets
        // the cookie.
        trustedHost = url == null ? null : Uri.parse(url).getHost();
        // Once AgentWeb is built, later calls only navigate; the builder chain below runs only
        // until it first succeeds.
        if (null != agentWeb && null != agentWeb.getUrlLoader()) {
            agentWeb.getUrlLoader().loadUrl(url);
            return;
        }
        try {
            // Removes any earlier children so that AgentWeb can attach its own container, which
            // fills this view in both directions because -1 is MATCH_PARENT.
            removeAllViews();
            // The token is sent twice: as a header on this first load, and through the middleware
            // as a cookie on trusted-host requests.
            agentWeb = AgentWeb.with((Activity) getContext())
                    .setAgentWebParent(this, new LayoutParams(-1, -1))//传入AgentWeb 的父控件
                    .useDefaultIndicator(ContextCompat.getColor(getContext(), R.color.colorAccent), 2)//使用默认进度条,可以修改进度条颜色
                    .setWebView(bridgeWebView)
                    .setWebViewClient(new BridgeWebViewClient(bridgeWebView))
                    .useMiddlewareWebClient(webClientMiddleware)
                    .useMiddlewareWebChrome(webChromeClient)
                    .additionalHttpHeader("token", User.getToken(getContext()))
                    .createAgentWeb()
                    .ready()
                    .go(url);
        }   catch (Exception e) {
            Logger.log("AgentInnerWebView", "loadUrl: " + e.getMessage());
            e.printStackTrace();
            // On failure, the same url is retried after one second on the main thread. Each
            // failure schedules another retry, so attempts repeat every second until one succeeds
            // or ON_DESTROY clears the disposables.
            addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    loadUrl2(url);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            }));
        }
    }

    private void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 返回上一页
     *
     * @return true表示web页面已处理返回，false表示无法再返回
     */
    public boolean goBack() {
        // Returns false while AgentWeb has not been built, so the caller handles back itself.
        return (null != agentWeb && agentWeb.back());
    }


    /**
     * A url without a host never matches, and a null trustedHost never matches either, because
     * equalsIgnoreCase(null) is false.
     */
    private boolean isTrustedHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(trustedHost);
    }

    /**
     * Skips empty cookie values; otherwise it syncs the name=value pair for that url.
     */
    private void putCookie(String url, String concat) {
        if (StringUtil.isEmpty(concat))
            return;
        Logger.log("AgentInnerWebView", "putCookie: " + url + "  -  " + concat);
        // After the first call, createInstance returns the existing singleton, so calling it on
        // every request reuses one instance.
        CookieSyncManager.createInstance(getContext());  //Create a singleton CookieSyncManager within a context
        AgentWebConfig.syncCookie(url, concat);

    }



    public void setOnTitleBack(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public interface TitleListener {
        void onTitleReceived(String title);
    }
}
