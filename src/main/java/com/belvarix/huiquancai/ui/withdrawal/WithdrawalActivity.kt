/*
 * Lists withdrawable orders page by page, lets the user tick rows or all of them, and sends the
 * ticked order ids with a chosen bank card as one withdrawal request. Each row's ischeck flag in
 * the adapter data is the only record of selection, and updateSelectedTotal recomputes the count
 * and sum from it. The presenter answers through onSuccseeData, onDefeatData, onBankCardListData
 * and onWithdrawData. The card fields are filled from the default card on each resume and may be
 * replaced from the picker before the withdraw button reads them.
 */
package com.belvarix.huiquancai.ui.withdrawal

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.airsaid.pickerviewlibrary.OptionsPickerView
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.extension.launchActivity
import com.beldador.commonlib.utils.ToastMgr
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.content.DOWN_REFRESH
import com.belvarix.huiquancai.content.LOAD_REFRESH
import com.belvarix.huiquancai.module.apibean.AccountListVO
import com.belvarix.huiquancai.module.apibean.BankCardListVO
import com.belvarix.huiquancai.module.apibean.BankCardVO
import com.belvarix.huiquancai.module.apibean.GoodsOrderIdsBean
import com.belvarix.huiquancai.module.apibean.WithdrawRO
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.bankcard.BankCardActivity
import kotlinx.android.synthetic.main.withdrawal_activity.*
import java.math.BigDecimal

