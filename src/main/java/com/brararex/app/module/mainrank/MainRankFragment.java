/*
 * Shows a ranking web page in a WebView, or an empty-state layout in its place when
 * UserUtils.isSchoolVersion() is true. initView sets up the WebView settings and a JavaScript
 * bridge, then picks which of the two views is shown. initData loads the page with the app's token
 * and observes SwitchBindSchoolModel, so each new value re-runs that choice. Page scripts can call
 * app.launchLessonPreview to open a lesson preview.
 */
package com.brararex.app.module.mainrank;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.base.BaseFragment;
import com.brararex.app.module.preview.video.PreviewVideoActivity;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.view.EmptyLayout;
import com.brararex.app.view.webview.ProgressWebView;
import com.brararex.app.viewmodel.SwitchBindSchoolModel;

public class MainRankFragment extends BaseFragment {

    @BindView(R.id.web_view)
    ProgressWebView webView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_rank, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Hidden first; setInitView at the end of initView decides the visible state.
        emptyLayout.setVisibility(View.GONE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        /**
         *  设置后页面能够自适应
         */
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // 开启缓存
        // 1.开启DomStorage缓存
        // 2.开启缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach the bridge object under the name "app", and only its
        // @JavascriptInterface methods are callable from there.
        webView.addJavascriptInterface(new AndroidAndJSInterface(), "app");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 某些网站会有图片是http://的情况，在Android5.0中默认不显示图片。
            // 因此要做判断，而在4.4的版本中是默认显示的。
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The choice is made before any page loads, so school users never see the web view appear.
        setInitView();
    }


    @Override
    protected void initData() {
        super.initData();
        // The token is inserted as is, unencoded; with token "abc" the URL becomes baseUrl +
        // "/inapp/ranking?token=abc". The page loads even when the web view is hidden.
        webView.loadUrl(WeldemexApp.baseApp.baseUrl + String.format("/inapp/ranking?token=%s", WeldemexApp.baseApp.token));

        // The ViewModel is scoped to this fragment, and observing with the fragment as owner stops
        // updates when its lifecycle ends.
        SwitchBindSchoolModel switchBindSchoolModel = ViewModelProviders.of(MainRankFragment.this).get(SwitchBindSchoolModel.class);
        switchBindSchoolModel.getContent().observe(this, data -> {
            // The emitted value is ignored; any emission re-checks isSchoolVersion and switches
            // the views.
            setInitView();
        });
    }

    private void setInitView(){
        if(UserUtils.isSchoolVersion()){
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
            webView.setVisibility(View.GONE);
        }else {
            emptyLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner rather than static so its method can use the fragment's mContext.
     */
    public class AndroidAndJSInterface { //用来提供js在外的类，js要在外面调用，所以用public

        @JavascriptInterface
        public void launchLessonPreview(String lessonId) {
            // Called on the WebView's script thread rather than the main thread; lessonId is
            // forwarded as the page sent it, with null for the third argument.
            PreviewVideoActivity.launch(mContext, lessonId, null);
        }
    }
}
