/*
 * Declares the callbacks the appeal screen receives (an uploaded file URL, success and failure)
 * and the presenter's single upload request.
 */
package com.belvarix.huiquancai.ui.appeal

import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class AppealContract {
    interface View : BaseView{
        // 上传图片获取地址
        fun onUploadFileData(fileurl : String)
        // 申请客服处理信息
        fun onSuccessData()

        fun onDeFial()
    }

    interface Presenter : BasePresenter<View> {
//上传图片
        fun upLoadFile(filePath: String)
    }
}
