package com.weldemex.pay.base;

import android.app.Activity;

import com.weldemex.pay.callback.IPayCallback;

/**
 * 支付策略
 */

public interface IPayStrategy<T extends IPayInfo> {

    /**
     * 调起支付平台进行支付
     */
    void pay(Activity activity, T payInfo, IPayCallback iPayCallback);
}
