package com.brararex.app.vip;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Tests only: makes the Alipay stand-in answer a payment with the result set here (e.g. "9000", paid). */
@Implements(PayTask.class)
public class ShadowPaidPayTask {
    static String resultStatus = "9000";
    static String result = "{}";

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", "");
        return answer;
    }
}
