/*
 * Exception carrying a string error code and a user-facing message for a failed request. Both
 * constructors run setErrorType, so code "4" posts a MessageEvent and swaps in the
 * token_lose_notice string. getDisplayMessage prefers a message parsed from the raw error body
 * over the stored one.
 */
package com.brararex.app.http.exception;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.utils.MessageEvent;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ApiException extends Exception {
    private static final String ERROR_EXPIRED = "500";
    /**
     * Code that CommonSubscriber assigns when the host cannot be resolved.
     */
    public static final String UNKNOWN_HOST = "unknown_host";

    private String code;
    private String displayMessage;
    private ResponseBody errorBody;

    public ApiException(String code, String displayMessage) {
        this.code = code;
        this.displayMessage = displayMessage;
        setErrorType();
    }


    public ApiException(String code, String displayMessage, ResponseBody errorBody) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
        this.errorBody = errorBody;
        setErrorType();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Checks a top-level "message" first, then "error"."message"; valid JSON with neither gives an
     * empty string.
     */
    public String getDisplayMessage() {
        try {
            String errRet = errorBody.string();
            JsonObject jsonObject = new Gson().fromJson(errRet, JsonObject.class);

            if (jsonObject.get("message") != null) {
                return jsonObject.get("message").getAsString();
            } else if (jsonObject.get("error") != null) {
                JsonObject errObject = jsonObject.get("error").getAsJsonObject();
                return errObject.get("message").getAsString();
            } else {
                return "";
            }
        } catch (Exception e) {
            // Any failure, including a missing body or non-JSON text, falls through to the stored
            // displayMessage.
            e.printStackTrace();
        }
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    /**
     * Only code "4" is handled here; any other code leaves the message as given.
     */
    private void setErrorType() {
        switch (code) {
            case "4":
                EventBus.getDefault().post(new MessageEvent<>(10));
                setDisplayMessage(WeldemexApp.baseApp.getString(R.string.token_lose_notice));
                break;
        }
    }

}
