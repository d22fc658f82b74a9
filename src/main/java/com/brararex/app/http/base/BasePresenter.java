/*
 * Presenters register each Rx subscription through addDisposable and call detach when their view
 * goes away, which disposes everything collected so far.
 */
package com.brararex.app.http.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter基类: 持有view, 收集订阅, detach时全部取消
 * */
public abstract class BasePresenter<V> implements IPresenter, IBasePresenter {

    protected V view;
    private CompositeDisposable mCompositeDisposable;

    public BasePresenter(V view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {
        unDisposable();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it afterwards, so a fresh one
        // is made here. This lets the presenter subscribe again after detach.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
