/*
 * Submits the signed authentication bean and tells the view when a response with data comes back.
 */
package com.belvarix.huiquancai.ui.authentication.autograph

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.bean.AuthenticationBean
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AutographPresenter : BasePresenterImpl<AutographContract.View>(), AutographContract.Presenter {

    override fun getBecomeToDriverOrPorter(data: AuthenticationBean) {
        val observable = NetWorkFactory.get().create(ApiServer::class.java).getBecomeToDriverOrPorter(
            body = data
        )
        val baseObserver = object : BaseObserver<Any>() {
            // Any response reaching here counts as success, whatever its data, code or msg.
            override fun doOnNext(data: Any?, code: String, msg: String) {
                mView?.onSuccessData()
            }

            // Left empty, so a response with no data gives the view no callback.
            override fun doOnNoData() {
            }
        }
        // The request runs on an IO thread and the callbacks come back on the main thread, where
        // onSuccessData starts an activity.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)
    }
}
