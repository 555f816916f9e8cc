/*
 * Shared contract for the add and remove bank card screen: one presenter request covers both
 * operations, and one callback reports success.
 */
package com.belvarix.huiquancai.ui.removeandaddbankcard

import com.belvarix.huiquancai.module.apibean.AddBackCard
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class RemoveAndAddBankCardContract {
    interface View : BaseView {
        fun onSuccessData()
    }

    interface Presenter : BasePresenter<View> {
        fun getAddBankCard(data: AddBackCard)
    }
}
