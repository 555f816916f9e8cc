/*
 * Fetches the contract from ApiServer by wrapping the type string in a TypeBean. The request runs
 * on the IO scheduler, and the result is delivered on the Android main thread to the attached
 * view.
 */
package com.belvarix.huiquancai.ui.authentication.contract

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.CommonBean
import com.belvarix.huiquancai.module.apibean.TypeBean
import com.belvarix.huiquancai.mvp.BasePresenterImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContractPresenter : BasePresenterImpl<ContractContract.View>(), ContractContract.Presenter {
    override fun getContractModel(type: String) {
        NetWorkFactory.get().create(ApiServer::class.java)
            .getContractModel(body = TypeBean(type))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CommonBean>() {

                // A null payload is dropped. If mView is null because the view has detached, the
                // result is ignored.
                override fun doOnNext(data: CommonBean?, code: String, msg: String) {
                    if (data != null) {
                        mView?.onSuccessData(data)
                    }
                }

                // An empty reply is ignored, so the view gets no callback at all.
                override fun doOnNoData() {

                }
            })
    }
}
