/*
 * Defines the service-record screen's contract: the presenter asks for one page of a month, and
 * the view gets either the data or a no-data call with the same refreshState.
 */
package com.belvarix.huiquancai.ui.servicerecord

import com.belvarix.huiquancai.module.apibean.MonthPageBean
import com.belvarix.huiquancai.module.apibean.ServiceRecordListVO
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class ServiceRecordContract {
    interface View : BaseView {
        fun onSuccessData(refreshState: Int, data: ServiceRecordListVO)
        fun onDefeatData(refreshState: Int)
    }


    interface Presenter : BasePresenter<View> {
        fun getSelectServiceRecord(data: MonthPageBean, refreshState: Int)
    }
}
