/*
 * Shows the orders from the GoodsListBeanVO in the "order_data" extra as a vertical list, each row
 * showing the order number, the receiver and the address. Tapping the receiver text dials the
 * receiver's phone, and tapping the row opens OrderListDetailActivity for that order. convert
 * registers the two clickable child views and initView routes their clicks by view id, so both
 * places must name the same ids.
 */
package com.belvarix.huiquancai.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.beldador.commonlib.base.BaseActivity
import com.beldador.commonlib.extension.dial
import com.beldador.commonlib.extension.launchActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.GoodsListBeanVO
import com.belvarix.huiquancai.module.apibean.OrderVO
import com.belvarix.huiquancai.ui.orderlistdetail.OrderListDetailActivity
import kotlinx.android.synthetic.main.order_list_activity.*

class OrderListActivity : BaseActivity() {


    // Read once, on first access in initView; the non-null cast throws if the extra is missing or
    // is not a GoodsListBeanVO.
    private val mOrderData by lazy {
        intent.getSerializableExtra("order_data") as GoodsListBeanVO
    }

    private var mAdapter = object : BaseQuickAdapter<OrderVO, BaseViewHolder>(R.layout.order_list_item_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: OrderVO?) {
            helper?.setText(R.id.tv_order_num, "订单编号:${item?.id}")
            helper?.setText(R.id.tv_phone_text, "收货人:${item?.userAddress?.receiverName}　" + item?.userAddress?.receiverPhone)
            helper?.setText(R.id.tv_address_text, "收货地址:${item?.userAddress?.address}" + item?.userAddress?.detailAddress)
            helper?.addOnClickListener(R.id.tv_phone_text)
            helper?.addOnClickListener(R.id.ll_item_layout)
        }
    }

    override fun getLayoutRes() = R.layout.order_list_activity

    override fun initData() {

    }

    override fun initView() {

        setTitleText("请选择订单")
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Orders whose id is the string "0" are left out, so click positions index this filtered
        // list: with ids "0", "7", "9", position 0 is order "7".
        mAdapter.replaceData(mOrderData.orders.filter { it.id != "0" })

        // Only views registered with addOnClickListener in convert reach this listener, and i is
        // read from mAdapter.data, not from mOrderData.orders.
        mAdapter.setOnItemChildClickListener { _, v, i ->
            when (v.id) {
                R.id.tv_phone_text -> {
                    val order = mAdapter.data[i]
                    this@OrderListActivity.dial(order.userAddress.receiverPhone)
                }

                R.id.ll_item_layout -> {
                    this@OrderListActivity.launchActivity<OrderListDetailActivity> { putExtra("order_id", mAdapter.data[i].id) }
                }
            }

        }

    }
}
