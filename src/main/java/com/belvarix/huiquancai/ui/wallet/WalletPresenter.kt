/*
 * Fetches the wallet summary and changes the auto-withdraw setting over the network, passing
 * results to the attached view. Each request builds an ApiServer proxy, runs the call on the IO
 * scheduler and switches to the main thread before the BaseObserver callbacks run, so the view
 * methods are called on the UI thread. mView is read with a safe call, so if no view is attached
 * when a response arrives, the result is dropped.
 */
package com.belvarix.huiquancai.ui.wallet

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.MyPurseVO
import com.belvarix.huiquancai.module.apibean.UpDateUserInfo
import com.belvarix.huiquancai.mvp.BasePresenterImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WalletPresenter :BasePresenterImpl<WalletContract.View>(),WalletContract.Presenter{
    /**
     *  获取我的钱包数据
     */
    override fun getSelectMyPurse() {
        NetWorkFactory.get().create(ApiServer::class.java)
                .getSelectMyPurse()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MyPurseVO>() {
                    override fun doOnNoData() {
                    }

                    override fun doOnNext(data: MyPurseVO?, code: String, msg: String) {
                        // A null body is dropped without notice; only a non-null MyPurseVO reaches
                        // onSuccessData.
                        if(data!=null){
                            mView?.onSuccessData(data)
                        }
                    }
                })
    }

    /**
     *  修改自动提现
     */
    override fun getUpdateUserInfo(isAutoWithdraw: String) {
        NetWorkFactory.get().create(ApiServer::class.java)
                .getUpdateUserInfo(body = UpDateUserInfo(isAutoWithdraw))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNoData() {
                    }

                    override fun doOnNext(data: Any?, code: String, msg: String) {
                        // The response body is ignored, so any doOnNext call counts as a
                        // successful update.
                        mView?.onUpdateUserInfo()
                    }
                })
    }

}
