/*
 * Collects, or in view mode shows, one vehicle's details for the authentication flow: model, plate
 * colour, plate type, plate number and both sides of the driving licence. With the "see_type"
 * extra set, the fields are filled from the first car of getUserInfo(), editing is disabled, the
 * action buttons are hidden and the licence images open in PhotoViewActivity. Otherwise, tapping a
 * licence slot records the side in mType and calls getImag. onActivityResult then uploads the
 * first picked image through the presenter, and onSuccessData stores the returned path for that
 * side. initIntent checks every field, appends a CarInfoBean to the passed-in AuthenticationBean,
 * forwards it to the next screen and finishes.
 */
package com.belvarix.huiquancai.ui.authentication.carinfo

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.TextView

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.airsaid.pickerviewlibrary.OptionsPickerView
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.FileUtils
import com.beldador.commonlib.utils.ToastMgr
import com.beldador.commonlib.utils.setUrl
import com.beldador.commonlib.widget.PhotoViewActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.AuthenticationBean
import com.belvarix.huiquancai.bean.CarInfoBean
import com.belvarix.huiquancai.content.REQUEST_CODE_CHOOSE_PHOTO
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.module.apibean.CarModelListVo
import com.belvarix.huiquancai.module.apibean.CarModleVO
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.authentication.contract.ContractActivity
import com.belvarix.huiquancai.utils.getImag

import kotlinx.android.synthetic.main.car_info_activity.*

class CarInfoActivity : MVPBaseActivity<CarInfoContract.View, CarInfoPresenter>(), CarInfoContract.View {
    override fun initData() {
        // The model list is fetched on every tap. Its picker opens only from onCarModelListData,
        // once the presenter answers.
        rl_car_model.onMClick {mPresenter?.getCarModelList()  }
        // Colour and type use fixed lists. Types 2 and 3 only update the TextView, because
        // setShowSelDialog stores an id for type 1 alone.
        rl_car_color.onMClick { setShowSelDialog(2, tv_car_color, arrayListOf("黄色", "蓝色", "绿色")) }
        rl_car_type.onMClick { setShowSelDialog(3, tv_car_type, arrayListOf("新能源", "小车", "货车")) }
    }

    override fun initView() {
        if (mSeeType) {
            // View mode needs at least one car in the stored user info, and only the first one is
            // shown.
            val carInfo = getUserInfo().cars[0]
            setTitleText("车辆信息")
            tv_btn_next.isShow(false)
            tv_next_btn_fm.isShow(false)
            tv_next_btn_zm.isShow(false)
            tv_btn_sumit.isShow(false)
            rl_car_model.isEnabled = false
            rl_car_color.isEnabled = false
            rl_car_type.isEnabled = false
            ed_car_num.isEnabled = false
            ed_car_num.setText(carInfo.plate)
            tv_car_color.text = carInfo.colour
            tv_car_model.text = carInfo.carModelName
            tv_car_type.text = carInfo.plateType
            iv_card_zm.setUrl(carInfo.driverLicenseFront.orEmpty())
            iv_card_fm.setUrl(carInfo.driverLicenseBack.orEmpty())
            // The viewer gets a one-element list and starts at index 0.
            ll_card_zm_btn.onMClick { PhotoViewActivity.startPhotoView(this@CarInfoActivity, arrayListOf(carInfo.driverLicenseFront), 0, "行驶证正面照片", 2) }
            ll_card_fm_btn.onMClick { PhotoViewActivity.startPhotoView(this@CarInfoActivity, arrayListOf(carInfo.driverLicenseBack), 0, "行驶证反面照片", 2) }
        } else {
            setTitleText("上传车辆信息")
            ll_card_zm_btn.onMClick {
                // The loading dialog stays up until onSuccessData or onDeFail runs, or
                // onActivityResult finds no data or no selected image.
                mDialog.setMessage("上传图片中....")
                mDialog.show()
                this@CarInfoActivity.getImag()
                mType = 1
            }
            ll_card_fm_btn.onMClick {
                mDialog.setMessage("上传图片中....")
                mDialog.show()
                this@CarInfoActivity.getImag()
                mType = 2
            }
        }
        // Both buttons run the same checks. 1 continues to ContractActivity, and 2 opens this
        // screen again to add another car.
        tv_btn_next.onMClick { initIntent(1) }
        tv_btn_sumit.onMClick { initIntent(2) }
    }

    // These hold the paths returned by the upload. They stay empty until onSuccessData runs, and
    // initIntent refuses to continue while either is empty.
    var mCardZmPath = ""
    var mCardFmPath = ""
    // Which licence side the next uploaded image belongs to: 1 = front, 2 = back
    var mType = 1

