package com.brararex.app.view.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http and https links inside the web view. Links with any other scheme are not loaded by
 * the web view; a subclass that wants to hand them to another app overrides
 * shouldOverrideUrlLoading.
 */
public class ESWebViewClient extends WebViewClient {

    protected ProgressWebView mWebView;

    public ESWebViewClient(ProgressWebView webView) {
        this.mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url == null || !(url.startsWith("http://") || url.startsWith("https://"));
    }
}
