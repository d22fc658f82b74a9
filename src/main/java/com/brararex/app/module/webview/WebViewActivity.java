package com.brararex.app.module.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.view.webview.ProgressWebView;

/**
 * 网页
 * Loads the "url" extra in a ProgressWebView under the "title" extra. Without a title the
 * toolbar follows the page's own title. Subclasses change what is loaded by overriding loadUrl.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    protected ProgressWebView webView;
    protected String url;

    /**
     * 用户服务协议
     */
    public static void launchService(Context context) {
        AgreementsActivity.launchService(context);
    }

    /**
     * 隐私政策
     */
    public static void launchPrivacy(Context context) {
        AgreementsActivity.launchPrivacy(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setToolBarTitle("");
            webView.callBack = this::setToolBarTitle;
        } else {
            setToolBarTitle(title);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void initData() {
        loadUrl();
    }

    protected void loadUrl() {
        webView.loadUrl(url);
    }

    /**
     * Nothing on this page is clickable by default; subclasses that register views override it.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo picked for the page's file input comes back here.
        webView.getBridgePluginContext().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
