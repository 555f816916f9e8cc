package com.beldador.commonlib.utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus on RxJava 2: post() delivers the object, on the posting thread, to every
 * subscriber of its class.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets post run from several threads. A PublishSubject only reaches current
     * subscribers, so an event posted before subscribe is lost.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object obj) {
        mBus.onNext(obj);
    }

    public <T> Disposable subscribe(Class<T> clazz, Consumer<T> consumer) {
        // ofType also delivers instances of subclasses of clazz.
        return mBus.ofType(clazz).subscribe(consumer);
    }
}
