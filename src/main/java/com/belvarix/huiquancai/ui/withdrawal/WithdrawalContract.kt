/*
 * Pairs the withdrawal screen's view callbacks with the presenter requests that trigger them. The
 * list request answers with onSuccseeData or onDefeatData and carries back the same refreshState
 * it was given. The card query answers with onBankCardListData, and the withdraw call answers with
 * onWithdrawData.
 */
package com.belvarix.huiquancai.ui.withdrawal

import com.belvarix.huiquancai.module.apibean.AccountListVO
import com.belvarix.huiquancai.module.apibean.BankCardListVO
import com.belvarix.huiquancai.module.apibean.WithdrawRO
import com.belvarix.huiquancai.mvp.BasePresenter
import com.belvarix.huiquancai.mvp.BaseView

class WithdrawalContract {
    /**
     *  所有接口返回的数据回调处理
     */
    interface View : BaseView {

        fun onDefeatData(refreshState: Int)
        //提现收益数据
        fun onSuccseeData(refreshState: Int, data: AccountListVO)
        //银行卡数据
        fun onBankCardListData(data: BankCardListVO)
        //成功提现
        fun onWithdrawData()
    }

    /**
     *  定义所有请求回调的接口
     */
    interface Presenter : BasePresenter<View> {
        //提现收益
        fun getSelectWithdrawalList(refreshState: Int, pageNum: Int)
        //查询银行卡
        fun getBankCardList()
        //立即提现
        fun getWithdraw(data: WithdrawRO)
    }
}
