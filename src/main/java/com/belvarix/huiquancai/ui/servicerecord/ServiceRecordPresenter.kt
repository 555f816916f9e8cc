/*
 * Loads one page of service records on an IO thread and passes the outcome to the view on the main
 * thread. The caller's refreshState is handed back unchanged, so the view can decide whether to
 * replace its list or add to it. A non-empty list goes to onSuccessData. A null result, a null or
 * empty list, or the observer's no-data callback all go to onDefeatData.
 */
package com.belvarix.huiquancai.ui.servicerecord

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.MonthPageBean
import com.belvarix.huiquancai.module.apibean.ServiceRecordListVO
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ServiceRecordPresenter : BasePresenterImpl<ServiceRecordContract.View>(), ServiceRecordContract.Presenter {

    override fun getSelectServiceRecord(data: MonthPageBean, refreshState: Int) {
        NetWorkFactory.get()
                .create(ApiServer::class.java)
                .getSelectServiceRecord(body = data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ServiceRecordListVO>() {
                    override fun doOnNext(vo: ServiceRecordListVO?, code: String, msg: String) {
                        // The view calls are skipped while mView is null.
                        if (vo != null && vo.list != null && vo.list.isNotEmpty()) {
                            mView?.onSuccessData(refreshState, vo)
                        } else {
                            mView?.onDefeatData(refreshState)
                        }
                    }

                    override fun doOnNoData() {
                        mView?.onDefeatData(refreshState)
                    }

                })
    }
}
