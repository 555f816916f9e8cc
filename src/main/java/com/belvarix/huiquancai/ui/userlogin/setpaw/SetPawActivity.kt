/*
 * Lets the user type a new password twice and sends it, with the phone number and code from the
 * launching intent, either to register or to reset a forgotten password. initView wires the two
 * show/hide toggles and the watchers that enable the submit button. initData binds the submit
 * click, which compares both fields and calls the presenter. The presenter answers through
 * onSuccessData.
 */
package com.belvarix.huiquancai.ui.userlogin.setpaw

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView

import com.beldador.commonlib.app.AppManage
import com.beldador.commonlib.extension.launchActivity
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.utils.ToastMgr
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.userlogin.login.LoginActivity
import kotlinx.android.synthetic.main.set_paw_activity.*

class SetPawActivity : MVPBaseActivity<SetPawContract.View, SetPawPresenter>(), SetPawContract.View {

    /**定义变量 控件是否明文显示*/
    private var mFlagTwo: Boolean = false
    // Starts true, so the first tap on iv_new_paw shows the new password as plain text; mFlagTwo
    // starts false, so the first tap on iv_paw masks its field instead.
    private var mFlagOne: Boolean = true

    // Lazy, so the extra is read on first use after the activity holds its intent, not during
    // construction; "1" selects registration, and any other value or null selects password reset.
    private val mType: String? by lazy {
        intent.getStringExtra("type")
    }

    override fun getLayoutRes(): Int = R.layout.set_paw_activity

    override fun initView() {
        setTitleText("设置密码")
        iv_new_paw.onMClick {
            setHidePaw(mFlagOne, ed_new_paw, iv_new_paw, 1)
        }

        iv_paw.onMClick {
            setHidePaw(mFlagTwo, ed_paw, iv_paw, 2)
        }

        setTvBtnIsEnabled()
    }

    override fun initData() {
        // A missing extra is null, which toString turns into the text "null" that is then sent in
        // the request.
        val phone = intent.getStringExtra("phonenum").toString()
        val sendcode = intent.getStringExtra("sendcode").toString()

        tv_btn_login.onMClick {
            val newPaw: String = ed_new_paw.text.toString()
            val confirmPaw: String = ed_paw.text.toString()
            if (newPaw != confirmPaw) {
                ToastMgr.show("两次密码不一致")
                return@onMClick
            } else {
                if (mType == "1") {
                    mPresenter?.getRegister(MobileBean(phone, confirmPaw, sendcode))
                } else {
                    mPresenter?.getForgetPassword(MobileBean(phone, confirmPaw, sendcode))
                }
            }
        }
    }

    /**控件是否明文显示切换*/
    private fun setHidePaw(flag: Boolean, editText: EditText, imageView: ImageView, type: Int) {
        // flag is the state before this tap: true shows plain text with paw_on, and false masks
        // with paw_off; the matching field flag is then flipped so the next tap does the opposite.
        if (flag) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            imageView.setImageResource(R.drawable.paw_on)
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance())
            imageView.setImageResource(R.drawable.paw_off)
        }
        editText.postInvalidate()
        // Puts the cursor after the last character once the display mode has changed.
        editText.setSelection(editText.text.toString().length)
        if (type == 1) {
            mFlagOne = !mFlagOne
        } else {
            mFlagTwo = !mFlagTwo
        }
    }

    // The two watchers run the same test from opposite sides, so an edit in either field re-checks
    // the button: it is enabled only when each field has at least six characters, so 6 and 5
    // characters leave it disabled.
    private fun setTvBtnIsEnabled() {
        ed_new_paw
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    var confirmPaw = ed_paw.text.toString()
                    var newPaw = s.toString()
                    tv_btn_login.isEnabled =
                        confirmPaw.isNotEmpty() && confirmPaw.length > 5 && newPaw.length > 5
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int
                ) {
                }
            })

        ed_paw
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    var newPaw = ed_new_paw.text.toString()
                    var confirmPaw = s.toString()
                    tv_btn_login.isEnabled =
                        newPaw.isNotEmpty() && newPaw.length > 5 && confirmPaw.length > 5
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int
                ) {

                }
            })
    }

    // The presenter calls this once either request succeeds; it finishes activities through
    // AppManage and then starts LoginActivity.
    override fun onSuccessData() {
        AppManage.getINSTANT().finishAllActivity()
        launchActivity<LoginActivity> {  }
    }

}
