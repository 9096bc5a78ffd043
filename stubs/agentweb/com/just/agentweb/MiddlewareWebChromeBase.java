// Stand-in for AgentWeb's chrome-client middleware (com.just.agentweb): a WebChromeClient that
// AgentWeb calls for progress and titles.
package com.just.agentweb;

import android.webkit.WebChromeClient;

public class MiddlewareWebChromeBase extends WebChromeClient {
}