class WithdrawalActivity : MVPBaseActivity<WithdrawalContract.View, WithdrawalPresenter>(),
    WithdrawalContract.View {
    /**
     * Flipped only by iv_all, and decides whether its next press checks or unchecks every loaded
     * row.
     */
    private var isAll = false
    private var mAdapter = WithdrawalAdapter(R.layout.withdrawal_item_layout, arrayListOf())
    /**
     * Next page to request: starts at 1, is reset to 1 on pull-to-refresh, and goes up by one
     * after each successful load, so after the first page load-more asks for page 2.
     */
    private var mPage = 1
    private var mBankCardList = arrayListOf<BankCardVO>()
    /**
     * The card number and bank name sent with the withdrawal come from the default card or from
     * the picker.
     */
    private var mBankCardNum = ""
    private var mBankCardName = ""
    override fun initData() {
        mPresenter?.getSelectWithdrawalList(DOWN_REFRESH, 1)
        refresh.run {
            setOnLoadmoreListener {
                mPresenter?.getSelectWithdrawalList(LOAD_REFRESH, mPage)
            }

            setOnRefreshListener {
                mPage = 1
                mPresenter?.getSelectWithdrawalList(DOWN_REFRESH, mPage)
            }
        }
        // The bank card check runs before the selection check, so with no cards the user is told
        // to add one even if nothing is ticked.
        tv_withdrawal_btn.onMClick {
            val checkedItems = mAdapter.data.filter { it.ischeck }

            // Each ticked row becomes one GoodsOrderIdsBean holding its driver, porter and goods
            // order ids.
            val ids = checkedItems.map {
                GoodsOrderIdsBean(
                    it.driverOrderId,
                    it.porterOrderId,
                    it.goodsOrderId
                )
            }
            if (mBankCardList.isEmpty()) {
                ToastMgr.show("请先添加银行卡才能提现")
                return@onMClick
            }
            if (ids.isEmpty()) {
                ToastMgr.show("请选择需要提现的单子")
                return@onMClick
            }
            mPresenter?.getWithdraw(
                WithdrawRO(
                    mBankCardName,
                    mBankCardNum,
                    ids
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The cards are reloaded on every resume, so a card added in BankCardActivity shows up
        // when the user comes back.
        mPresenter?.getBankCardList()
    }

    override fun initView() {
        setTitleText("提现到银行卡")
        tv_name.text =
            "当前最多可提现${intent.getStringExtra("money")}元，24小时内到账"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        // Tapping a row flips only that row's flag, then the total and the row icons are
        // refreshed.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position].ischeck = !mAdapter.data[position].ischeck
            updateSelectedTotal()
        }
        iv_all.onMClick {
            if (isAll) {
                iv_all.setImageResource(R.drawable.tixian_off)
                mAdapter.data.forEach { it.ischeck = false }
            } else {
                mAdapter.data.forEach { it.ischeck = true }
                iv_all.setImageResource(R.drawable.tixian_on)
            }
            isAll = !isAll
            updateSelectedTotal()
        }
        ll_bankcard_layout.onMClick {
            if (mBankCardList.size > 0) {
                // The labels are built in the same order as mBankCardList, so the picker's index
                // maps straight back to a card.
                setShowSelDialog(tv_address, mBankCardList.mapTo(arrayListOf<String>()) {
                    val cardType = when (it.cardType) {
                        "BC" -> "借记卡"
                        "CC" -> "信用卡"
                        "DC" -> "储蓄卡"
                        else -> {
                            "未知"
                        }
                    }
                    "${it.bankName}$cardType(${it.bankCardNum.replace("*", "")})"
                })
            } else {
                // With no cards, this opens the screen for adding one, and onResume reloads the
                // list afterwards.
                launchActivity<BankCardActivity>()
            }
        }
    }

    // Counts the checked rows and sums their totalPrice as decimals, for example "10.5" and "20"
    // give 30.5, and "0.1" and "0.2" give 0.3.
    fun updateSelectedTotal() {
        val list = mAdapter.data.filter { it.ischeck }
        var count = 0
        var money = BigDecimal.ZERO
        for (item in list) {
            count++
            money += item.totalPrice.toBigDecimal()
        }
        tv_money_text.text = "共${count}单，合计：${money.toDouble()}元"
        // Redraws every row so each check icon follows its ischeck flag.
        mAdapter.notifyDataSetChanged()
    }


    override fun getLayoutRes(): Int = R.layout.withdrawal_activity
    override fun onSuccseeData(refreshState: Int, data: AccountListVO) {
        // A refreshState of DOWN_REFRESH replaces the list and any other value appends to it.
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            mAdapter.replaceData(data.list)
        } else {
            refresh.finishLoadmore()
            mAdapter.addData(data.list)
        }
        tv_count.text = "选择运单(当前最多可提现运单${mAdapter.data.size}个）"
        // This runs after both a refresh and a load-more, so a refresh that loaded page 1 leaves
        // mPage at 2.
        mPage++
        ll_hint.isShow(false)
    }

    override fun onDefeatData(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            // A failed refresh clears the rows, while a failed load-more keeps them.
            mAdapter.replaceData(arrayListOf())
        } else {
            refresh.finishLoadmore()
        }
        // The hint shows only while no page has loaded since the last reset of mPage.
        if (mPage == 1) {
            ll_hint.isShow(true)
        }
    }

    override fun onBankCardListData(data: BankCardListVO) {
        // The list is kept for the picker and for the empty check in the withdraw button.
        mBankCardList = data.list
        // 默认银行卡作为提现账户并显示
        var cardText = ""
        // If several cards are default, the last one wins. If none is, the first card is used.
        data.list.filter { it.isDefault == 1 }.ifEmpty { data.list.take(1) }.forEach {
            mBankCardNum = it.cardNum
            mBankCardName = it.bankName
            val cardType = when (it.cardType) {
                "BC" -> "借记卡"
                "CC" -> "信用卡"
                "DC" -> "储蓄卡"
                else -> {
                    "未知"
                }
            }
            cardText = "${it.bankName}$cardType(${it.bankCardNum.replace("*", "")})"
        }
        // With an empty list, the label is cleared but the previous card number and name stay
        // unchanged.
        tv_address.text = cardText
    }

    override fun onWithdrawData() {
        // Closes the screen after the presenter reports a successful withdrawal.
        finish()
    }

    private fun setShowSelDialog(textView: TextView, list: ArrayList<String>) {
        val pvOptions = OptionsPickerView<String>(this)
        pvOptions.setPicker(list)
        pvOptions.setOnOptionsSelectListener { options1, option2, options3 ->
            textView.text = list[options1]
            // options1 indexes mBankCardList directly, and the withdrawal uses cardNum rather than
            // the shown bankCardNum.
            mBankCardNum = mBankCardList[options1].cardNum
            mBankCardName = mBankCardList[options1].bankName
        }
        pvOptions.show() //弹出选择器
    }
}
