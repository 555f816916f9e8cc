/*
 * Sends login credentials through ApiServer and passes the returned user info back to the login
 * view.
 */
package com.belvarix.huiquancai.ui.userlogin.login

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.bean.UserInfoBean
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginPresenter() : BasePresenterImpl<LoginContract.View>(), LoginContract.Presenter {

    override fun getLogin(mobileBean: MobileBean) {
        // The request runs on the io scheduler and results are delivered on the Android main
        // thread, so the view callback can update the UI.
        NetWorkFactory.get().create(ApiServer::class.java).getLogin(mobileBean)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UserInfoBean?>() {
                // Null data produces no view callback, and code and msg are not used here.
                override fun doOnNext(data: UserInfoBean?, code: String, msg: String) {
                    if (data != null) {
                        mView?.onSuccessData(data)
                    }
                }

                // The no-data case is ignored, so the view gets no callback.
                override fun doOnNoData() {}
            })
    }
}
