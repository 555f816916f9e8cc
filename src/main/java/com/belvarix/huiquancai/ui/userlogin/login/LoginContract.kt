/*
 * Pairs the login view and presenter: the presenter receives a MobileBean through getLogin and
 * answers through onSuccessData.
 */
package com.belvarix.huiquancai.ui.userlogin.login

import com.belvarix.huiquancai.bean.UserInfoBean
import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class LoginContract {
    interface View : BaseView {
        fun onSuccessData(data: UserInfoBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getLogin(mobileBean: MobileBean)
    }
}
