/*
 * Delegates a payment to the given strategy. The generic bound ties payInfo's type to the
 * strategy, so a mismatched pair fails to compile.
 */
package com.weldemex.pay;

import android.app.Activity;

import com.weldemex.pay.base.IPayInfo;
import com.weldemex.pay.base.IPayStrategy;
import com.weldemex.pay.callback.IPayCallback;

public class EasyPay {
    public static <T extends IPayInfo> void pay(IPayStrategy<T> strategy, Activity activity, T payInfo, IPayCallback callback) {
        strategy.pay(activity, payInfo, callback);
    }
}
