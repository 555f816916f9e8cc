/*
 * Runs the two network requests of the upload-voucher screen, a file upload and a delivery
 * confirmation, each through the ApiServer service that NetWorkFactory creates. Both requests do
 * their work on the io scheduler and deliver their results on the Android main thread, where they
 * reach the view held in mView. Because the view is reached with ?., a result that arrives when
 * mView is null is dropped without a callback.
 */
package com.belvarix.huiquancai.ui.uploadvoucher

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.ConfirmDelivery
import com.belvarix.huiquancai.module.apibean.UploadFile
import com.belvarix.huiquancai.mvp.BasePresenterImpl
import com.belvarix.huiquancai.utils.upload

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UploadVoucherPresenter : BasePresenterImpl<UploadVoucherContract.View>(), UploadVoucherContract.Presenter {

    /**
     * The multipart body is built by upload(filePath). A response with data passes its fileUrl to
     * onUploadFileData, and a response without data calls onDeFial.
     */
    override fun upLoadFile(filePath: String) {
        NetWorkFactory.get().create(ApiServer::class.java).uploadFile(upload(filePath))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UploadFile>(){
                // A response with null data is reported as a failure.
                override fun doOnNext(data: UploadFile?, code: String, msg: String) {
                    data?.let {
                        mView?.onUploadFileData(it.fileUrl)
                    } ?: mView?.onDeFial()
                }

                override fun doOnNoData() {
                    mView?.onDeFial()
                }

            })
    }

    override fun getConfirmDelivery(data: ConfirmDelivery) {
        NetWorkFactory.get().create(ApiServer::class.java).getConfirmDelivery(body = data)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>(){
                // Any response that reaches doOnNext counts as a success, whatever its data, code
                // or msg.
                override fun doOnNext(data: Any?, code: String, msg: String) {
                    mView?.onSuccessData()
                }

                // A refused confirmation is reported as a failure, so the view closes its dialog.
                override fun doOnNoData() {
                    mView?.onDeFial()
                }
            })
    }


}
