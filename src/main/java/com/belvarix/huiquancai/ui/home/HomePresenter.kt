/*
 * Fetches one page of goods orders for the home list and reports the outcome to the view. The
 * request runs on the IO scheduler and callbacks arrive on the main thread. refreshState is not
 * part of the request and is only handed back, so the view can tell a reload from a load-more.
 */
package com.belvarix.huiquancai.ui.home

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.bean.GoodsInfoBeanVO
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.GoodsListBean
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomePresenter : BasePresenterImpl<HomeContract.View>(), HomeContract.Presenter {

    override fun getGoodsOrderList(data: GoodsListBean, refreshState: Int) {
         // A new ApiServer proxy is created from the shared factory on every call.
         NetWorkFactory.get().create(ApiServer::class.java).getGoodsOrderList(body = data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<GoodsInfoBeanVO>(){
                    override fun doOnNext(vo: GoodsInfoBeanVO?, code: String, msg: String) {
                        val list = vo?.list
                        // A null body, a null list or an empty list all count as failure. The view
                        // then stops loading and may show its empty hint.
                        if(vo==null || list==null || list.isEmpty()){
                            mView?.onDefeatData(refreshState)
                        }else   mView?.onSuccessData(refreshState,vo)
                    }

                    // BaseObserver's no-data case goes down the same failure path as an empty
                    // list.
                    override fun doOnNoData() {
                        mView?.onDefeatData(refreshState)
                    }
                })

    }
}
