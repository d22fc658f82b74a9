/*
 * Wraps the Umeng social SDK. Authorization calls go through UMShareAPI for the WEIXIN platform.
 * Link shares build a UMWeb and send it with a ShareAction to the platform that getShareMedia maps
 * from ShareTypeEnum. Authorization results come back through the SDK listener the caller passes
 * in.
 */
package com.brararex.app.utils;

import android.app.Activity;

import com.brararex.app.bean.ShareTypeEnum;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟: 微信授权和取消授权, 链接分享
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * 微信授权并获取用户信息, 结果回调 listener (accessToken, openid)
     */
    public static void authWX(Activity activity, UMAuthListener listener) {
        // The listener's completion callback receives the platform's user data map, which holds
        // the fields named in the doc comment above.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * 取消微信授权
     */
    public static void deleteOauthWX(Activity activity, UMAuthListener listener) {
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * 分享链接到指定平台, title 为分享标题
     */
    public static void shareUrl(Activity activity, ShareTypeEnum type, String url, String title) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        new ShareAction(activity)
                .setPlatform(getShareMedia(type))
                .withMedia(web)
                .share();
    }

    /**
     * 分享链接到微信好友或朋友圈
     */
    public static void shareWXUrl(Activity activity, ShareTypeEnum type, String url) {
        // Same as shareUrl, but the link card gets no title.
        new ShareAction(activity)
                .setPlatform(getShareMedia(type))
                .withMedia(new UMWeb(url))
                .share();
    }

    private static SHARE_MEDIA getShareMedia(ShareTypeEnum type) {
        // Every enum value gets a mapping, and anything not listed falls back to WEIXIN. A null
        // type throws a NullPointerException at this switch.
        switch (type) {
            case WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case DINGDING:
                return SHARE_MEDIA.DINGTALK;
            case WEIXIN:
            default:
                return SHARE_MEDIA.WEIXIN;
        }
    }
}
