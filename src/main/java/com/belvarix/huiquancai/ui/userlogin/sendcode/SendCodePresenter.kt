/*
 * Sends verification codes and checks a number-and-code pair through ApiServer, turning each
 * response into a call on the attached view. Both requests run on the io scheduler and deliver
 * their callbacks on the main thread. Each call builds a new service from NetWorkFactory.
 */
package com.belvarix.huiquancai.ui.userlogin.sendcode

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SendCodePresenter : BasePresenterImpl<SendCodeContract.View>(), SendCodeContract.Presenter {

    /**
     * Follows the same flow as the register screen: doOnNext calls onSuccessData, which restarts
     * the countdown, and doOnNoData calls onDeFail, which turns resend back on.
     */
    override fun getSendCode(mobile: String, type: String) {
        NetWorkFactory.get().create(ApiServer::class.java).getSendCode(mobile, type)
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

    /**
     * Only doOnNext reaches the view, through onCheckingSuccess, which moves on to password setup.
     */
    override fun checkingMobileAndCode(data: MobileBean) {
        NetWorkFactory.get().create(ApiServer::class.java).checkingMobileAndCode(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, code: String, msg: String) {
                        mView?.onCheckingSuccess()
                    }

                    override fun doOnNoData() {
                    }
                })
    }
}
