package com.weldemex.cloud.http;

import com.weldemex.cloud.entity.PlayerError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Subscriber;

public class SubscriberProcessor<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        onResponseError(e);
    }

    /**
     * An error body that is JSON with an "error" member is passed on as it is. Any other failure
     * is passed on with its HTTP status, or 0 without one, and the throwable's message.
     */
    private void onResponseError(Throwable e) {
        PlayerError error = new PlayerError(0, e.getMessage(), null);
        if (e instanceof HttpException) {
            ResponseBody body = ((HttpException)e).response().errorBody();
            error = new PlayerError(((HttpException) e).code(), e.getMessage(), null);
            try {
                String responseStr = body.string();
                JSONObject jsonObject = new JSONObject(responseStr);
                error = new Gson().fromJson(jsonObject.getString("error"), new TypeToken<PlayerError>(){}.getType());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        onError(error);
    }

    /**
     * Override to receive the parsed server error. It does nothing by default.
     */
    public void onError(PlayerError error) {

    }
}
