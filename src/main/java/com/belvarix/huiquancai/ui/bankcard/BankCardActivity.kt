/*
 * Lists the user's bank cards and opens RemoveAndAddBankCardActivity either to add a card or to
 * edit a tapped one. The list is requested from the presenter on every onResume, so coming back
 * from that screen reloads it. The presenter's callbacks replace the adapter data and toggle
 * ll_hint through isShow: hidden after a successful load, shown after a failure.
 */
package com.belvarix.huiquancai.ui.bankcard

import android.content.Intent
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.BankCardListVO
import com.belvarix.huiquancai.module.apibean.BankCardVO
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.removeandaddbankcard.RemoveAndAddBankCardActivity

import kotlinx.android.synthetic.main.bank_card_activity.*

class BankCardActivity : MVPBaseActivity<BankCardContract.View, BankCardPresenter>(), BankCardContract.View {
    // Starts empty; rows are filled only by replaceData in the presenter callbacks.
    private val mAdapter = object : BaseQuickAdapter<BankCardVO, BaseViewHolder>(R.layout.bank_card_item_layout, arrayListOf()) {
        override fun convert(holder: BaseViewHolder, item: BankCardVO) {
            holder.let {
                // Backgrounds cycle over three drawables: positions 0 to 2 map directly and later
                // rows use position % 3, so position 4 gets index 1, the second background.
                if( holder.layoutPosition < 3 ){
                    setRlBackgroundResource(it.getView(R.id.rl_bank_card_layout), it.layoutPosition)
                }else{
                    setRlBackgroundResource(it.getView(R.id.rl_bank_card_layout), it.layoutPosition % 3)
                }
                // The codes BC, CC and DC each append their own label to the bank name; any other
                // value appends the else label.
                it.setText(R.id.cardName, item.bankName + when(item.cardType){
                    "BC"->"借记卡"
                    "CC"->"信用卡"
                    "DC"->"储蓄卡"
                    else->"未知"
                })
                it.setText(R.id.ivAccountNumber, item.bankCardNum)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.getBankCardList()
    }

    override fun initView() {
        setTitleText("绑定银行卡")
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter

        ll_add_layout.onMClick {
            // A negative request code means no onActivityResult is delivered, so the list is
            // refreshed only by onResume. The type extra is true here and false on item taps, and
            // only the tap also sends data_info and index.
            startActivityForResult(Intent(this@BankCardActivity, RemoveAndAddBankCardActivity::class.java).apply {
                putExtra("type", true)
            }, -1)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivityForResult(Intent(this, RemoveAndAddBankCardActivity::class.java).apply {
                // The item is passed as Serializable, so BankCardVO has to implement it for this
                // putExtra overload to be chosen.
                putExtra("data_info",mAdapter.data[position])
                putExtra("index",position)
                putExtra("type", false)
            }, -1)
        }
    }

    // Only indices 0 to 2 set a background; any other value leaves the view as it is.
    fun setRlBackgroundResource(rl: RelativeLayout, index: Int) {
        when (index) {
            0 -> rl.setBackgroundResource(R.drawable.ll_bank_card_bg_1)
            1 -> rl.setBackgroundResource(R.drawable.ll_bank_card_bg_2)
            2 -> rl.setBackgroundResource(R.drawable.ll_bank_card_bg_3)
            else -> {
            }
        }
    }

    override fun onSuccessData(data: BankCardListVO) {
        mAdapter.replaceData(data.list)
        ll_hint.isShow(false)
    }

    override fun onDefeatData() {
        mAdapter.replaceData(arrayListOf())
        ll_hint.isShow(true)
    }


    override fun getLayoutRes(): Int = R.layout.bank_card_activity

    override fun initData() {

    }
}
