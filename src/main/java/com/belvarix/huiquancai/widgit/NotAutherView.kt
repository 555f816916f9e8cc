/*
 * Inflates a layout with hint texts and a button that opens IdentitySelectionActivity. Callers
 * pass a UserInfoBean to setViewData, which rewrites the hints and button according to its status,
 * and getTvBtnView exposes that same button.
 */
package com.belvarix.huiquancai.widgit

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.UserInfoBean
import com.belvarix.huiquancai.ui.activity.IdentitySelectionActivity

class NotAutherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(getContext())
            .inflate(R.layout.not_auther_layout, this)
        // The click target is fixed here at construction, so setViewData only changes the button's
        // text or visibility, never where it leads.
        findViewById<TextView>(R.id.tv_btn_next).onMClick {
            val intent = Intent(getContext(), IdentitySelectionActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getContext().startActivity(intent, null)
            } else {
                getContext().startActivity(intent)
            }
        }
    }

    fun getTvBtnView(): TextView = findViewById<TextView>(R.id.tv_btn_next)
    public fun setViewData(data: UserInfoBean) {
        // Only statuses "3" and "1" are handled; any other value, including a repeat call with a
        // new status, leaves earlier changes in place, since nothing is reset.
        when (data.status) {
            "3" -> {
                findViewById<TextView>(R.id.tv_hint_content).isShow(true)
                findViewById<TextView>(R.id.tv_hint_content).text = data.rejectReason
                findViewById<TextView>(R.id.tv_hint_text).text = "对不起，您提交的信息审核不通过"
                findViewById<TextView>(R.id.tv_btn_next).text = "重新提交审核信息"
            }
            "1" -> {
                // Under status "1" the button is hidden, so IdentitySelectionActivity cannot be
                // opened from this view.
                findViewById<TextView>(R.id.tv_btn_next).isShow(false)
                findViewById<TextView>(R.id.tv_hint_text).text = "对不起，您的身份正在审核中不能查看完整信息！"
            }
        }
    }

}
