// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): there is no Alipay app or payment
// service here, so every payment answers as not paid: resultStatus "6001" (the user left the
// payment). Only tests may make it answer otherwise, through setTestResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String NOT_PAID = "6001";

    private static String testResultStatus;
    private static String testResult;

    public PayTask(Activity activity) {
    }

    /**
     * Tests only: the resultStatus (e.g. "9000" for paid) and result string that the next payments
     * answer with; null resets to the unpaid answer.
     */
    public static synchronized void setTestResult(String resultStatus, String result) {
        testResultStatus = resultStatus;
        testResult = result;
    }

    /** Blocks like the SDK's call (run it off the main thread) and returns the payment's outcome. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (testResultStatus == null) {
            answer.put("resultStatus", NOT_PAID);
            answer.put("result", "");
            answer.put("memo", "Payment cancelled");
        } else {
            answer.put("resultStatus", testResultStatus);
            answer.put("result", testResult == null ? "" : testResult);
            answer.put("memo", "");
        }
        return answer;
    }
}
