/*
 * Fetches one page of account records for a type and routes the outcome to the view, tagging each
 * callback with the refresh state it was called with.
 */
package com.belvarix.huiquancai.ui.accountlist

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.AccountListVO
import com.belvarix.huiquancai.module.apibean.AccountPageBean
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AccountListPresenter: BasePresenterImpl<AccountListContract.View>(), AccountListContract.Presenter {

    override fun getSelectAccountList(refreshState: Int, pageNum: Int, type: String) {
        val api = NetWorkFactory.get().create(ApiServer::class.java).getSelectAccountList(body = AccountPageBean(type,pageNum))

        object : BaseObserver<AccountListVO>() {
            override fun doOnNext(data: AccountListVO?,code:String,msg:String) {
                // A null body and an empty list both count as failure, so the view treats an empty
                // page like a failed one.
                data?.let {
                    if(data.list.isNullOrEmpty())
                        mView?.onDefeatData(refreshState)
                    else
                        mView?.onSuccseeData(refreshState,data)
                }?:kotlin.run {
                    mView?.onDefeatData(refreshState)
                }
            }
            override fun doOnNoData() {
                this@AccountListPresenter.mView?.onDefeatData(refreshState)
            }

        }.let {
            // The request runs on an IO thread while results are observed on the main thread, so
            // the view callbacks can touch widgets.
            api.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it)
        }

    }

}
