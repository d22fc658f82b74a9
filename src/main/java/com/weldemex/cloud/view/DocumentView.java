/*
 * Shows a paged document in a WebView and drives it through JavaScript. setUrl builds the page
 * address and addPlayerEventListener stores the listener. init then registers the page-change and
 * ready JS actions with the JsBridge singleton, installs the web clients and loads the address, so
 * both setters must run before init. Page commands call the page's sendToPlayer function, and
 * release tears the bridge down.
 */
package com.weldemex.cloud.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldemex.cloud.R;
import com.weldemex.cloud.entity.PlayerError;
import com.weldemex.cloud.js.JsBridge;
import com.weldemex.cloud.js.action.JsPageChangeAction;
import com.weldemex.cloud.js.action.JsReadyAction;
import com.weldemex.cloud.listener.PagePlayerAction;
import com.weldemex.cloud.listener.PlayerEventListener;

class DocumentView extends WebView implements PagePlayerAction {

    private String mUrl;
    private Context mContext;
    private PlayerEventListener mPlayerEventListener;

    public DocumentView(Context context) {
        super(context);
        mContext = context;
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DocumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setUrl(String baseUrl, String userId, String userName) {
        // Parameters are appended with "&", so baseUrl must already carry a query string; userId
        // and userName are percent-encoded, so "a b" becomes "a%20b".
        mUrl = baseUrl + String.format("&sdkVersion=%s&sdkType=android&userId=%s&userName=%s", "1.0.0", Uri.encode(userId), Uri.encode(userName));
    }

    @Override
    public void init() {
        JsBridge.getInstance().init(mContext, this, mPlayerEventListener)
                .addJsAction(JsPageChangeAction.ACTION, JsPageChangeAction.class)
                .addJsAction(JsReadyAction.ACTION, JsReadyAction.class);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true drops every link navigation, so the view stays on the loaded
                // document.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to a bundled image when the system provides no video poster.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.drawable.esplayer_bg_video_def);
                }
                return super.getDefaultVideoPoster();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only console errors are forwarded, as a PlayerError carrying the JS line number
                // and a message built from the text and source. The field is read at call time, so
                // a listener set after init is still used here.
                if (mPlayerEventListener != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    mPlayerEventListener.onError(new PlayerError(consoleMessage.lineNumber(), "message：" + consoleMessage.message() + "  sourceId：" + consoleMessage.sourceId(), ""));
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        this.loadUrl(mUrl);
    }

    @Override
    public void addPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    @Override
    public void release() {
        JsBridge.getInstance().destroy();
    }

    @Override
    public void prevPage() {
        loadJavascript("javascript:(sendToPlayer({action: 'prevPage'}))");
    }

    @Override
    public void nextPage() {
        loadJavascript("javascript:(sendToPlayer({action: 'nextPage'}))");
    }

    @Override
    public void setCurrentPage(int pageNum) {
        // Page numbers are zero-based here but one-based in the page, so pageNum 0 sends data: 1.
        loadJavascript(String.format("javascript:(sendToPlayer({action: 'setCurrentPage', data: %d}))", pageNum + 1));
    }


    private void loadJavascript(String methodName) {
        // evaluateJavascript does not exist before API 19, so the javascript: URL is loaded
        // instead; from API 19 on, the result is discarded.
        if (Build.VERSION.SDK_INT < 19) {
            loadUrl(methodName);
        } else {
            evaluateJavascript(methodName, null);
        }
    }
}
