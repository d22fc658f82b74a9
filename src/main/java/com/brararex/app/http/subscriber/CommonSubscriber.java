/*
 * Base RxJava Observer for API calls that passes each item to onSuccess and turns errors into
 * ApiException for onFail. onSubscribe only shows a toast when the network is down; it does not
 * cancel the call. Subclasses implement onSuccess and onFail, and the codes they receive come from
 * the HTTP status, from the error body, or from fixed values for the other error types.
 */
package com.brararex.app.http.subscriber;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.sentry.core.Sentry;
import io.sentry.core.SentryEvent;

import java.io.EOFException;
import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * HttpException, I/O errors such as timeouts and refused connections, and JSON that cannot be read
 * reach onFail. Any other error is only logged.
 */
public abstract class CommonSubscriber<T> implements Observer<T> {
    private static final String TAG = "CommonSubscriber";
    @Override
    public void onSubscribe(Disposable d) {
        if (!CommonUtils.isNetAvailable(WeldemexApp.baseApp)) {
            ToastUtils.showShort(WeldemexApp.baseApp.getString(R.string.network_error));
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e.getMessage() != null) {
            Log.e(TAG, e.getMessage());
        }

        // Order matters: EOFException, UnknownHostException and MalformedJsonException are all
        // IOException subtypes, so they are tested before the generic IOException branch, which
        // would otherwise give them the network-error message.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ResponseBody errorBody = httpException.response().errorBody();
            // Starts from the HTTP status; a JSON error body below can replace both code and
            // message.
            String code = httpException.code() + "";                        // 请求错误码 401,500
            String message = e.getMessage();                                // 错误信息

            String errRet = null;
            try {
                errRet = errorBody.string();
                JsonObject jsonObject = new Gson().fromJson(errRet, JsonObject.class);
                // For {"error":{"code":"4","message":"m"}} the code becomes "4" and the message
                // "m", which makes ApiException post its token event.
                if (jsonObject != null && jsonObject.get("error") != null) {
                    try {
                        JsonObject jsonObject1 = jsonObject.get("error").getAsJsonObject();
                        code = jsonObject1.get("code").getAsString();
                        message = jsonObject1.get("message").getAsString();
                    } catch (Exception exception) {
                        // "error" is a plain string rather than an object
                        if (jsonObject.get("error").isJsonPrimitive()) {
                            // A string error such as {"error":"bad"} gives code "0" and message
                            // "bad".
                            code = "0";
                            message = jsonObject.get("error").getAsString();
                        }
                    }
                }
            } catch (IOException | UndeliverableException | JsonSyntaxException exception) {
                // When the body cannot be read or is not JSON, the status code and exception
                // message are kept.
                exception.printStackTrace();
            }

            // Only HTTP errors are reported to Sentry; uploadSentry casts to HttpException, so it
            // cannot be called from the other branches.
            uploadSentry(e);
            onFail(new ApiException(code, message, errorBody));
        } else if (e instanceof EOFException) {                     // 处理 No content response for void response
            onFail(new ApiException("0", ""));
        } else if (e instanceof UnknownHostException) {             // 处理 unknown host
            onFail(new ApiException(ApiException.UNKNOWN_HOST, WeldemexApp.baseApp.getString(R.string.network_error)));
        } else if (e instanceof MalformedJsonException || e instanceof JsonSyntaxException) { // 处理数据格式错误
            // Data-format errors show a toast here as well as reaching onFail.
            ToastUtils.showShort(WeldemexApp.baseApp.getString(R.string.data_format_error));
            onFail(new ApiException("0", WeldemexApp.baseApp.getString(R.string.data_format_error)));
        } else if (e instanceof IOException) {                      // 处理超时、连接失败
            onFail(new ApiException("0", WeldemexApp.baseApp.getString(R.string.network_error)));
        }
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "请求成功");
    }

    public abstract void onSuccess(T t);
    public abstract void onFail(ApiException e);

    /**
     * Attaches the throwable, an "api" tag and the Retrofit response as extra data before
     * capturing the event.
     */
    private void uploadSentry(Throwable e) {
        SentryEvent sentryEvent = new SentryEvent();
        sentryEvent.setThrowable(e);
        sentryEvent.setTag("type", "api");
        sentryEvent.setExtra("response", ((HttpException)e).response());
        Sentry.captureEvent(sentryEvent);
    }
}
