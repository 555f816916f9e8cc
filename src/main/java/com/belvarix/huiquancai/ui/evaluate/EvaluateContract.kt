/*
 * Pairs the review screen's view callback with the presenter request that supplies it, since
 * getSelectReplay results reach the view through onSuccessData.
 */
package com.belvarix.huiquancai.ui.evaluate

import com.belvarix.huiquancai.module.apibean.ReplayVO
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class EvaluateContract {
    interface View : BaseView {
        fun onSuccessData(data: ReplayVO)
    }

    interface Presenter : BasePresenter<View> {
        fun getSelectReplay()
    }
}
