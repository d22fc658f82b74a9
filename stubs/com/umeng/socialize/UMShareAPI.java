// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI): no WeChat/QQ/DingTalk app and
// no Umeng service exist here. Sign-in acts as if the platform app is installed and the user
// approves: onStart at once, then (posted to the main thread, as the platform's answer arrives later)
// onComplete with "openid" and "accessToken". The openid is "wx-" + a UUID made once and kept in this
// install's SharedPreferences ("umeng_stand_in"), so the same install always signs in as the same
// WeChat user; the accessToken is new for every sign-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        String openid = openid(platform);
        data.put("uid", openid);
        data.put("openid", openid);
        data.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        mainHandler.post(() -> listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        mainHandler.post(() -> listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<>()));
    }

    /** The platform apps answer through here on a device; the stand-in answers by itself. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private String openid(SHARE_MEDIA platform) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String key = "openid_" + platform.name();
        String openid = prefs.getString(key, null);
        if (openid == null) {
            openid = "wx-" + UUID.randomUUID();
            prefs.edit().putString(key, openid).apply();
        }
        return openid;
    }
}
