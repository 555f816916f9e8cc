/*
 * Pairs the signature screen's success callback with the presenter call that submits the
 * authentication bean to the server.
 */
package com.belvarix.huiquancai.ui.authentication.autograph

import com.belvarix.huiquancai.bean.AuthenticationBean
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class AutographContract {

    interface View : BaseView {

        fun onSuccessData()
    }

    interface Presenter : BasePresenter<View> {

        fun getBecomeToDriverOrPorter(data: AuthenticationBean)
    }
}
