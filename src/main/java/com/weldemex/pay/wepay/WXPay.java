/*
 * Sends a WeChat Pay request through the WeChat open SDK, built from the fields of a
 * WXPayInfoImpli, and is held as one lazily created instance. pay first checks that WeChat is
 * installed, then registers the app ID and fills a PayReq. It reports failed only when WeChat is
 * missing or the request is not sent.
 */
package com.weldemex.pay.wepay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldemex.pay.base.IPayStrategy;
import com.weldemex.pay.callback.IPayCallback;

/**
 * 微信支付。WeChat would answer a sent request through a pay-entry activity, which this app does not
 * have; only a request that could not be sent is reported here, as failed.
 */
public class WXPay implements IPayStrategy<WXPayInfoImpli> {

    /**
     * 调起微信失败
     */
    private static final int CODE_SEND_FAILED = -1;
    /**
     * 未安装微信
     */
    private static final int CODE_NOT_INSTALLED = -2;

    private static WXPay sInstance;

    private WXPay() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WXPay getInstance() {
        if (sInstance == null) {
            sInstance = new WXPay();
        }
        return sInstance;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback payCallback) {
        // Built on every call from the application context and the order's app ID.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), payInfo.getAppid());
        if (!wxApi.isWXAppInstalled()) {
            payCallback.failed(CODE_NOT_INSTALLED, "WeChat is not installed");
            return;
        }
        wxApi.registerApp(payInfo.getAppid());
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayId();
        req.packageValue = payInfo.getPackageValue();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        if (!wxApi.sendReq(req)) {
            payCallback.failed(CODE_SEND_FAILED, "Could not open WeChat Pay");
        }
    }
}
