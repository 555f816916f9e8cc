/*
 * Handles network responses wrapped in BaseResultBean and sends each one, by its code string, to
 * the ISubscriber callbacks that subclasses implement. RxJava calls onSubscribe first, which
 * stores the disposable. It then calls onNext for each item and ends with onError or onComplete.
 * Code "200" passes the data, code and message to doOnNext. Code "401" clears the stored
 * preferences and posts bus event 6666. Any other code calls doOnNoData and shows the message.
 * Errors post bus event 9999 and show a toast.
 */
package com.beldador.commonlib.module.base

import android.app.AlertDialog
import android.util.Log

import com.beldador.commonlib.app.App
import com.beldador.commonlib.app.AppManage
import com.beldador.commonlib.bean.RxSubinfo
import com.beldador.commonlib.extension.log
import com.beldador.commonlib.module.interf.ISubscriber
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.RxBus
import com.beldador.commonlib.utils.SPUtil
import com.beldador.commonlib.utils.ToastMgr

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T> : Observer<BaseResultBean<T>>,
    ISubscriber<T> {
    //网络请求回调部分
    private var mDisposable: Disposable? = null

    /**
     * The dialog is built only on first access and needs a current activity; with none, the !!
     * throws.
     */
    private val mDialog: AlertDialog by lazy {
        AppUtils.createLoadingDialog(AppManage.INSTANT.currentActivity()!!)
    }

    override fun onComplete() {
        doOnCompleted()
    }

    override fun onError(e: Throwable) {
      // If the exception has no message, the fixed network-error text is used instead.
      doOnError(e.message?:"网络错误")
    }

    override fun onSubscribe(d: Disposable) {
        doOnSub(d)
    }

    override fun onNext(t: BaseResultBean<T>) {
        log("BaseHttp=${t.toString()}")
        // The code is matched as exact strings, so "200" passes but a value such as "0200" falls
        // into the else branch.
        when (t.code) {
            "200" -> {
                doOnNext(t.data, t.code, t.message)
            }
            "401" -> {
                SPUtil.clear(App.sContext)
                RxBus.get().post(RxSubinfo(6666, "被挤下线的操作", "挤下线"))
            }
            else -> {
                doOnNoData()
                ToastMgr.show(t.message)
            }
        }

    }

    override fun doOnSub(d: Disposable) {
        mDisposable = d
    }

    override fun doOnError(msg: String) {
        Log.e("Http", "date=$msg")
        RxBus.get().post(RxSubinfo(9999, "网络错误", null))
        ToastMgr.show("网络错误")
    }

    override fun doOnCompleted() {}

}
