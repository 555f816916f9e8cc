/*
 * Pairs a presenter that uploads one file path or confirms delivery with a view that receives each
 * uploaded URL, a failure, or final success.
 */
package com.belvarix.huiquancai.ui.uploadvoucher

import com.belvarix.huiquancai.module.apibean.ConfirmDelivery
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class UploadVoucherContract {


    interface Presenter : BasePresenter<View> {
        fun getConfirmDelivery(data: ConfirmDelivery)
        fun upLoadFile(filePath: String)
    }

    interface View : BaseView {
        fun onUploadFileData(fileurl: String)
        fun onDeFial()
        fun onSuccessData()
    }
}
