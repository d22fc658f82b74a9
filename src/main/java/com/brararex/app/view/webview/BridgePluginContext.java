/*
 * Wraps the base context of an activity and holds one result callback. An activity result passed
 * to onActivityResult goes to the callback set most recently by setActivityResult.
 */
package com.brararex.app.view.webview;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

public class BridgePluginContext<T extends Activity> extends ContextWrapper{


    private Callback mCallback;

    public BridgePluginContext(T t){
        super(t.getBaseContext());
    }

    public void setActivityResult(Callback callback){
        mCallback = callback;
    }

    /**
     * Results that arrive before any callback is set are dropped. Each call to setActivityResult
     * replaces the earlier callback, so only one receiver exists at a time.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallback == null) {
            return;
        }
        mCallback.onActivityResult(requestCode, resultCode, data);
    }

    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
