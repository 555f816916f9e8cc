/*
 * Binds each account record to a list row, showing its detail text, signed amount, creation time
 * and balance.
 */
package com.belvarix.huiquancai.ui.accountlist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.AccountBeanVO

class AccountListAdapter(layoutResId: Int, data: MutableList<AccountBeanVO>) : BaseQuickAdapter<AccountBeanVO, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: AccountBeanVO) {
        helper.setText(R.id.tv_type_name,item.detail)
        // Uses the same sign rule as the details screen: "5" shows as "+5" and "-5" stays
        // unchanged.
        helper.setText(R.id.tv_amount,if(item.amount.contains("-")) item.amount else "+${item.amount}")
        helper.setText(R.id.tv_time,item.createTime)
        helper.setText(R.id.tv_balance,"余额${item.balance}")
    }
}
