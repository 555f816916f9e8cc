/*
 * Loads one order's detail from the API service built by NetWorkFactory. The request runs on the
 * IO scheduler, and results are delivered on the main thread so the view can update widgets
 * directly. Only a non-null body reaches the view's onSuccessData. Responses the observer treats
 * as empty are ignored, and no loading or failure callback is made here.
 */
package com.belvarix.huiquancai.ui.orderlistdetail

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.OrderDetailVo
import com.belvarix.huiquancai.mvp.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderListDetailPresenter : BasePresenterImpl<OrderListDetailContract.View>(),
    OrderListDetailContract.Presenter {
    override fun getOrderDetailById(orderId: String) {
        NetWorkFactory.get()
            .create(ApiServer::class.java)
            .queryOrderDetailFromGoodsOrder(orderId = orderId)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderDetailVo>() {
                override fun doOnNext(data: OrderDetailVo?, code: String, msg: String) {
                    // A null body is dropped silently, so the view is never called with missing
                    // data.
                    data?.let {
                        this@OrderListDetailPresenter.mView?.onSuccessData(data)
                    }
                }

                // When the response has no data nothing is reported, and the list keeps whatever
                // it already showed.
                override fun doOnNoData() {
                }

            })
    }
}
