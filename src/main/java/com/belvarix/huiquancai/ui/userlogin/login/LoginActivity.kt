/*
 * Runs the login screen. The login button is enabled only when the mobile field has 11 characters
 * and the password has more than five. Tapping it sends both fields to the presenter. On success
 * the returned token is saved under "token" through SPUtil, MainActivity is opened and this screen
 * finishes. The register and forgot-password buttons both open RegisterActivity, with a "type"
 * extra of "1" or "2".
 */
package com.belvarix.huiquancai.ui.userlogin.login

import android.text.Editable
import android.text.TextWatcher

import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.extension.launchActivity
import com.beldador.commonlib.utils.SPUtil
import com.belvarix.huiquancai.MainActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.UserInfoBean
import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.userlogin.register.RegisterActivity
import kotlinx.android.synthetic.main.login_activity.*

class LoginActivity() : MVPBaseActivity<LoginContract.View, LoginPresenter>(), LoginContract.View {

    // The presenter calls this only with non-null data. The token is saved before MainActivity
    // starts, and finish() then closes the login screen.
    override fun onSuccessData(data: UserInfoBean) {
        SPUtil.put(this, "token", data.token)
        launchActivity<MainActivity> { }
        finish()
    }

    override fun initView() {
        setTransparent()
        // The button state changes only inside afterTextChanged, so it keeps whatever the layout
        // sets until the user first edits either field.
        setTvBtnIsEnabled()
        tv_register_btn.onMClick {
            launchActivity<RegisterActivity> {
                putExtra("type", "1")
            }
        }
        tv_forgetpaw_btn.onMClick {
            launchActivity<RegisterActivity> {
                putExtra("type", "2")
            }
        }
        tv_btn_login.onMClick {
            // Both fields are sent exactly as typed, with no trimming. If mPresenter is null, the
            // tap does nothing.
            mPresenter?.getLogin(MobileBean(ed_moblie.text.toString(), ed_paw.text.toString()))
        }
    }

    // Each watcher reads its own Editable plus the other field's current text, so editing either
    // field re-checks the same rule. For example, 11 characters with "abc123" (6 characters)
    // enables the button, while "abc12" (5 characters) disables it.
    private fun setTvBtnIsEnabled() {
        //输入完成后激活提交按钮
        ed_moblie.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val number = s.toString()
                val paw = ed_paw.text.toString()
                // Length counts characters, not digits, so any 11 characters pass.
                tv_btn_login.isEnabled =paw.isNotEmpty()&&paw.length>5&&number.length == 11
            }
        })

        ed_paw.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val paw = s.toString()
                val number = ed_moblie.text.toString()
                tv_btn_login.isEnabled =number.isNotEmpty()&&number.length==11&&paw.length>5
            }
        })
    }

    override fun initData() {
    }

    override fun getLayoutRes(): Int = R.layout.login_activity
}
