/*
 * Pairs the set-password screen with its presenter, which takes a MobileBean for registration or
 * reset; onSuccessData is the view's only callback.
 */
package com.belvarix.huiquancai.ui.userlogin.setpaw

import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class SetPawContract {

    interface View : BaseView {
        fun onSuccessData()
    }

    interface Presenter : BasePresenter<View> {
        fun getRegister(mobileBean: MobileBean)

        fun getForgetPassword(mobileBean: MobileBean)

    }

}
