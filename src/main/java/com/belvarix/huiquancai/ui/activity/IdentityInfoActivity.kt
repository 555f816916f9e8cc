package com.belvarix.huiquancai.ui.activity

import com.beldador.commonlib.base.BaseActivity
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.launchActivity
import com.beldador.commonlib.extension.onMClick
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.ui.authentication.carinfo.CarInfoActivity
import com.belvarix.huiquancai.ui.authentication.identity.IdentityActivity
import kotlinx.android.synthetic.main.identity_info_activity.*

/**
 * Certified users' information: opens the stored identity and car data read-only (extra
 * "see_type" true). The car entry is shown only when the stored user has a car.
 */
class IdentityInfoActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.identity_info_activity

    override fun initView() {
        setTitleText("认证信息")
        rl_identity_btn.onMClick {
            // With see_type true, the identity screen opens the stored data read-only.
            this@IdentityInfoActivity.launchActivity<IdentityActivity> { putExtra("see_type", true) }
        }
        // Evaluated once when the screen opens, so a car added later stays hidden until the screen
        // is reopened.
        rl_car_btn.isShow(getUserInfo().cars.isNotEmpty())
        rl_car_btn.onMClick {
            this@IdentityInfoActivity.launchActivity<CarInfoActivity> { putExtra("see_type", true) }
        }
    }

    // Nothing to load here, because all the data comes from getUserInfo in initView.
    override fun initData() {
    }
}
