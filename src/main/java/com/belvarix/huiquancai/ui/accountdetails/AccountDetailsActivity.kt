/*
 * Shows one account record passed in the launching intent, either income or a withdrawal. It fills
 * the text fields from the record and picks the title, icon and visible section from the record's
 * type.
 */
package com.belvarix.huiquancai.ui.accountdetails

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.beldador.commonlib.extension.isShow
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.module.apibean.AccountBeanVO
import com.belvarix.huiquancai.mvp.MVPBaseActivity

class AccountDetailsActivity: MVPBaseActivity<AccountDetailsContract.View, AccountDetailsPresenter>(),AccountDetailsContract.View {

    /**
     * Read once on first use. The launcher must put an AccountBeanVO under the "type" key, since
     * the non-null cast throws otherwise.
     */
    private val mData: AccountBeanVO by lazy {
        intent.getSerializableExtra("type") as AccountBeanVO
    }

    override fun getLayoutRes(): Int {
        return R.layout.account_details_activity
    }

    override fun initData() {
        // Amounts that already carry a minus sign are shown as they are, and any other amount gets
        // a plus, so "12.50" becomes "+12.50".
        findViewById<TextView>(R.id.tv_money).text = if(mData.amount.contains("-")) mData.amount else "+${mData.amount}"
        findViewById<TextView>(R.id.tv_srlx).text = mData.detail
        findViewById<TextView>(R.id.tv_time).text = mData.createTime
        findViewById<TextView>(R.id.tv_good_id).text = mData.goodsOrderId
        // The name comes from the signed-in user's info, not from the record.
        findViewById<TextView>(R.id.tv_czr_name).text = getUserInfo().name
        findViewById<TextView>(R.id.tv_txjg).text = mData.bankName
        findViewById<TextView>(R.id.tv_operatorTime).text = mData.operatorTime
        findViewById<TextView>(R.id.tv_goods_id).text = mData.goodsOrderId
        findViewById<TextView>(R.id.tv_transactionNum).text = mData.transactionNum
    }

    override fun initView() {
        // Only type "1" counts as income, and every other value falls through to the withdrawal
        // layout.
        if(mData.type == "1") {
            setTitleText("收入详情")
            findViewById<LinearLayout>(R.id.ll_sr_layout).isShow(true)
            findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.account_shouru)
        }else {
            setTitleText("提现详情")
            findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.account_tixain)
            findViewById<LinearLayout>(R.id.ll_tx_layout).isShow(true)
        }
    }

}
