/*
 * Sends the new password for registration or for password reset through an ApiServer built by
 * NetWorkFactory. The call runs on the IO scheduler and the result is handled on the main thread.
 * Both methods share the same chain, and on a reply they only tell the attached view to go on
 * through onSuccessData.
 */
package com.belvarix.huiquancai.ui.userlogin.setpaw

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SetPawPresenter : BasePresenterImpl<SetPawContract.View>(), SetPawContract.Presenter {

    override fun getRegister(mobileBean: MobileBean) {
        NetWorkFactory.get().create(ApiServer::class.java)
            .getRegister(mobileBean)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // Does nothing, so this path leaves the screen as it is.
                override fun doOnNoData() {

                }

                override fun doOnNext(data: Any?, code: String, msg: String) {
                    // data, code and msg are not used; the safe call skips the callback when no
                    // view is attached.
                    mView?.onSuccessData()
                }
            })
    }

    override fun getForgetPassword(mobileBean: MobileBean) {
        NetWorkFactory.get().create(ApiServer::class.java)
            .getForgetPassword(mobileBean)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNoData() {

                }

                override fun doOnNext(data: Any?, code: String, msg: String) {
                    mView?.onSuccessData()
                }
            })
    }


}
