// Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction): as sign-in does, it acts as if the
// platform's app is installed, and hands it the share as the SDK does, with an intent started for that
// app (the page's link as text). No such app runs here, and the app sets no callback to hear back.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        String app = platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq"
                : platform == SHARE_MEDIA.DINGTALK ? "com.alibaba.android.rimet" : "com.tencent.mm";
        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app)
                .putExtra(Intent.EXTRA_TEXT, web.toUrl()).putExtra(Intent.EXTRA_TITLE, web.getTitle()));
    }
}
