/*
 * Shows the logged-in user's profile and lets the user change the avatar, change the password or
 * log out. Tapping the header shows a loading dialog and calls getImag. The picked image comes
 * back in onActivityResult, is compressed, and goes to the presenter's getUploadFile. The
 * presenter answers with onUploadFileData, which shows the new image and calls getUpdateUserinfo,
 * or with onDeFail. A successful update toasts and stores the flag is_update_user_info.
 */
package com.belvarix.huiquancai.ui.userinfo

import android.app.Activity
import android.content.Intent

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.beldador.commonlib.app.AppManage
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.extension.launchActivity
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.FileUtils
import com.beldador.commonlib.utils.SPUtil
import com.beldador.commonlib.utils.ToastMgr
import com.beldador.commonlib.utils.setCircleUrl
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.UserInfoBean
import com.belvarix.huiquancai.content.REQUEST_CODE_CHOOSE_PHOTO
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.userlogin.login.LoginActivity
import com.belvarix.huiquancai.ui.userlogin.updatapaw.UpdataPawActivity
import com.belvarix.huiquancai.utils.getImag

import kotlinx.android.synthetic.main.user_info_activity.*

class UserInfoActivity : MVPBaseActivity<UserInfoContract.View, UserInfoPresenter>(), UserInfoContract.View {

    // The user info is read once, on first use, so anything saved later is not seen by this
    // activity instance.
    private val mUserInfo: UserInfoBean by lazy { getUserInfo() }

    // A single dialog is shared by the click handler, onActivityResult and the presenter
    // callbacks, so every one of them closes the same instance.
    private val mDialog by lazy {
        AppUtils.createLoadingDialog(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.user_info_activity
    }
    override fun initView() {
        setTitleText("个人资料")

        // When the avatar is null or empty, no image is loaded and the layout's default image
        // stays.
        mUserInfo.avatar?.let {
            if (it.isNullOrEmpty()){
                return@let
            }else{
                iv_img_head.setCircleUrl(it)
            }
        }

        identity_num.text = mUserInfo.id
            tv_mobile.text = mUserInfo.mobile
        // The identity type and the name are filled in only when status is "2". Otherwise
        // tv_not_identity stays visible and those fields keep their layout values.
        if (mUserInfo.status == "2"){
            tv_not_identity.isShow(false)
            // Any registrationType other than "1", "2" or "3" shows empty text.
            tv_identity_type.text = when(mUserInfo.registrationType){
                "1" -> "司机"
                "2" -> "搬运工"
                "3" -> "司机兼搬运工"
                else -> ""
            }

            tv_name.text = mUserInfo.name
        }

        // Logging out clears the SharedPreferences, finishes every activity tracked by AppManage,
        // and then opens LoginActivity.
        tv_btn_finish.onMClick {
            SPUtil.clear(this@UserInfoActivity)
            AppManage.INSTANT.finishAllActivity()
            launchActivity<LoginActivity>()
        }
    }


    override fun initData() {
        // The dialog is shown before the picker opens. It is closed in onActivityResult when no
        // usable image comes back, or later by onUploadFileData or onDeFail.
        ll_head_logo.onMClick {
            mDialog.setMessage("上传图片中....")
            mDialog.show()
            getImag()
        }

        rl_xgmm.onMClick {
            launchActivity<UpdataPawActivity>()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, a result other than RESULT_OK, a different request code or an empty
        // selection all close the dialog and upload nothing.
        if (data != null){
            // REQUEST_CODE_CHOOSE_PHOTO is the image-picker result; only the first selected image
            // is compressed and uploaded.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) { // 选择图片
                if (BGAPhotoPickerActivity.getSelectedImages(data).size > 0){
                    // The dialog is left showing here, because the presenter's callback closes it
                    // once the upload finishes.
                    mPresenter?.getUploadFile(FileUtils.compressFile(this, BGAPhotoPickerActivity.getSelectedImages(data)[0]).absolutePath)
                }else{
                    mDialog.dismiss()
                }
            } else {
                mDialog.dismiss()
            }
        }else{
            mDialog.dismiss()
        }



    }

    // The stored flag sits under the key is_update_user_info for other screens to read.
    override fun onsuccessData() {
        ToastMgr.show("头像更新成功")
        SPUtil.put(this, "is_update_user_info", true)
    }

    // The dialog closes as soon as the URL arrives, before the profile update is sent. That update
    // only reports back through onsuccessData.
    override fun onUploadFileData(data: String) {
        mDialog.dismiss()
        iv_img_head.setCircleUrl(data)
        mPresenter?.getUpdateUserinfo(data)
    }

    override fun onDeFail() {
        mDialog.dismiss()
    }

}
