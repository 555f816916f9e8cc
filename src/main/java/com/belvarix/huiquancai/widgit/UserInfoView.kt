/*
 * A header view for the signed-in user: it inflates its layout, wires the click handlers, and
 * fills the labels when `setUserInfoData` is called. Most buttons are gated on the user's status.
 * Status "0" leads to identity selection, "1" or "3" leads to the status screen, and "2" opens the
 * button's own screen. The customer-service button opens the phone dialer with a stored number.
 */
package com.belvarix.huiquancai.widgit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.beldador.commonlib.app.App
import com.beldador.commonlib.app.AppManage
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.extension.launchActivity
import com.beldador.commonlib.utils.SPUtil
import com.beldador.commonlib.utils.setCircleUrl
import com.belvarix.huiquancai.MainActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.UserInfoBean
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.ui.activity.AutherStatusActivity
import com.belvarix.huiquancai.ui.activity.IdentityInfoActivity
import com.belvarix.huiquancai.ui.activity.IdentitySelectionActivity
import com.belvarix.huiquancai.ui.evaluate.EvaluateActivity
import com.belvarix.huiquancai.ui.servicerecord.ServiceRecordActivity
import com.belvarix.huiquancai.ui.userinfo.UserInfoActivity
import com.belvarix.huiquancai.ui.wallet.WalletActivity

//用户头部信息
class UserInfoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    init {
        // Passing `this` as the root attaches the layout's children directly to this view, so the
        // `findViewById` lookups below only work after this call.
        LayoutInflater.from(context).inflate(R.layout.user_info_view, this)
        findViewById<TextView>(R.id.tv_auther_btn).onMClick {
            // Status is read on each click, not at construction, so a status change is picked up
            // without rebuilding the view; any status outside "0", "1", "2" and "3" matches no
            // branch and the click does nothing.
            when(context.getUserInfo().status){
                "0" -> context.launchActivity<IdentitySelectionActivity>()
                "1","3" -> context.launchActivity<AutherStatusActivity>()
                "2" -> context.launchActivity<IdentityInfoActivity>()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_user_info_btn).onMClick {
            // The profile screen opens for every status, with no status check.
            context.launchActivity<UserInfoActivity>()
        }
        findViewById<TextView>(R.id.tv_my_wallet_btn).onMClick {
            when(context.getUserInfo().status){
                "0" -> context.launchActivity<IdentitySelectionActivity>()
                "1","3" -> context.launchActivity<AutherStatusActivity>()
                "2" -> context.launchActivity<WalletActivity>()
            }
        }
        findViewById<TextView>(R.id.tv_fwjl_btn).onMClick {
            when(context.getUserInfo().status){
                "0" -> context.launchActivity<IdentitySelectionActivity>()
                "1","3" -> context.launchActivity<AutherStatusActivity>()
                "2" -> context.launchActivity<ServiceRecordActivity>()
            }
        }
        findViewById<TextView>(R.id.tv_khpj_btn).onMClick {
            when(context.getUserInfo().status){
                "0" -> context.launchActivity<IdentitySelectionActivity>()
                "1","3" -> context.launchActivity<AutherStatusActivity>()
                "2" -> context.launchActivity<EvaluateActivity>()
            }
        }
        findViewById<TextView>(R.id.tv_lxkf_btn).onMClick {
            // If no number is stored, or it is empty, the click does nothing.
            val customerServicePhone = SPUtil.getString(App.sContext, "CustomerServicePhone")
            if(!customerServicePhone.isNullOrEmpty()){
                // The number is read a second time here, and `!!` relies on this second read still
                // returning the non-empty value checked above.
                val number = SPUtil.getString(App.sContext, "CustomerServicePhone")!!
                // 打开拨号界面
                val activity = AppManage.INSTANT.currentActivity() as MainActivity
                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                // For example, a stored "4001234567" becomes "tel:4001234567"; `ACTION_DIAL` only
                // fills in the dialer and leaves placing the call to the user.
                intent.data = Uri.parse("tel:$number")
                activity.startActivity(intent)
            }
        }
    }

    fun setUserInfoData(data: UserInfoBean) {
        val avatar = data.avatar
        // The avatar is loaded only when it is non-empty and a current activity exists that is not
        // destroyed; otherwise the previous image stays.
        if(!avatar.isNullOrEmpty()){
            AppManage.INSTANT.currentActivity()?.let {
                if (!it.isDestroyed) {
                    findViewById<ImageView>(R.id.user_icon).setCircleUrl(avatar)
                }
            }
        }
        // An empty or null name falls back to the mobile number.
        findViewById<TextView>(R.id.tv_name).text = if (data.name.isNullOrEmpty()) data.mobile else data.name
        // A null or unrecognised registration type shows "未知".
        when(data.registrationType){
            "1" -> findViewById<TextView>(R.id.tv_type).text = "司机"
            "2" -> findViewById<TextView>(R.id.tv_type).text = "搬运工"
            "3" -> findViewById<TextView>(R.id.tv_type).text = "司机搬运工"
            else -> findViewById<TextView>(R.id.tv_type).text = "未知"
        }
        findViewById<TextView>(R.id.tv_number).text = "编号:"+data.id
        // The score, today's order count and today's income are shown exactly as received, with no
        // formatting.
        findViewById<TextView>(R.id.tv_fhf).text = data.serviceScore
        findViewById<TextView>(R.id.tv_jrdl).text = data.todayOrderCount
        findViewById<TextView>(R.id.tv_jrsr).text = data.todayIncome
    }


}
