/*
 * Applied with compose, the transformer moves the subscription and upstream work to the io
 * scheduler and delivers results on the Android main thread.
 */
package com.brararex.app.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 线程切换
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * 在 io 线程订阅, 主线程接收
     */
    public static <T> ObservableTransformer<T, T> switch2Main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
