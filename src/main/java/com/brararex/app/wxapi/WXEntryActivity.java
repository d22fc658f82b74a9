package com.brararex.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @描 述: 微信第三方登录或微信平台分享的回调 Activity
 */

public class WXEntryActivity extends WXCallbackActivity {
}
