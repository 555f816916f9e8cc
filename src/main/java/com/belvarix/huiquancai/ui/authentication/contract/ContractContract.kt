/*
 * Pairs the contract screen with its presenter: the presenter fetches a CommonBean by a type
 * string, and the view receives it.
 */
package com.belvarix.huiquancai.ui.authentication.contract

import com.belvarix.huiquancai.module.apibean.CommonBean
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class ContractContract {

    interface View : BaseView {
        fun onSuccessData(data: CommonBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getContractModel(type: String)
    }
}
