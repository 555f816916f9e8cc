package com.belvarix.huiquancai.ui.accountdetails

import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

/**
 * The details screen shows the record it is given, so neither side has calls of its own.
 */
class AccountDetailsContract {
    interface View : BaseView

    /**
     * An empty contract: the presenter only inherits attach and detach.
     */
    interface Presenter : BasePresenter<View>
}
