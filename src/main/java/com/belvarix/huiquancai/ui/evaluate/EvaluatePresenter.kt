/*
 * Requests the review data from ApiServer and passes a non-null result to the attached view.
 */
package com.belvarix.huiquancai.ui.evaluate

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.ReplayVO
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EvaluatePresenter : BasePresenterImpl<EvaluateContract.View>(), EvaluateContract.Presenter {
    override fun getSelectReplay() {
        val observable = NetWorkFactory.get().create(ApiServer::class.java).getSelectReplay()
        // The request and its unsubscription run on the io scheduler, and results are delivered on
        // the main thread because onSuccessData writes to views.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ReplayVO>(){
                    override fun doOnNext(data: ReplayVO?, code: String, msg: String) {
                        // A null body, or a view that is no longer attached, drops the result
                        // without any callback.
                        data?.let { mView?.onSuccessData(it) }
                    }
                    // With no data the screen keeps whatever rows it already shows.
                    override fun doOnNoData() {}

                })

    }
}
