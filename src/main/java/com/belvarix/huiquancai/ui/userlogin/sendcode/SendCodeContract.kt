/*
 * Pairs the presenter's resend and code-check requests with the view's callbacks for a sent code,
 * a failed send, and a code that passed the check.
 */
package com.belvarix.huiquancai.ui.userlogin.sendcode

import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class SendCodeContract {
    interface View : BaseView {
        fun onSuccessData()
        fun onDeFail()
        fun onCheckingSuccess()
    }

    interface Presenter : BasePresenter<View> {
        fun getSendCode(mobile: String, type: String)
        fun checkingMobileAndCode(data: MobileBean)
    }
}
