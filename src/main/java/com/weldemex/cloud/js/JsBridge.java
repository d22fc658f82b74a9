package com.weldemex.cloud.js;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldemex.cloud.listener.PlayerEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 文档播放页与播放器之间的桥。The page posts each message as JSON text:
 * window.JsBridge.postMessage(JSON.stringify({action: 'pagechanged', data: {page: 3, total: 10}}))
 * (an optional "callback" member names a page function for replies). The action registered under the
 * message's "action" handles it on the WebView's thread and posts its HandleResult to RxBus; the result
 * then reaches the same action's callback on the main thread, with the listener given to init.
 */
public class JsBridge {

    /**
     * Name of the bridge object in the page.
     */
    public static final String BRIDGE_NAME = "JsBridge";

    private static final String TAG = "JsBridge";

    private static volatile JsBridge sInstance;

    private final Map<String, JsAction> mActions = new ConcurrentHashMap<>();
    private Context mContext;
    private WebView mWebView;
    private PlayerEventListener mPlayerEventListener;
    private Subscription mSubscription;

    private JsBridge() {
    }

    public static JsBridge getInstance() {
        if (sInstance == null) {
            synchronized (JsBridge.class) {
                if (sInstance == null) {
                    sInstance = new JsBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Binds the bridge to a page; the page bound before is let go.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public JsBridge init(Context context, WebView webView, PlayerEventListener listener) {
        destroy();
        mContext = context;
        mWebView = webView;
        mPlayerEventListener = listener;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, BRIDGE_NAME);
        mSubscription = RxBus.getInstance().toObservable(HandleResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHandleResult, e -> Log.d(TAG, String.valueOf(e.getMessage())));
        return this;
    }

    public JsBridge addJsAction(String action, Class<? extends JsAction> actionClass) {
        try {
            mActions.put(action, actionClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(actionClass.getName() + " needs a public no-arg constructor", e);
        }
        return this;
    }

    /**
     * Called by the page.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        JsAction action = findAction(message);
        if (action != null) {
            action.handleAction(mContext, message);
        }
    }

    public void destroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(BRIDGE_NAME);
            mWebView = null;
        }
        mActions.clear();
        mContext = null;
        mPlayerEventListener = null;
    }

    private void onHandleResult(HandleResult result) {
        String message = String.valueOf(result.getData());
        JsAction action = findAction(message);
        if (action != null && mWebView != null) {
            action.callback(mWebView, readMember(message, "callback"), message, mPlayerEventListener);
        }
    }

    private JsAction findAction(String message) {
        return mActions.get(readMember(message, "action"));
    }

    private static String readMember(String message, String name) {
        try {
            return new JSONObject(message).optString(name);
        } catch (JSONException e) {
            Log.d(TAG, "not a bridge message: " + message);
            return "";
        }
    }
}
