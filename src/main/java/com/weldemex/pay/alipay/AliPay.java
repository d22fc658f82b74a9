package com.weldemex.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.weldemex.pay.base.IPayStrategy;
import com.weldemex.pay.callback.IPayCallback;

import java.util.Map;

/**
 * 支付宝支付
 */
public class AliPay implements IPayStrategy<AlipayInfoImpli> {

    /**
     * 支付成功
     */
    private static final String STATUS_SUCCESS = "9000";
    /**
     * 用户取消
     */
    private static final String STATUS_CANCEL = "6001";

    /**
     * The SDK call blocks, so it runs on its own thread; the callback runs on the main thread. Success
     * hands over the whole result (AliPayResult's JSON form) for the server to verify.
     */
    @Override
    public void pay(final Activity activity, final AlipayInfoImpli payInfo, final IPayCallback payCallback) {
        new Thread(() -> {
            PayTask payTask = new PayTask(activity);
            Map<String, String> rawResult = payTask.payV2(payInfo.getOrderInfo(), true);
            AliPayResult result = new AliPayResult(rawResult);
            activity.runOnUiThread(() -> notifyResult(result, payCallback));
        }).start();
    }

    private void notifyResult(AliPayResult result, IPayCallback payCallback) {
        String status = result.getResultStatus();
        if (TextUtils.equals(status, STATUS_SUCCESS)) {
            payCallback.success(result.toString());
        } else if (TextUtils.equals(status, STATUS_CANCEL)) {
            payCallback.cancel();
        } else {
            String message = TextUtils.isEmpty(result.getMemo()) ? "Payment failed" : result.getMemo();
            payCallback.failed(parseCode(status), message);
        }
    }

    private static int parseCode(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
