/*
 * Pairs the order detail view callback with its presenter request, so the activity and presenter
 * depend only on these two interfaces.
 */
package com.belvarix.huiquancai.ui.orderlistdetail

import com.belvarix.huiquancai.module.apibean.OrderDetailVo
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class OrderListDetailContract {
    interface View : BaseView {
        // 请求成功
        fun onSuccessData(data: OrderDetailVo)
    }

    interface Presenter : BasePresenter<View> {
        // 获取订单详情
        fun getOrderDetailById(orderId: String)
    }
}
