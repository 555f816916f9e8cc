/*
 * Loads paged withdrawal earnings and bank cards and submits a withdrawal, reporting each result
 * to WithdrawalContract.View. Every request uses the same chain: build an ApiServer proxy,
 * subscribe on the IO scheduler and observe on the main thread, so the View callbacks run on the
 * UI thread. The list request passes refreshState unchanged to whichever callback fires.
 */
package com.belvarix.huiquancai.ui.withdrawal

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.AccountListVO
import com.belvarix.huiquancai.module.apibean.BankCardListVO
import com.belvarix.huiquancai.module.apibean.PageBean
import com.belvarix.huiquancai.module.apibean.WithdrawRO
import com.belvarix.huiquancai.mvp.BasePresenterImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawalPresenter : BasePresenterImpl<WithdrawalContract.View>(), WithdrawalContract.Presenter {

    /**
     *  提现收益列表
     */
    override fun getSelectWithdrawalList(refreshState: Int, pageNum: Int) {
        NetWorkFactory.get().create(ApiServer::class.java)
                .getSelectWithdrawalList(body = PageBean(pageNum))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AccountListVO>() {
                    override fun doOnNoData() {
                        // A no-data response and an empty list both end in onDefeatData, so the
                        // view handles an empty result through one path.
                        mView?.onDefeatData(refreshState)
                    }
                    override fun doOnNext(data: AccountListVO?, code: String, msg: String) {
                        // A body whose list is null or has zero entries counts as a failure. For
                        // example, page 3 returning an empty list calls onDefeatData with the same
                        // refreshState.
                        if (data != null&&!data.list.isNullOrEmpty()) {
                            mView?.onSuccseeData(refreshState,data)
                        }else{
                            mView?.onDefeatData(refreshState)
                        }
                    }
                })
    }

    /**
     * 银行卡列表
     */
    override fun getBankCardList() {
        NetWorkFactory.get().create(ApiServer::class.java)
                .getSelectBankCardList()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BankCardListVO>() {
                    override fun doOnNoData() {
                    }

                    override fun doOnNext(data: BankCardListVO?, code: String, msg: String) {
                        // Only a non-null body with at least one card reaches onBankCardListData.
                        if(data!=null&&!data.list.isNullOrEmpty()){
                            mView?.onBankCardListData(data)
                        }
                    }
                })
    }

    /**
     * 立即提现
     * @param data 提现信息
     */
    override fun getWithdraw(data:WithdrawRO) {
        NetWorkFactory.get().create(ApiServer::class.java)
                .getWithdraw(body = data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNoData() {
                    }

                    // This data parameter shadows the WithdrawRO argument; the body is ignored and
                    // any doOnNext counts as a completed withdrawal.
                    override fun doOnNext(data: Any?, code: String, msg: String) {
                        mView?.onWithdrawData()
                    }
                })

    }
}