    // This list is replaced by each response. Its order matches the picker's rows, so the selected
    // index maps to a CarModleVO.
    var mCarModelList = ArrayList<CarModleVO>()
    override fun onCarModelListData(data: CarModelListVo) {
        mCarModelList = data.list
        // The names keep the order of data.list, so a picker index also indexes mCarModelList.
        setShowSelDialog(1, tv_car_model, (data.list.map { it.carModelName }) as ArrayList<String>)
    }

    override fun onSuccessData(data: String) {
        // If mType has any other value, both paths stay unchanged, but the dialog is still
        // dismissed.
        when (mType) {
            1 -> {
                mCardZmPath = data
                iv_card_zm?.setUrl(mCardZmPath)
            }
            2 -> {
                mCardFmPath = data
                iv_card_fm?.setUrl(mCardFmPath)
            }
        }
        mDialog.dismiss()
    }

    override fun onDeFail() {
        mDialog.dismiss()
    }

    // Set only by a type-1 pick, so an empty value means no model has been chosen yet.
    private var mCarModelId = ""

    private fun setShowSelDialog(type: Int, text: TextView, list: ArrayList<String>) {
        val pvOptions = OptionsPickerView<String>(this)
        pvOptions.setPicker(list)
        // Only options1 is read, because the picker is given a single list.
        pvOptions.setOnOptionsSelectListener { options1, option2, options3 ->
            text.text = list[options1]
            when (type) {
                1 -> mCarModelId = mCarModelList[options1].id
            }
        }
        pvOptions.show()
    }

    private val mDialog: AlertDialog by lazy { AppUtils.createLoadingDialog(this) }
    // This is read only on first use in initIntent. The non-null cast fails if the extra is
    // absent.
    private val mDataBean: AuthenticationBean by lazy { intent.getSerializableExtra("auther_data_info") as AuthenticationBean }
    private val mSeeType by lazy { intent.getBooleanExtra("see_type", false) }
    private fun initIntent(type: Int) {
        // The checks run in screen order, and the first empty field shows its toast and stops the
        // method. For example, with a model chosen but no colour, only the colour message appears.
        if (mCarModelId.isEmpty()) {
            ToastMgr.show("车辆模型不能为空")
            return
        }
        if (tv_car_color.text.toString().isEmpty()) {
            ToastMgr.show("车牌颜色不能为空")
            return
        }
        if (tv_car_type.text.toString().isEmpty()) {
            ToastMgr.show("车牌类型不能为空")
            return
        }
        if (ed_car_num.text.toString().isEmpty()) {
            ToastMgr.show("车牌号不能为空")
            return
        }
        if (mCardZmPath.isEmpty()) {
            ToastMgr.show("行驶证正面图片不能为空")
            return
        }
        if (mCardFmPath.isEmpty()) {
            ToastMgr.show("行驶证反面图片不能为空")
            return
        }

        val carBean = CarInfoBean()
        carBean.carModelId = mCarModelId
        carBean.colour = tv_car_color.text.toString()
        carBean.plateType = tv_car_type.text.toString()
        carBean.plate = ed_car_num.text.toString()
        carBean.driverLicenseFront = mCardZmPath
        carBean.driverLicenseBack = mCardFmPath
        // The existing list is reused and appended to. After one pass through "submit" and a
        // second through "next", cars holds two entries and ContractActivity receives both.
        val cars = mDataBean.cars ?: ArrayList<CarInfoBean>()
        cars.add(carBean)
        mDataBean.cars = cars
        when (type) {
            1 -> {
                val intent = Intent(this, ContractActivity::class.java)
                intent.putExtra("auther_data_info", mDataBean)
                // A negative request code delivers no result back, and this activity finishes
                // right after anyway.
                startActivityForResult(intent, -1)
            }
            2 -> {
                val intent = Intent(this, CarInfoActivity::class.java)
                intent.putExtra("auther_data_info", mDataBean)
                startActivityForResult(intent, -1)
            }
        }
        // The screen finishes on every path that passes validation, whichever button was used.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent, such as from a cancelled picker, only closes the loading dialog.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    REQUEST_CODE_CHOOSE_PHOTO -> {
                        if (BGAPhotoPickerActivity.getSelectedImages(data).size < 1) {
                            mDialog.dismiss()
                            return
                        }
                        // Only the photo-picker request code is handled. The first picked image is
                        // compressed and uploaded, and the result arrives through onSuccessData or
                        // onDeFail.
                        mPresenter?.uploadFile(FileUtils.compressFile(this, BGAPhotoPickerActivity.getSelectedImages(data)[0]).absolutePath)
                    }
                }
            }
        } else mDialog.dismiss()
    }

    override fun getLayoutRes(): Int = R.layout.car_info_activity

}
