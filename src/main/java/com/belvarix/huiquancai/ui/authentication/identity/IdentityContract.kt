package com.belvarix.huiquancai.ui.authentication.identity

import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class IdentityContract {
    interface View : BaseView {
        fun onSuccessData(data: String)
        fun onDeFail()
    }

    /**
     * The file argument is a string, and the presenter turns it into an upload body through the
     * upload() function.
     */
    interface Presenter : BasePresenter<View> {
        fun uploadFile( file:String )
    }
}
