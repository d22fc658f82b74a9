/*
 * Handles the web player's ready message by posting the action name as a HandleResult on the
 * shared RxBus; its callback does nothing.
 */
package com.weldemex.cloud.js.action;

import android.content.Context;
import android.webkit.WebView;

import com.weldemex.cloud.js.HandleResult;
import com.weldemex.cloud.js.JsAction;
import com.weldemex.cloud.js.RxBus;
import com.weldemex.cloud.listener.PlayerEventListener;

public class JsReadyAction implements JsAction{

    public final static String ACTION = "ready";

    @Override
    public void handleAction(Context context, String action) {
        HandleResult result = new HandleResult();
        result.setData(action);
        RxBus.getInstance().post(result);
    }

    @Override
    public void callback(WebView webView, String baseUrl, Object jsonString, PlayerEventListener listener) {

    }
}
