/*
 * Sends one upload request per uploadFile call and reports to the attached view: a non-null
 * UploadFile hands its fileUrl to onSuccessData, while a null payload or a no-data response calls
 * onDeFail. Every callback goes through mView?, so nothing is reported when no view is attached.
 */
package com.belvarix.huiquancai.ui.authentication.identity

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.UploadFile
import com.belvarix.huiquancai.mvp.BasePresenterImpl
import com.belvarix.huiquancai.utils.upload

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IdentityPresenter : BasePresenterImpl<IdentityContract.View>(), IdentityContract.Presenter {

    override fun uploadFile(file: String) {

        val observable = NetWorkFactory.get().create(ApiServer::class.java).uploadFile(upload(file))
        val observer = object : BaseObserver<UploadFile>() {
            override fun doOnNext(data: UploadFile?, code: String, msg: String) {
                // A null payload or no data is reported through onDeFail.
                if( data != null ) {
                    mView?.onSuccessData(data.fileUrl)
                } else mView?.onDeFail()
            }

            override fun doOnNoData() {
                mView?.onDeFail()
            }
        }
        // Subscribing and unsubscribing run on io while results are observed on the main thread,
        // so the view callbacks can update the UI.
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

}
