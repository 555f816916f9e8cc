/*
 * Pairs the avatar requests with their callbacks: getUploadFile answers through onUploadFileData
 * or onDeFail, and getUpdateUserinfo answers through onsuccessData.
 */
package com.belvarix.huiquancai.ui.userinfo

import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class UserInfoContract {
    interface View : BaseView {
        fun onsuccessData()
        fun onUploadFileData(data: String)
        fun onDeFail()
    }

    interface Presenter : BasePresenter<View> {
        fun getUpdateUserinfo( avatar: String)
        fun getUploadFile(filePath: String)
    }
}
