/*
 * Shows the user's wallet screen. On every resume it asks the presenter for purse data, and
 * onSuccessData uses the result to fill in the amounts and allow withdrawing only on listed days.
 * The auto-withdraw toggle sends the opposite flag to the presenter, and the local flag and icon
 * change only when onUpdateUserInfo is called back. mIsAutoWithdraw is the state that the click
 * handler and that callback share.
 */
package com.belvarix.huiquancai.ui.wallet

import com.beldador.commonlib.base.BaseWebActivity
import com.beldador.commonlib.extension.launchActivity
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.SPUtil
import com.beldador.commonlib.utils.ToastMgr
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.module.apibean.MyPurseVO
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.activity.AccountActivity
import com.belvarix.huiquancai.ui.bankcard.BankCardActivity
import com.belvarix.huiquancai.ui.withdrawal.WithdrawalActivity
import kotlinx.android.synthetic.main.wallet_activity.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WalletActivity : MVPBaseActivity<WalletContract.View, WalletPresenter>(), WalletContract.View {

    /**
     * The shown toggle state, seeded from user info where "1" means on.
     */
    private var mIsAutoWithdraw: Boolean = false


    override fun getLayoutRes(): Int =
        R.layout.wallet_activity

    override fun initData() {
        mIsAutoWithdraw = getUserInfo().isAutoWithdraw == "1"
        AppUtils.setDrawable(this, tv_isAutoWithdraw, if (mIsAutoWithdraw)R.drawable.wallet_zdtx_on else  R.drawable.wallet_zdtx_off, 4)


        tv_isAutoWithdraw.onMClick {
            // Sends "0" when on and "1" when off; the flag itself is not touched here, so taps
            // before the callback send the same value.
            mPresenter?.getUpdateUserInfo(if (mIsAutoWithdraw)"0" else "1")
        }
    }

    override fun initView() {
        setTransparent()
        tv_bank_card_btn.onMClick {
            launchActivity<BankCardActivity>()
        }

        tv_account_btn.onMClick {
            launchActivity<AccountActivity>()
        }

        iv_back.onMClick { finish() }

        tv_txgz.onMClick {
            BaseWebActivity.start(
                this@WalletActivity,
                "提现规则",
                "http://admin.example/charge.html",
                2
            )
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading here means that coming back from any screen launched below shows fresh
        // amounts.
        mPresenter?.getSelectMyPurse()
    }


    override fun onSuccessData(data: MyPurseVO) {
        tv_totalAmount.text = data.totalAmount
        // A null withdrawable amount is shown as "0".
        tv_canCashAmount.text = data.canCashAmount ?: "0"
        tv_earnestMoney.text = data.earnestMoney
        // "dd" gives a two-digit day of month, e.g. the 5th gives "05", which matches a
        // withdrawTime such as "05,20" by substring.
        val sdf = SimpleDateFormat("dd", Locale.CHINA)

        val today = sdf.format(Date())

        //如果可提现时间包含当前日期
        if (data.withdrawTime.contains(today)){
            tv_tx_btn.setTextColor(resources.getColor(R.color.colorPrimary))
            tv_tx_btn.setBackgroundResource(R.drawable.my_wallet_btn_bk_blue)
        }else{
            tv_tx_btn.setTextColor(resources.getColor(R.color.color_909090))
            tv_tx_btn.setBackgroundResource(R.drawable.my_wallet_btn_bk)
        }

        // The listener is set again on each load and keeps this load's data and day, so a tap is
        // judged by the day of the last load.
        ll_ktx_layout.onMClick {

            if (data.withdrawTime.contains(today)){
                launchActivity<WithdrawalActivity> { putExtra("money", data.canCashAmount) }
            }else{
                ToastMgr.show("未到提现日不可提现")
            }

        }
    }

    override fun onUpdateUserInfo() {
        // Inverts the flag to match the value the click handler sent, then redraws the icon.
        mIsAutoWithdraw = !mIsAutoWithdraw
        AppUtils.setDrawable(this, tv_isAutoWithdraw, if (mIsAutoWithdraw) R.drawable.wallet_zdtx_on else R.drawable.wallet_zdtx_off, 4)
        // Records under "is_update_user_info" that the user info was changed.
        SPUtil.put(this, "is_update_user_info", true)
    }

}
