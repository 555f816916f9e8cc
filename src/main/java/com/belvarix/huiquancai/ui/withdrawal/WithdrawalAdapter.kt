/*
 * Draws each withdrawable order row: the check icon follows ischeck, the price gets a ¥ prefix,
 * and the goods order id is shown, so the activity's flag changes appear after it notifies.
 */
package com.belvarix.huiquancai.ui.withdrawal

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.AccountBeanVO

class WithdrawalAdapter(
    layoutResId: Int,
    data: List<AccountBeanVO>?
) :
    BaseQuickAdapter<AccountBeanVO, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: AccountBeanVO) {
        if (item.ischeck) {
            holder.getView<ImageView>(R.id.iv_ischeck).setImageResource(R.drawable.tixian_on)
        } else {
            holder.getView<ImageView>(R.id.iv_ischeck).setImageResource(R.drawable.tixian_off)
        }
        holder.setText(R.id.tv_money, "¥" + item.totalPrice)
        holder.setText(R.id.tv_id, item.goodsOrderId)
    }

}
