/*
 * Pairs each wallet presenter request with a view callback that delivers its result.
 */
package com.belvarix.huiquancai.ui.wallet

import com.belvarix.huiquancai.module.apibean.MyPurseVO
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class WalletContract  {

    interface View : BaseView {
        fun onSuccessData(data: MyPurseVO)
        fun onUpdateUserInfo()
    }


    interface Presenter : BasePresenter<View> {
        fun getSelectMyPurse()
        /**
         * Takes "1" or "0" as the new state.
         */
        fun getUpdateUserInfo(isAutoWithdraw: String)
    }
}
