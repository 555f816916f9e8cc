/*
 * Fetches the bank card list through ApiServer and passes it to the view with onSuccessData only
 * when the payload and its list are non-null and the list has at least one item. In every other
 * case, including a no-data response, onDefeatData is called.
 */
package com.belvarix.huiquancai.ui.bankcard

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.BankCardListVO
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BankCardPresenter : BasePresenterImpl<BankCardContract.View>(), BankCardContract.Presenter {

    override fun getBankCardList() {
        val observable = NetWorkFactory.get().create(ApiServer::class.java).getSelectBankCardList()
        val observer = object : BaseObserver<BankCardListVO>() {
            override fun doOnNext(data: BankCardListVO?, code: String, msg: String) {
                // The early return skips the fallback below, so a null or empty list falls through
                // to onDefeatData.
                data?.list?.let {
                    if (it.isNotEmpty() && data != null) {
                        mView?.onSuccessData(data)
                        return
                    }
                }
                mView?.onDefeatData()
            }

            override fun doOnNoData() {
                mView?.onDefeatData()
            }

        }
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

}
