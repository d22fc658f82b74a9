package com.brararex.app.view.webview;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * WebView with a thin progress bar along its top edge. ESWebChromClient moves the bar, reports
 * page titles through callBack and answers file inputs through the hosting activity.
 */
public class ProgressWebView extends WebView {

    public ProgressBar progressbar;
    /**
     * The activity that hosts this view. Permission requests, dialogs and the photo picker of
     * ESWebChromClient go through it.
     */
    public AppCompatActivity mActivity;
    public CallBack callBack;

    private BridgePluginContext<AppCompatActivity> bridgePluginContext;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = findActivity(context);
        bridgePluginContext = new BridgePluginContext<>(mActivity);

        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        addView(progressbar);

        setWebChromeClient(new ESWebChromClient(this));
        setWebViewClient(new ESWebViewClient(this));
    }

    private static AppCompatActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The host activity forwards its onActivityResult here, so a picked photo reaches the page's
     * file input.
     */
    public BridgePluginContext<AppCompatActivity> getBridgePluginContext() {
        return bridgePluginContext;
    }

    public void setCustomWebViewClient(ESWebViewClient client) {
        setWebViewClient(client);
    }

    public interface CallBack {
        void showTitle(String title);
    }
}
