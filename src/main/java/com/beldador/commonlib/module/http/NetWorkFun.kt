/*
 * Provides two extensions: one subscribes a BaseObserver with work on the io scheduler and
 * callbacks on the main thread, and one wraps a string as a request body.
 */
package com.beldador.commonlib.module.http

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.base.BaseResultBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 自定义扩展函数，封装观察者
 */
fun <T> Observable<BaseResultBean<T>>.observer(observer: BaseObserver<T>) {
    // The request runs off the main thread, while the observer's callbacks run on the main thread,
    // where they can touch views.
    this.subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
}

/**
 * 封装一个扩展方法 JSON转RequestBody
 */
fun String.toRequstBody(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), this)
}
