/*
 * Requests a verification code through ApiServer and reports the outcome to the attached view.
 */
package com.belvarix.huiquancai.ui.userlogin.register

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegisterPresenter : BasePresenterImpl<RegisterContract.View>(),RegisterContract.Presenter {

    /**
     * The request runs on the io scheduler and its callbacks arrive on the main thread, so the
     * view methods can update widgets. mView is null-checked, so a detached view is skipped.
     * doOnNext maps to onSuccessData and doOnNoData maps to onDeFail.
     */
    override fun getSendCode(mobile: String, type: String) {
        NetWorkFactory.get().create(ApiServer::class.java).getSendCode(mobile,type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, code: String, msg: String) {
                        mView?.onSuccessData()
                    }

                    override fun doOnNoData() {
                        mView?.onDeFail()
                    }
                })
    }
}
