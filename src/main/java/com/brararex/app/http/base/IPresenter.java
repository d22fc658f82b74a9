/*
 * Presenter lifecycle: start, detach, and collecting then disposing RxJava subscriptions.
 */
package com.brararex.app.http.base;

import io.reactivex.disposables.Disposable;

public interface IPresenter {
    void start();
    void detach();
    void addDisposable(Disposable disposable);
    void unDisposable();
}
