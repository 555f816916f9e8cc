/*
 * Sends an AddBackCard body to the bank card endpoint on the IO scheduler and switches to the main
 * thread for the callback. The response body is never read. Any response that reaches doOnNext
 * tells the view it succeeded, whether it was an add or a removal. Responses the observer treats
 * as empty produce no callback.
 */
package com.belvarix.huiquancai.ui.removeandaddbankcard

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.AddBackCard
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RemoveAndAddBankCardPresenter : BasePresenterImpl<RemoveAndAddBankCardContract.View>(),
    RemoveAndAddBankCardContract.Presenter {
    // 添加移除银行卡
    override fun getAddBankCard(data: AddBackCard) {
        NetWorkFactory.get()
            .create(ApiServer::class.java)
            .getAddBankCard(body = data)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, code: String, msg: String) {
                    // The returned data is ignored; reaching this method counts as success.
                    this@RemoveAndAddBankCardPresenter.mView?.onSuccessData()
                }
                // With no data the view is not notified, so the screen stays open.
                override fun doOnNoData() {
                }
            })
    }
}
