/*
 * Shows a change-password screen. Clicking the button runs the checks in order and shows a toast
 * for the first check that fails. Only when every check passes does it send the old password and
 * the confirmed new password to the presenter. The presenter calls onSuccessData once the request
 * delivers a result, and that closes the screen.
 */
package com.belvarix.huiquancai.ui.userlogin.updatapaw

import android.widget.EditText
import android.widget.TextView
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.utils.ToastMgr
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.PassWordBean
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import kotlinx.android.synthetic.main.updata_paw_activity.*

//修改密码
class UpdataPawActivity : MVPBaseActivity<UpdataPawContract.View, UpdataPawPresenter>(), UpdataPawContract.View {
    override fun onSuccessData() {
        finish()
    }

    override fun getLayoutRes(): Int {
      return R.layout.updata_paw_activity
    }

    override fun initData() {

    }
    override fun initView() {
        setTitleText("修改密码")
        tv_btn_updata.onMClick {//修改密码
            if (ed_old_paw.text.toString().isEmpty()){
                ToastMgr.show("当前密码不能为空")
            }else if (ed_new_paw.text.toString().isEmpty()){
                ToastMgr.show("新密码不能为空")
            }else if (ed_new_paw_1.text.toString().isEmpty()){
                ToastMgr.show("确认密码不能为空")
            }else if (ed_new_paw.text.toString()!=ed_new_paw_1.text.toString()){
                ToastMgr.show("两次密码不一致")
            } else {
                // Sends the confirmation field, which equals the new password at this point; if
                // mPresenter is null, nothing is sent.
                mPresenter?.getUpdatePassword(PassWordBean(ed_old_paw.text.toString(), ed_new_paw_1.text.toString()))
            }
        }
    }

}
