/*
 * Declares the vehicle info step. The presenter uploads a file by path and fetches the car model
 * list, and the view receives the uploaded URL, the model list or a failure.
 */
package com.belvarix.huiquancai.ui.authentication.carinfo

import com.belvarix.huiquancai.module.apibean.CarModelListVo
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class CarInfoContract {

    interface View : BaseView {

        fun onSuccessData(data: String)

        /**车辆型号列表*/
        fun onCarModelListData(data: CarModelListVo)

        /**删除图片失败后回调*/
        fun onDeFail()

    }

    interface Presenter : BasePresenter<View> {

        fun uploadFile(file: String)

        fun getCarModelList()


    }
}
