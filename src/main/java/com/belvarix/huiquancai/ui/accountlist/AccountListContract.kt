/*
 * Pairs the account list screen with its presenter: the presenter loads a page for a type and
 * reports back through the success or failure callback.
 */
package com.belvarix.huiquancai.ui.accountlist

import com.belvarix.huiquancai.module.apibean.AccountListVO
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class AccountListContract {
    interface View:BaseView{
        fun onSuccseeData(refreshState:Int,data: AccountListVO)
        fun onDefeatData(refreshState:Int)
    }

    interface Presenter:BasePresenter<View>{
        fun getSelectAccountList(refreshState:Int,pageNum:Int,type:String)
    }
}
