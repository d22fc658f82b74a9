/*
 * Handles the web player's page-change message. handleAction posts the action name on the shared
 * RxBus. callback reads the page number and total from the message's data object and passes them
 * to the listener.
 */
package com.weldemex.cloud.js.action;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.weldemex.cloud.js.HandleResult;
import com.weldemex.cloud.js.JsAction;
import com.weldemex.cloud.js.RxBus;
import com.weldemex.cloud.listener.PlayerEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JsPageChangeAction implements JsAction{
    public static final String ACTION = "pagechanged";

    @Override
    public void handleAction(Context context, String action) {
        HandleResult result = new HandleResult();
        result.setData(action);
        RxBus.getInstance().post(result);
    }

    @Override
    public void callback(WebView webView, String baseUrl, Object jsonString, PlayerEventListener listener) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString.toString());
            // The data field is serialised and parsed again, so it may arrive either as a nested
            // object or as a JSON string.
            JSONObject data = new JSONObject(jsonObject.get("data").toString());
            // Either key is accepted, with "page" preferred; for example, data
            // {"pageNum":3,"total":10} gives onPageChanged(3, 10).
            int pageKey = data.getInt(data.has("page") ? "page" : "pageNum");
            int total = data.getInt("total");
            listener.onPageChanged(pageKey, total);
        } catch (JSONException e) {
            Log.d("QiqiuyunSDK", e.getMessage());
        }
    }
}
