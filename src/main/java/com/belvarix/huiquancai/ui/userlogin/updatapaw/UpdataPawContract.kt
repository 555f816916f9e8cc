/*
 * Defines the change-password contract: the presenter takes a PassWordBean to submit, and the view
 * has one callback for success.
 */
package com.belvarix.huiquancai.ui.userlogin.updatapaw

import com.belvarix.huiquancai.module.apibean.PassWordBean
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class UpdataPawContract {
    interface View : BaseView{
        fun onSuccessData()
    }
    interface Presenter : BasePresenter<View>{
        //修改密码
        fun getUpdatePassword(data: PassWordBean)
    }
}
