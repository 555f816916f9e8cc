/*
 * Pairs the presenter's code request with the success and failure callbacks the view receives.
 */
package com.belvarix.huiquancai.ui.userlogin.register

import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class RegisterContract {
    interface View : BaseView {
        fun onSuccessData()
        fun onDeFail()
    }

    interface Presenter : BasePresenter<View> {
        fun getSendCode(mobile:String,type:String)
    }
}
