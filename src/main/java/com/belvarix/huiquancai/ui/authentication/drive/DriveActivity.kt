/*
 * Driving-licence photo step of certification. Tapping a side shows a loading dialog and opens the
 * image picker. The chosen photo is compressed and uploaded through the identity presenter, and
 * the returned path is stored for the side recorded in mType. Next needs both paths, then passes
 * the bean received as "auther_data_info" to CarInfoActivity and closes this screen.
 */
package com.belvarix.huiquancai.ui.authentication.drive

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.FileUtils
import com.beldador.commonlib.utils.ToastMgr
import com.beldador.commonlib.utils.setUrl
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.AuthenticationBean
import com.belvarix.huiquancai.content.REQUEST_CODE_CHOOSE_PHOTO
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.authentication.carinfo.CarInfoActivity
import com.belvarix.huiquancai.ui.authentication.identity.IdentityContract
import com.belvarix.huiquancai.ui.authentication.identity.IdentityPresenter
import com.belvarix.huiquancai.utils.getImag

import kotlinx.android.synthetic.main.drive_activity.*

/**
 * Driving-licence step of a driver's certification: both sides of the licence are picked and
 * uploaded (the same upload as IdentityActivity's), then the bean goes on to CarInfoActivity.
 */
class DriveActivity : MVPBaseActivity<IdentityContract.View, IdentityPresenter>(), IdentityContract.View {

    // Paths returned by the upload for the front and back; each stays empty until an upload for
    // that side succeeds.
    var mCardZmPath = ""
    var mCardFmPath = ""
    // Which side the next uploaded image belongs to: 1 = front, 2 = back
    var mType = 1
    private val mDialog: AlertDialog by lazy { AppUtils.createLoadingDialog(this) }
    private val mDataBean: AuthenticationBean by lazy { intent.getSerializableExtra("auther_data_info") as AuthenticationBean }

    override fun getLayoutRes(): Int = R.layout.drive_activity

    override fun initView() {
        setTitleText("上传驾驶证")
        // mType is read only in onSuccessData, after the picked image is uploaded, so setting it
        // after getImag still tags the right side.
        ll_card_zm.onMClick { mDialog.setMessage("上传图片中....");mDialog.show();this@DriveActivity.getImag();mType = 1 }
        ll_card_fm.onMClick { mDialog.setMessage("上传图片中....");mDialog.show();this@DriveActivity.getImag();mType = 2 }
    }

    override fun initData() {
        tv_btn_next.onMClick {
            when {
                // The front is checked first, so when both are missing only the front message
                // shows.
                mCardZmPath.isEmpty() -> {ToastMgr.show("驾驶证正面照片不能为空");return@onMClick}
                mCardFmPath.isEmpty() -> {ToastMgr.show("驾驶证反面照片不能为空");return@onMClick}
            }
            val mIntent = Intent(this@DriveActivity, CarInfoActivity::class.java)
            // The bean is passed on unchanged; the licence paths stay in this activity's fields.
            mIntent.putExtra("auther_data_info", mDataBean)
            startActivity(mIntent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no result data the loading dialog is closed, and nothing is uploaded.
        if (data == null) {
            mDialog.dismiss()
            return
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            // Only the first selected image is compressed and uploaded; an empty selection just
            // closes the dialog.
            if (BGAPhotoPickerActivity.getSelectedImages(data).size < 1) {mDialog.dismiss();return}
            mPresenter?.uploadFile(FileUtils.compressFile(this, BGAPhotoPickerActivity.getSelectedImages(data)[0]).absolutePath)
        }
    }

    override fun onSuccessData(data: String) {
        mDialog.dismiss()
        when (mType) {
            1 -> {
                mCardZmPath = data
                iv_card_zm.setUrl(mCardZmPath)
            }
            2 -> {
                mCardFmPath = data
                iv_card_fm.setUrl(mCardFmPath)
            }
        }
    }

    override fun onDeFail() {
        mDialog.dismiss()
    }
}
