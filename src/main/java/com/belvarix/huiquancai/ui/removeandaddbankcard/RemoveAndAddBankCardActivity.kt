/*
 * One screen either adds or removes a bank card, chosen by the boolean "type" extra. In add mode
 * it shows the add layout and sends the two typed fields with operation "1". Otherwise it reads a
 * BankCardVO and a list position from the intent, shows the card, and sends its holder and number
 * with operation "2". Both paths use the same presenter call, and a successful response closes the
 * screen.
 */
package com.belvarix.huiquancai.ui.removeandaddbankcard

import android.widget.RelativeLayout

import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.AddBackCard
import com.belvarix.huiquancai.module.apibean.BankCardVO
import com.belvarix.huiquancai.mvp.MVPBaseActivity

import kotlinx.android.synthetic.main.remove_and_add_bank_card_activity.*

/**
 * 银行卡管理
 */
class RemoveAndAddBankCardActivity :
    MVPBaseActivity<RemoveAndAddBankCardContract.View, RemoveAndAddBankCardPresenter>(),
    RemoveAndAddBankCardContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.remove_and_add_bank_card_activity
    }

    override fun initData() {

    }

    /**
     * true 添加银行卡
     * false 银行卡管理
     */
    private val mIsAddMode: Boolean by lazy {
        // Without the extra the default is false, so the screen opens in management mode.
        intent.getBooleanExtra("type", false)
    }
    override fun initView() {
        if (mIsAddMode) {
            // 添加界面
            setTitleText("添加银行卡")
            ll_add_layout.isShow(true)
            // Both fields are read when the button is tapped, exactly as typed, and nothing here
            // checks them before sending.
            tv_btn_add.onMClick {
                mPresenter?.getAddBankCard(
                    AddBackCard(
                        ed_bank_card_name.text.toString(),
                        ed_bank_card_num.text.toString(),
                        "1"
                    )
                )
            }
        } else {
            // 移除界面
            setTitleText("银行卡管理")
            ll_remove_layout.isShow(true)

            val index = intent.getIntExtra("index", 0)
            // Management mode needs a BankCardVO under "data_info"; if the extra is missing, this
            // cast fails.
            val bankCard = intent.getSerializableExtra("data_info") as BankCardVO
            // The label is the bank name followed by the card type, so a "CC" card ends in 信用卡;
            // any unlisted code gives 未知.
            tv_bank_card_name.text =
                "${bankCard.bankName}${when (bankCard.cardType) {
                    "BC" -> "借记卡"
                    "DC" -> "储蓄卡"
                    "CC" -> "信用卡"
                    else -> "未知"
                }}"
            tv_bank_card_num.text = bankCard.bankCardNum
            // The list position cycles through three backgrounds: 4 maps to 1, 5 to 2, and 0 to 2
            // pass through unchanged.
            setRlBackgroundResource(rl_bank_card_layout, if (index >= 3) index % 3 else index)

            // Removal goes through the same request as adding; only the operation value "2" marks
            // it as a removal.
            tv_btn_remove.onMClick {
                // 移除银行卡
                mPresenter?.getAddBankCard(
                    AddBackCard(
                        bankCard.cardHolder,
                        bankCard.cardNum,
                        "2"
                    )
                )
            }
        }
    }

    // Only positions 0 to 2 set a background; any other value, such as a negative index, leaves
    // the layout's current background in place.
    private fun setRlBackgroundResource(rl: RelativeLayout, position: Int) {
        when (position) {
            0 -> rl.setBackgroundResource(R.drawable.ll_bank_card_bg_1)
            1 -> rl.setBackgroundResource(R.drawable.ll_bank_card_bg_2)
            2 -> rl.setBackgroundResource(R.drawable.ll_bank_card_bg_3)
        }
    }

    // Called after either an add or a removal, so both modes close the screen once the request
    // succeeds.
    override fun onSuccessData() {
        finish()
    }
}
