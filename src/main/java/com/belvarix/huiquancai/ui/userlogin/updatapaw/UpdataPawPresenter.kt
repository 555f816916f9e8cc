package com.belvarix.huiquancai.ui.userlogin.updatapaw

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.PassWordBean
import com.belvarix.huiquancai.mvp.BasePresenterImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdataPawPresenter : BasePresenterImpl<UpdataPawContract.View>(), UpdataPawContract.Presenter {
    override fun getUpdatePassword(data: PassWordBean) {
        // first parameter left at its default value
        // The request runs on the io scheduler and results arrive on the main thread, so
        // onSuccessData may touch views.
        NetWorkFactory.get().create(ApiServer::class.java).getUpdatePassword(body = data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    // The response body is ignored; any call reaching here counts as success.
                    override fun doOnNext(data: Any?, code: String, msg: String) {
                        // mView may be null if the screen is gone before the reply, and then
                        // nothing happens.
                        mView?.onSuccessData()
                    }

                    // An empty reply does nothing, so the screen stays open.
                    override fun doOnNoData() {

                    }
                })
    }
}
