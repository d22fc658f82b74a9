/*
 * Wraps a raw payment result map, copying its resultStatus, result and memo entries into fields
 * that the getters and toString expose.
 */
package com.weldemex.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // With a null map, all three fields stay null.
        if (rawResult == null) {
            return;
        }

        // Any other keys are ignored. TextUtils.equals handles a null key without throwing.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // result is inserted unquoted, while the status and the memo are quoted. A null field
        // prints as the text null.
        return "{" +
                "\"resultStatus\":\"" + resultStatus +'\"' +
                ",\"result\":" + result +
                ",\"memo\":\"" + memo + '\"' +
                '}';
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
