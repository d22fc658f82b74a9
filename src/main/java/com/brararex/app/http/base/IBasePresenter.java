/*
 * Presenter contract: start, detach, and collect or dispose Rx subscriptions.
 */
package com.brararex.app.http.base;

import io.reactivex.disposables.Disposable;

public interface IBasePresenter {
    void start();
    void detach();
    void addDisposable(Disposable disposable);
    void unDisposable();
}
