/*
 * Mutable wrapper around one untyped value, which is null when the no-argument constructor is
 * used.
 */
package com.weldemex.cloud.js;

public class HandleResult {

    private Object mData;

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public HandleResult(Object data) {
        mData = data;
    }

    public HandleResult() {
    }
}
