/*
 * Reports a payment's outcome: success with data, failure, or cancellation.
 */
package com.weldemex.pay.callback;

/**
 * 支付回调
 */

public interface IPayCallback {
    void success(String data);

    void failed(int code, String message);

    void cancel();
}
