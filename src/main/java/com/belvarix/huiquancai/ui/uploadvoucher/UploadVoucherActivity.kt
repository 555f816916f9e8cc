/*
 * Collects at least three voucher photos in a sortable grid, uploads them one at a time through
 * the presenter, then sends a delivery confirmation with the returned URLs and the chosen order.
 * For type "1" it shows warehouse contact details. For any other type it drops one order from the
 * passed data and shows a receiver address, which the order picker can replace. The upload chain
 * runs initView's click handler, then uploadImage, then onUploadFileData repeatedly, and finally
 * getConfirmDelivery. mIndex, mImageList and mImageUrlList are the state this chain shares.
 */
package com.belvarix.huiquancai.ui.uploadvoucher

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.view.View

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.beldador.commonlib.extension.log
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.FileUtils
import com.beldador.commonlib.utils.SPUtil
import com.beldador.commonlib.utils.ToastMgr
import com.beldador.commonlib.widget.PhotoViewActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.GoodsListBeanVO
import com.belvarix.huiquancai.bean.UserAddress
import com.belvarix.huiquancai.content.REQUEST_CODE_CHOOSE_PHOTO
import com.belvarix.huiquancai.module.apibean.ConfirmDelivery
import com.belvarix.huiquancai.module.apibean.OrderVO
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.activity.DialogActivity

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.upload_voucher_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

class UploadVoucherActivity : MVPBaseActivity<UploadVoucherContract.View, UploadVoucherPresenter>(), UploadVoucherContract.View {

    /**
     * Position in mImageList of the next photo to upload; onUploadFileData advances it, and
     * initView resets it only once it has passed the end.
     */
    private var mIndex = 0
    /**
     * Taken from mData in initData and sent as the first field of ConfirmDelivery.
     */
    private var mGoodsOrderId = ""
    override fun getLayoutRes() = R.layout.upload_voucher_activity
    /**
     * Id of the receiving order; for type "1" nothing sets it, so it is sent as "".
     */
    private var mOrderId = ""
    /**
     * Built lazily on the first upload tap and reused for every later upload.
     */
    private val mDialog: AlertDialog by lazy {
        AppUtils.createLoadingDialog(this)
    }
    /**
     * 跳转来源
     */
    private val mType: String by lazy {
        intent.getStringExtra("type") ?: ""
    }
    /**
     * 传递的对象
     */
    private val mData: GoodsListBeanVO by lazy {
        // The activity must be started with an "order_data" extra of this type; otherwise the
        // first access throws.
        intent.getSerializableExtra("order_data") as GoodsListBeanVO
    }
    /**
     * URLs returned by the presenter, kept in the same order as mImageList.
     */
    private var mImageUrlList = arrayListOf<String>()
    private var mImageList = arrayListOf<String>()

    override fun initView() {
        toolbar_left.onMClick {
            finish()
        }
        toolbar_rigth.onMClick {
            // With fewer than three photos only a toast asking for at least three is shown, and
            // nothing is uploaded.
            if (snpl_moment_add_photos.data.size < 3) {
                ToastMgr.show("请至少上传三张图片")
                return@onMClick
            }
            mDialog.setMessage("上传图片中")
            mDialog.show()
            // The list is captured when upload starts, so photos added or removed later do not
            // change what uploadImage indexes.
            mImageList = snpl_moment_add_photos.data
            // After a refused confirmation every photo is uploaded already: upload them again.
            if (mIndex >= mImageList.size) {
                mIndex = 0
                mImageUrlList.clear()
            }
            // Sends only mImageList[mIndex]; each later photo is started from onUploadFileData.
            uploadImage()

        }
    }

    override fun initData() {
        // Adding a photo opens the permission check and picker, deleting removes that grid item,
        // and tapping opens a preview of all current photos.
        snpl_moment_add_photos.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                models: ArrayList<String>?
            ) {
                choicePhotoWrapper()
            }

