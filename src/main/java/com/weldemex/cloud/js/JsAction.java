/*
 * Interface for actions that receive a Context and a raw parameter string. Its default callback
 * calls a JavaScript function in a WebView on the Android main thread, passing one Gson-serialized
 * object as the only argument.
 */
package com.weldemex.cloud.js;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.weldemex.cloud.listener.PlayerEventListener;
import com.google.gson.Gson;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public interface JsAction {

    void handleAction(Context context, String params);

    default void callback(WebView webView, String callMethod, Object object, PlayerEventListener callback) {
        // Emits one placeholder item only so that observeOn moves the work to the main thread. The
        // item's value is ignored, and the stream never calls onCompleted.
        Observable.create(subscriber ->
                subscriber.onNext(""))
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // A null object, or a null or empty method name, skips the call without
                        // any notice.
                        if (object == null || callMethod == null || "".equals(callMethod)) {
                            return;
                        }
                        String args = new Gson().toJson(object);
                        // For example, method "onReady" with a map holding a=1 gives
                        // javascript:onReady({"a":1}).
                        String url = "javascript:" + callMethod + "(" + args + ")";

                        // Below KitKat, the script runs through loadUrl. From KitKat on, it is
                        // evaluated with no result callback.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            webView.loadUrl(url);
                        } else {
                            webView.evaluateJavascript(url, null);
                        }
                    }
                });
    }
}
