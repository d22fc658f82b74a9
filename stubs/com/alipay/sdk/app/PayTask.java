// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): there is no Alipay app or payment
// service here, so every payment answers as not paid: resultStatus "6001" (the user left the
// payment). Only tests make it answer otherwise, with a shadow of their own.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String NOT_PAID = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's call (run it off the main thread) and returns the payment's outcome. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", NOT_PAID);
        answer.put("result", "");
        answer.put("memo", "Payment cancelled");
        return answer;
    }
}
