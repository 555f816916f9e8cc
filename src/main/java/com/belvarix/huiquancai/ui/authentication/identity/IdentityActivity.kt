/*
 * Runs an ID-card step in one of two modes, chosen by the "see_type" extra. In read-only mode it
 * fills the fields and both card images from getUserInfo(), and tapping an image opens it full
 * screen. In edit mode, tapping a card area shows the loading dialog, calls getImag() and records
 * the side in mType. onActivityResult compresses the first picked image and passes it to the
 * presenter's uploadFile. The presenter then reports back through onSuccessData, which stores the
 * returned string for that side, or through onDeFail; both close the dialog. The next button
 * checks the inputs, packs them into an AuthenticationBean, opens the following screen and
 * finishes.
 */
package com.belvarix.huiquancai.ui.authentication.identity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.FileUtils
import com.beldador.commonlib.utils.IDCardUtils
import com.beldador.commonlib.utils.ToastMgr
import com.beldador.commonlib.utils.setUrl
import com.beldador.commonlib.widget.PhotoViewActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.AuthenticationBean
import com.belvarix.huiquancai.content.REQUEST_CODE_CHOOSE_PHOTO
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.authentication.contract.ContractActivity
import com.belvarix.huiquancai.ui.authentication.drive.DriveActivity
import com.belvarix.huiquancai.utils.getImag

import kotlinx.android.synthetic.main.identity_activity.*

class IdentityActivity : MVPBaseActivity<IdentityContract.View, IdentityPresenter>(), IdentityContract.View {

    // Hold the strings returned by the upload for the front and back; an empty value means that
    // side is not uploaded yet and blocks the next button.
    var mCardZmPath = ""
    var mCardFmPath = ""
    // 1 marks the front and 2 the back; onSuccessData reads it to decide which path and image the
    // upload result goes to.
    var mType = 1
    private val mSeeType  by lazy { intent.getBooleanExtra("see_type",false)  }     //  false 编辑模式  true  只读模式
    private val mDialog: AlertDialog by lazy { AppUtils.createLoadingDialog(this) }

    override fun getLayoutRes(): Int {
        return R.layout.identity_activity
    }

    override fun initData() {
        tv_btn_next.onMClick {
            // The checks run in order and the first failure shows its toast and returns, so only
            // one message appears per tap.
            when {
                mCardZmPath.isEmpty() -> {ToastMgr.show("身份证正面照片不能为空");return@onMClick}
                mCardFmPath.isEmpty() -> {ToastMgr.show("身份证反面照片不能为空");return@onMClick}
                ed_name.text.toString().isEmpty() -> {ToastMgr.show("姓名不能为空");return@onMClick}
                ed_card_num.text.toString().isEmpty() -> {ToastMgr.show("身份证号不能为空");return@onMClick}
            }

            // The number is checked by IDCardUtils only after it has passed the empty check above.
            if (!IDCardUtils.IDCardValidate(ed_card_num.text.toString())){
                ToastMgr.show("身份证号不正确");
                return@onMClick
            }
            val  authData = AuthenticationBean()
                   authData.registrationType = intent.getStringExtra("type")
                   authData.name = ed_name.text.toString()
                   authData.idCardFront = mCardZmPath
                   authData.idCardBack = mCardFmPath
                   authData.cardNum = ed_card_num.text.toString()
            // A "type" of "2" leads to ContractActivity; any other value, including a missing
            // extra, leads to DriveActivity.
            if (intent.getStringExtra("type") == "2"){
                val mIntent = Intent(this@IdentityActivity, ContractActivity::class.java)
                mIntent.putExtra("auther_data_info",authData)
                startActivity(mIntent)
            }else{
                val mIntent = Intent(this@IdentityActivity, DriveActivity::class.java)
                mIntent.putExtra("auther_data_info",authData)
                startActivity(mIntent)
            }
            // Finishing removes this screen from the back stack once the data has been handed to
            // the next activity.
            finish()
        }
    }

    override fun initView() {
        if (mSeeType){
            setTitleText("身份证信息")
                   ed_name.isEnabled = false
                   ed_card_num.isEnabled = false
                   tv_btn_next.isShow(false)
                   tv_layout.isShow(false)
                   tv_layout_1.isShow(false)
                   // Read-only mode takes the name, number and both image URLs from getUserInfo()
                   // rather than from the intent.
                   ed_name.setText(getUserInfo().name)
                   ed_card_num.setText(getUserInfo().idCardNum)
                   tv_layout.visibility = View.INVISIBLE
                   iv_card_zm.setUrl(getUserInfo().idCardFront)
                   iv_card_fm.setUrl(getUserInfo().idCardBack)
                   iv_card_zm.onMClick {
                           PhotoViewActivity.startPhotoView(this@IdentityActivity
                               , arrayListOf(this@IdentityActivity.getUserInfo().idCardFront),1,"身份证正面照片",2)
                   }
                   iv_card_fm.onMClick {
                           PhotoViewActivity.startPhotoView(this@IdentityActivity
                               , arrayListOf(this@IdentityActivity.getUserInfo().idCardBack),1,"身份证反面照片",2)
                   }
        }else{
            setTitleText("上传身份证")
                   // The dialog stays open until the picker result or the upload outcome dismisses
                   // it.
                   ll_sfz_zm.onMClick { mDialog.setMessage("上传图片中....");mDialog.show();this@IdentityActivity.getImag();mType = 1}
                   ll_sfz_fm.onMClick { mDialog.setMessage("上传图片中....");mDialog.show();this@IdentityActivity.getImag();mType = 2}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result, as when the picker is left without a choice, only closes the dialog.
        if (data == null){
            mDialog.dismiss()
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CHOOSE_PHOTO -> {
                  // An empty selection also closes the dialog, and only the first selected image
                  // is compressed and uploaded.
                  if ( BGAPhotoPickerActivity.getSelectedImages(data).size < 1){mDialog.dismiss();return}
                  val  compressedFile = FileUtils.compressFile(this, BGAPhotoPickerActivity.getSelectedImages(data)[0])
                       mPresenter?.uploadFile(compressedFile.absolutePath)
                }
            }
        }
    }

    override fun onSuccessData(data :String){
          mDialog.dismiss()
          when (mType) {
            1 -> {
                this.mCardZmPath = data
                // The image view is updated only when it is not null.
                iv_card_zm?.run {
                    setUrl(mCardZmPath)
                }
            }
            2 -> {
                this.mCardFmPath = data
                iv_card_fm?.run {
                    setUrl(mCardFmPath)
                }
            }
        }
    }
    // On a failed upload the stored paths stay as they were, so the next button still sees that
    // side as missing.
    override fun onDeFail() {
        mDialog.dismiss()
    }
}
