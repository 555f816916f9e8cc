/*
 * Declares the callbacks BaseObserver forwards to: subscription, error message, success data,
 * completion and non-success codes.
 */
package com.beldador.commonlib.module.interf

import io.reactivex.disposables.Disposable

interface ISubscriber<T> {
    fun doOnSub(d: Disposable)

    fun doOnError(msg: String)

    fun doOnNext(data: T?, code: String, msg: String)

    fun doOnCompleted()

    fun doOnNoData()
}
