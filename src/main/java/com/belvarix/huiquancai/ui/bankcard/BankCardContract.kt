/*
 * The presenter loads the bank card list, and the view receives either a loaded BankCardListVO or
 * a failure callback.
 */
package com.belvarix.huiquancai.ui.bankcard

import com.belvarix.huiquancai.module.apibean.BankCardListVO
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class BankCardContract {
    interface View : BaseView {
        fun onSuccessData(data: BankCardListVO)

        fun onDefeatData()
    }

    interface Presenter : BasePresenter<View> {
        fun getBankCardList()
    }
}
