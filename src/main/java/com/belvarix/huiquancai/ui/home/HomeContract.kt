/*
 * Defines the home screen's contract: the presenter loads goods orders from a GoodsListBean, and
 * the view is told of success or failure along with a refreshState value.
 */
package com.belvarix.huiquancai.ui.home

import com.belvarix.huiquancai.bean.GoodsInfoBeanVO
import com.belvarix.huiquancai.module.apibean.GoodsListBean
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class HomeContract {
    interface View : BaseView {
        fun onSuccessData(refreshState: Int,data: GoodsInfoBeanVO)
        fun onDefeatData(refreshState: Int)
    }
    interface Presenter : BasePresenter<View> {
        fun getGoodsOrderList(data: GoodsListBean,refreshState: Int)
    }
}
