/*
 * Gson reads the envelope generically. Callers check isSuccess before using getData, and getError
 * is null when the reply has no error object.
 */
package com.brararex.app.bean.base;

/**
 * Envelope with an in-band result: {"success":true,"data":T,"error":{"message":"…"}}.
 */
public class ResultBean<T> {
    private boolean success;
    private T data;
    private Error error;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
