package com.belvarix.huiquancai.ui.activity

import com.beldador.commonlib.base.BaseActivity
import com.beldador.commonlib.extension.launchActivity
import com.beldador.commonlib.extension.onMClick
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.ui.authentication.identity.IdentityActivity
import kotlinx.android.synthetic.main.identity_selection_activity.*

/**
 * First step of certification: the user picks the registration type, driver "1", porter "2" or
 * both "3", which IdentityActivity receives as extra "type".
 */
class IdentitySelectionActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.identity_selection_activity

    override fun initView() {
        setTitleText("选择身份")
        tv_driver_btn.onMClick { selectType("1") }
        tv_porter_btn.onMClick { selectType("2") }
        tv_driver_porter_btn.onMClick { selectType("3") }
    }

    override fun initData() {
    }

    // type is a String, matching registrationType in UserInfoBean and AuthenticationBean.
    private fun selectType(type: String) {
        launchActivity<IdentityActivity> { putExtra("type", type) }
    }
}
