// Stand-in for AgentWeb's web-client middleware (com.just.agentweb): a WebViewClient that AgentWeb
// asks about every request before it is loaded.
package com.just.agentweb;

import android.webkit.WebViewClient;

public class MiddlewareWebClientBase extends WebViewClient {
}
