/*
 * Collects a mobile number, asks the presenter to send a verification code to it, and on success
 * opens SendCodeActivity with the number and the "type" extra. The "type" extra chooses the screen
 * title and is passed unchanged to both the request and the next screen. The send button is turned
 * off while a request is pending, and either onSuccessData or onDeFail turns it back on.
 */
package com.belvarix.huiquancai.ui.userlogin.register

import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher

import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.userlogin.sendcode.SendCodeActivity
import kotlinx.android.synthetic.main.register_activity.*

class RegisterActivity:MVPBaseActivity<RegisterContract.View,RegisterPresenter>() ,RegisterContract.View{
    // Read on first access. If the launching intent has no "type" extra, the value is null, the
    // title takes the second branch, and mType.toString() sends the text "null".
    private val mType by lazy {
        intent.getStringExtra("type")
    }
    override fun getLayoutRes(): Int {
        return R.layout.register_activity
    }

    override fun initData() {

    }

    override fun initView() {
        setTitleText(if (mType.equals("1"))"注册" else "忘记密码")
        ed_moblie.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                iv_clean.isShow( s.toString().length > 0)
                // The button is enabled only when the number is exactly 11 characters long: typing
                // the 10th digit leaves it off and the 11th turns it on.
                tv_btn_login.isEnabled = s.toString().length > 0&&ed_moblie.text.toString().length==11
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        iv_clean.onMClick {
            ed_moblie.setText(null)
        }
        tv_btn_login.onMClick {
            // Turning the button off before the call stops repeated taps from sending duplicate
            // requests until a callback turns it back on.
            tv_btn_login.isEnabled=false
            mPresenter?.getSendCode(ed_moblie.text.toString(), mType.toString())
        }
    }

    override fun onSuccessData() {
         var intent = Intent(this, SendCodeActivity::class.java)
            intent.putExtra("phonenum", ed_moblie.text.toString())
            intent.putExtra("type", mType)
            // Both branches start SendCodeActivity the same way; the overload with options exists
            // only from API 16. A negative request code means no result is delivered back here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null);
            } else {
                startActivityForResult(intent, -1);
            }
        tv_btn_login.isEnabled=true
    }

    override fun onDeFail() {
        tv_btn_login.isEnabled=true
    }

}
