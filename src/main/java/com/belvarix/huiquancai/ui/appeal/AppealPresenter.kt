/*
 * Uploads one file per call and reports the outcome to the appeal view. The request is built from
 * the path with upload(), runs on the io scheduler, and its result is delivered on the Android
 * main thread. A returned body passes its fileUrl to onUploadFileData, while a null body or no
 * data calls onDeFial. The view is reached through safe calls on mView, so results are ignored
 * while mView is null.
 */
package com.belvarix.huiquancai.ui.appeal

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.UploadFile
import com.belvarix.huiquancai.mvp.BasePresenterImpl
import com.belvarix.huiquancai.utils.upload
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppealPresenter : BasePresenterImpl<AppealContract.View>(), AppealContract.Presenter {


    override fun upLoadFile(filePath: String) {
        // 创建Api管理类
        val apiservice = NetWorkFactory.get().create(ApiServer::class.java)
        apiservice.uploadFile(upload(filePath))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UploadFile>() {
                    override fun doOnNext(data: UploadFile?, code: String, msg: String) {
                        // A null body is reported as a failure, as no data is.
                        data?.let {
                            mView?.onUploadFileData(it.fileUrl)
                        } ?: mView?.onDeFial()
                    }

                    override fun doOnNoData() {
                        mView?.onDeFial()
                    }
                })
    }

}
