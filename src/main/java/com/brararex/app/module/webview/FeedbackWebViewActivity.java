package com.brararex.app.module.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.view.webview.ESWebViewClient;

public class FeedbackWebViewActivity extends WebViewActivity implements View.OnClickListener {

    /**
     * Created along with the activity, but it only takes effect once initData passes it to
     * setCustomWebViewClient.
     */
    ESWebViewClient webViewClient = new ESWebViewClient(webView) {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The parent's return value is ignored; it is called only for its side effects, and
            // this override decides the result itself.
            super.shouldOverrideUrlLoading(view, url);
            if (url == null) return false;
            try {
                //  微信跳转
                if (url.startsWith("weixin://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            // Loading the URL here keeps ordinary navigation inside this WebView, and returning
            // true tells the WebView the load has been taken care of.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, so the inherited setup comes first and this client is
        // installed last.
        webView.setCustomWebViewClient(webViewClient);
    }
    @Override
    protected void loadUrl() {

        String openId = ApiTokenUtils.getUserInfo().getId();
        // The nickname and avatar are percent-encoded with Uri.encode, so an empty avatar is sent
        // as a single space ("%20"); the openid is appended without encoding.
        String postData = "nickname=" + Uri.encode(ApiTokenUtils.getUserInfo().getNickname()) +
                "&avatar=" + Uri.encode(ApiTokenUtils.getUserInfo().getAvatarUrl().equals("") ? " " : ApiTokenUtils.getUserInfo().getAvatarUrl() )+
                "&openid=" + openId +
                "&clientInfo=Android";
        webView.postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID", postData.getBytes());

    }
}
