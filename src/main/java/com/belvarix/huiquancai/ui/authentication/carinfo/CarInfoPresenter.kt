/*
 * Runs the vehicle info step's two server requests: the car model list and a file upload. Each
 * builds the call from NetWorkFactory and wraps the callbacks in a BaseObserver. It then
 * subscribes with the work on an IO thread and the callbacks on the main thread, passing results
 * to mView when one is attached.
 */
package com.belvarix.huiquancai.ui.authentication.carinfo

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.CarModelListVo
import com.belvarix.huiquancai.module.apibean.UploadFile
import com.belvarix.huiquancai.mvp.BasePresenterImpl
import com.belvarix.huiquancai.utils.upload

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CarInfoPresenter : BasePresenterImpl<CarInfoContract.View>(), CarInfoContract.Presenter {

    override fun getCarModelList() {
        val observable = NetWorkFactory.get().create(ApiServer::class.java).getCarModelList()
        val baseObserver = object : BaseObserver<CarModelListVo>() {
            override fun doOnNext(data: CarModelListVo?, code: String, msg: String) {
                // A null body is dropped, and doOnNoData is empty, so a missing list gives the
                // view no callback at all.
                data?.apply {
                    mView?.onCarModelListData(this)
                }
            }

            override fun doOnNoData() {
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)
    }

    override fun uploadFile(file: String) {
        // The path string goes through upload before the request is built.
        val observable = NetWorkFactory.get().create(ApiServer::class.java).uploadFile(upload(file))
        val baseObserver = object : BaseObserver<UploadFile>() {
            override fun doOnNext(data: UploadFile?, code: String, msg: String) {
                data?.apply {
                    // Because apply returns its receiver, the elvis calls onDeFail only when data
                    // is null, not when mView is null.
                    mView?.onSuccessData(this.fileUrl)
                } ?: mView?.onDeFail()

            }

            // Empty data is reported as a failure, so the view closes its dialog.
            override fun doOnNoData() {
                mView?.onDeFail()
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)
    }


}
