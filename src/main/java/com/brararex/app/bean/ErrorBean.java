package com.brararex.app.bean;

/**
 * Gson model of an error reply: {"error":{"code":"…","message":"…"}}.
 */
public class ErrorBean {
    private Error error;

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
