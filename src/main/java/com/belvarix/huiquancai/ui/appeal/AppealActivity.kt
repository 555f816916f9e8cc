/*
 * Lets the user pick photos into a sortable nine-photo grid, preview them or remove them, and sets
 * up the uploads that go through AppealPresenter. Opening the picker is gated on storage and
 * camera permissions, and the chosen paths come back through onActivityResult into the grid.
 * Uploads run one at a time: each URL the presenter returns is stored, and the next image in
 * mImageList is sent. Failure only dismisses the loading dialog and leaves the screen open;
 * success stores an "isRefresh" flag and closes it.
 */
package com.belvarix.huiquancai.ui.appeal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.FileUtils
import com.beldador.commonlib.utils.SPUtil
import com.beldador.commonlib.utils.ToastMgr
import com.beldador.commonlib.widget.PhotoViewActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.content.REQUEST_CODE_CHOOSE_PHOTO
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import kotlinx.android.synthetic.main.appeal_activity.*
import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse
import java.io.File

class AppealActivity : MVPBaseActivity<AppealContract.View, AppealPresenter>(), AppealContract.View {


    private val mDialog by lazy { AppUtils.createLoadingDialog(this) }
    /// 上传文件到服务器对应的地址数据
    private val mImageUrlList = arrayListOf<String>()
    /// 本地上传的图片集合
    private val mImageList = arrayListOf<String>()
    /**
     * Position in mImageList of the next image to upload; onUploadFileData advances it after each
     * returned URL.
     */
    private var mIndex = 0;
    private val mId by lazy { intent.getStringExtra("ID") }

    override fun getLayoutRes() = R.layout.appeal_activity

    override fun initData() {
        // Tapping the add tile opens the permission-gated picker, the delete icon removes the tile
        // at its position, and tapping a photo previews the whole list starting at that photo.
        snpl_moment_add_photos.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                choicePhotoWrapper()
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                snpl_moment_add_photos.removeItem(position)
            }

            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>) {
                PhotoViewActivity.startPhotoView(this@AppealActivity, models, position, "预览照片", 1)
            }
        })
    }


    fun choicePhotoWrapper() {
        // Both permissions are asked under request id 1, and the picker opens only when all are
        // granted; any denial shows a toast instead.
        Gota.Builder(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestID: Int, response: GotaResponse) {
                        if (response.isAllGranted) {
                            // Photos taken with the camera inside the picker are saved in this
                            // folder under external storage.
                            val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
                            // The request code must match the check in onActivityResult; the picker
                            // is limited to 5 selections.
                            startActivityForResult(BGAPhotoPickerActivity.newIntent(this@AppealActivity, takePhotoDir, 5, null, false), REQUEST_CODE_CHOOSE_PHOTO);
                        } else {
                            ToastMgr.show("您已经拒绝了此权限");
                        }
                    }

                }).check()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or an empty result changes nothing.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            // addMoreData appends, so picking twice adds to the grid rather than replacing what is
            // there.
            snpl_moment_add_photos.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data))
        }
    }

    //     上传图片
    private fun uploadImage() {
        // With no presenter attached, nothing is uploaded.
        mPresenter?.let {
            // Compresses the image at mIndex first and uploads the compressed copy. mIndex must be
            // below mImageList.size or this throws.
            val file = FileUtils.compressFile(this, mImageList[mIndex])
            it.upLoadFile(file.absolutePath)
        }
    }


    override fun initView() {
        setTitleText("申请客服处理")

    }


    /**
     * Chains the uploads. With three images, the first URL moves mIndex to 1 and sends image 1,
     * the second moves it to 2 and sends image 2, and the third moves it to 3 and stops, leaving
     * three URLs in mImageList order.
     */
    override fun onUploadFileData(fileurl: String) {
        mImageUrlList.add(fileurl)
        mIndex++
        if (mIndex < mImageList.size) {
            uploadImage()
        }
    }

    /**
     * Collected URLs and mIndex are kept, so the screen stays as it was after a failed upload.
     */
    override fun onDeFial() {
        mDialog.dismiss()
    }

    override fun onSuccessData() {
        // The flag is written before finish so that it is already stored when the screen closes.
        SPUtil.put(this, "isRefresh", true)
        mDialog.dismiss()
        finish()
    }

}