            override fun onClickDeleteNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: ArrayList<String>?
            ) {
                snpl_moment_add_photos.removeItem(position)
            }

            override fun onClickNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: ArrayList<String>
            ) {
                PhotoViewActivity.startPhotoView(
                    this@UploadVoucherActivity,
                    models,
                    position,
                    "预览照片",
                    1
                )
            }
        })
        // First access to mData here deserializes the intent extra.
        mGoodsOrderId = mData.goodsOrderId
        // Any value other than "1", including "" when the extra is absent, takes the else branch.
        when (mType) {
            "1" -> {
                tv_address.text = mData.warehouseAddress
                tv_name.text = "管理员:${mData.warehouseContact}　${mData.warehousePhon}"
            }
          else -> {
                if (mData.type == "2") {
                    // This mutates the list inside mData and throws on an empty list. Example:
                    // orders [A,B,C] become [A,B] when the data type is "2", and [B,C] otherwise.
                    mData.orders.removeAt(mData.orders.lastIndex)
                } else {
                    mData.orders.removeAt(0)
                }
                // Replaced in both branches below before it is read.
                var vo = OrderVO("", "", false, UserAddress(), "")
                // With one remaining order it is used as is. With more, the first order whose
                // status is not "6" is the default, and the picker offers only those filtered
                // orders; if every order has status "6", the first order is the default.
                if (mData.orders.size == 1) {
                    vo = mData.orders[0]
                } else {
                    // 排除状态为 "6" 的订单
                    val pickableOrders = mData.orders.filter {
                        it.status != "6"
                    }

                    // Example: with statuses ["6","3","1"], the "3" order is the default and the
                    // picker lists the "3" and "1" orders.
                    vo = pickableOrders.firstOrNull() ?: mData.orders[0]
                    // The picker listener is only registered when more than one order remains.
                    ll_dialog.onMClick {
                        // Request code 0 is matched by the order branch in onActivityResult.
                        startActivityForResult(
                            Intent(this@UploadVoucherActivity, DialogActivity::class.java)
                                .apply {
                                    putExtra("order_data", pickableOrders as Serializable)
                                    putExtra("type", "1")
                                }, 0
                        )
                    }
                }

                tv_address.text = vo.userAddress.address + vo.userAddress.detailAddress
                tv_name.text =
                    "收货人:${vo.userAddress.receiverName}　${vo.userAddress.receiverPhone}"
                mOrderId = vo.id
            }
        }
    }

    /**
     * The picker opens only if both storage and camera permissions are granted; otherwise a
     * refusal toast is shown.
     */
    fun choicePhotoWrapper() {
        Gota.Builder(this)
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .requestId(1)
            .setListener(object : Gota.OnRequestPermissionsBack {
                override fun onRequestBack(requestId: Int, response: GotaResponse) {
                    if (response.isAllGranted) {
                        // 拍照后照片的存放目录，不传递该参数的话就没有拍照功能
                        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                        startActivityForResult(BGAPhotoPickerActivity.newIntent(this@UploadVoucherActivity, takePhotoDir, 5, null, false), REQUEST_CODE_CHOOSE_PHOTO)
                    } else {
                        ToastMgr.show("您已经拒绝了此权限")
                    }
                }
            })
            .check()
    }

    /**
     * Compresses the current photo and passes the compressed file's path to the presenter; if
     * mPresenter is null, the call is skipped.
     */
    private fun uploadImage() = mPresenter?.upLoadFile(
        FileUtils.compressFile(
            this,
            mImageList[mIndex]
        ).absolutePath
    )

    /**
     * A null data intent is ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            // REQUEST_CODE_CHOOSE_PHOTO is the photo picker. Request 0 is the order picker, handled
            // whatever its resultCode as long as data is present, and it must return an "order"
            // extra.
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                log("xiaoqiang" + BGAPhotoPickerActivity.getSelectedImages(data))
                // Appends the picked images after the photos already in the grid.
                snpl_moment_add_photos.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data))
            } else if (requestCode == 0) {

                val vo = data.getSerializableExtra("order") as OrderVO
                tv_address.text = vo.userAddress.address + vo.userAddress.detailAddress
                tv_name.text =
                    "收货人:${vo.userAddress.receiverName}　${vo.userAddress.receiverPhone}"
                mOrderId = vo.id

            }
        }
    }

    /**
     * Runs once per successful upload. Example: with three photos, uploads go to indexes 0, 1 and
     * 2; the third callback makes mIndex 3, which equals the size, so the confirmation is sent
     * with three URLs.
     */
    override fun onUploadFileData(fileurl: String) {
        mImageUrlList.add(fileurl)
        ++mIndex
        if (mIndex < mImageList.size) {
            uploadImage()
        } else {
            mPresenter?.getConfirmDelivery(
                ConfirmDelivery(
                    mGoodsOrderId,
                    mImageUrlList, mOrderId,
                    when (mType) {
                        "1" -> "1"
                        "2" -> "4"
                        else -> "2"
                    }
                )
            )
        }
    }

    /**
     * Only hides the dialog. mIndex and mImageUrlList keep their values, so tapping upload again
     * resumes from mIndex and keeps earlier URLs, or starts over once every photo was uploaded.
     */
    override fun onDeFial() {
        mDialog.dismiss()
    }

    override fun onSuccessData() {
        // Stores true under "isRefresh" in shared preferences before hiding the dialog and
        // closing.
        SPUtil.put(this, "isRefresh", true)
        mDialog.dismiss()
        finish()
    }
}
