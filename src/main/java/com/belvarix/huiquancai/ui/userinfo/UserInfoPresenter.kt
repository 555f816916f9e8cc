/*
 * Runs the two profile requests: uploading an image file and saving the resulting URL as the
 * user's avatar. Each request works on the io scheduler and delivers on the main thread to the
 * view in mView. The view chains them, calling getUpdateUserinfo with the URL it gets from
 * getUploadFile.
 */
package com.belvarix.huiquancai.ui.userinfo

import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.UpDateUserInfo
import com.belvarix.huiquancai.module.apibean.UploadFile
import com.belvarix.huiquancai.mvp.BasePresenterImpl
import com.belvarix.huiquancai.utils.upload

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserInfoPresenter : BasePresenterImpl<UserInfoContract.View>(), UserInfoContract.Presenter {

    /**
     * Only the avatar field of UpDateUserInfo is set. Any response reaching doOnNext calls
     * onsuccessData, whatever its data.
     */
    override fun getUpdateUserinfo(avatar: String) {
        NetWorkFactory.get().create(ApiServer::class.java).getUpdateUserInfo(body = UpDateUserInfo(
            avatar = avatar
        ))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>(){
                override fun doOnNext(data: Any?, code: String, msg: String) {
                    mView?.onsuccessData()
                }

                // A response without data produces no callback at all, so the view shows nothing
                // for it.
                override fun doOnNoData() {

                }

            })
    }
    
    /**
     * No data or null data is reported through onDeFail, so the caller can close its dialog.
     */
    override fun getUploadFile(filePath: String) {
        NetWorkFactory.get().create(ApiServer::class.java).uploadFile(upload(filePath))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UploadFile>(){
                // The fileUrl is handed to the view, which displays it and passes it on to
                // getUpdateUserinfo.
                override fun doOnNext(data: UploadFile?, code: String, msg: String) {
                    data?.let {
                        mView?.onUploadFileData(it.fileUrl)
                    } ?: mView?.onDeFail()
                }

                override fun doOnNoData() {
                    mView?.onDeFail()
                }

            })
    }

}
