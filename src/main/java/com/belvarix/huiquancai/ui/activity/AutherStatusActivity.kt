/*
 * Shows the result of the user's driver certification review, choosing which status view, hint
 * texts and button action are visible from the status field returned by getUserInfo(). Status "3"
 * shows the rejection reason and a button that opens IdentitySelectionActivity to resubmit, while
 * status "2" shows the approval message and a button that opens MainActivity. Any other status
 * matches no branch, so the layout stays as inflated. initView makes the window transparent, wires
 * the back icon to finish, and then calls initData.
 */
package com.belvarix.huiquancai.ui.activity

import android.content.Intent
import android.os.Build
import com.beldador.commonlib.base.BaseActivity
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.belvarix.huiquancai.MainActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.content.getUserInfo
import kotlinx.android.synthetic.main.auther_status_activity.*

class AutherStatusActivity : BaseActivity() {


    override fun getLayoutRes(): Int {
        return R.layout.auther_status_activity
    }


    override fun initView() {

        setTransparent()


        iv_btn.onMClick {
            finish()
        }

        initData()


    }


    override fun initData() {

        when (getUserInfo().status) {
            "3" -> {
                tv_auther_status_1.isShow(false)
                tv_auther_status_2.isShow(false)
                tv_auther_status_3.isShow(true)
                tv_hint_text.text = "对不起，您提交的信息审核不通过"
                // The rejection reason is read from a second getUserInfo() call and appended after
                // the fixed prefix.
                tv_hint_content.text = "不通过原因：" + getUserInfo().rejectReason

                tv_btn_text.isShow(true)
                tv_btn_text.text = "重新提交审核信息"

                tv_btn_text.onMClick {
                    val intent = Intent(this@AutherStatusActivity, IdentitySelectionActivity::class.java)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // A negative request code means onActivityResult is never called for this
                        // launch, so it acts as a plain start; the three-argument form that takes
                        // an options Bundle exists only from API 16, which is why the version
                        // check is needed.
                        startActivityForResult(intent, -1, null)
                    } else {
                        startActivityForResult(intent, -1)
                    }

                }

            }
            "2" -> {
                tv_auther_status_1.isShow(false)
                tv_auther_status_2.isShow(true)
                tv_auther_status_3.isShow(false)
                tv_hint_text.text = "恭喜您，通过汇全材司机认证审核！"
                tv_hint_content.text = "点击下方“上线接单”按钮即可开始接单啦！"

                // No text is set on this branch, so the button keeps the text defined in the
                // layout.
                tv_btn_text.isShow(true)


                tv_btn_text.onMClick {

                    val intent = Intent(this@AutherStatusActivity, MainActivity::class.java)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(intent, -1, null)
                    } else {
                        startActivityForResult(intent, -1)
                    }
                }
            }
        }


    }
}
