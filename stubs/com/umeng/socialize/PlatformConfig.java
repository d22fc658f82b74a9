// Stand-in for the Umeng share SDK (com.umeng.socialize.PlatformConfig): keeps the app keys of the
// sign-in and share platforms.
package com.umeng.socialize;

public final class PlatformConfig {

    static String weixinAppId;
    static String qqAppId;
    static String dingAppId;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
    }

    public static void setDing(String appId) {
        dingAppId = appId;
    }
}
