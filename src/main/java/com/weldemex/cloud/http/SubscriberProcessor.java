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
     * Only HttpException reaches onError(PlayerError). Other throwables, and bodies that are not
     * JSON with an "error" member, end here without any callback.
     */
    private void onResponseError(Throwable e) {
        if (e instanceof HttpException) {
            ResponseBody body = ((HttpException)e).response().errorBody();
            try {
                String responseStr = body.string();
                JSONObject jsonObject = new JSONObject(responseStr);
                PlayerError error = new Gson().fromJson(jsonObject.getString("error"), new TypeToken<PlayerError>(){}.getType());
                onError(error);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Override to receive the parsed server error. It does nothing by default.
     */
    public void onError(PlayerError error) {

    }
}
