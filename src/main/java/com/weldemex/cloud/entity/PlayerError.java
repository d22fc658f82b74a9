package com.weldemex.cloud.entity;

/**
 * 播放器错误。The server sends it as the "error" member of an error body, for example
 * {"error":{"code":404,"message":"resource not found","detail":"…"}}.
 */
public class PlayerError {

    private int code;
    private String message;
    private String detail;

    public PlayerError(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
