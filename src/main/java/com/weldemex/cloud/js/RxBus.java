/*
 * A process-wide event bus: post pushes an event into one serialized PublishSubject, and
 * toObservable gives a stream filtered to one class.
 */
package com.weldemex.cloud.js;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post 可在任意线程调用，订阅者按类型接收之后发出的事件。
 */
public class RxBus {

    private static volatile RxBus sInstance;

    /**
     * SerializedSubject serialises onNext calls that come from different threads.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType matches by instanceof, so subclasses of eventType are delivered too.
        return mBus.ofType(eventType);
    }
}
