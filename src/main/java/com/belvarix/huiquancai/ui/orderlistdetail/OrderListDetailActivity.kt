/*
 * Shows the products of one order. The order id comes from the launching intent, and initData asks
 * the presenter to load that order's detail. The presenter returns the result through
 * onSuccessData, which fills the item count label and hands the product list to the adapter. The
 * adapter starts empty, gets rows only through replaceData, and binds image, name, specification
 * and quantity for each row.
 */
package com.belvarix.huiquancai.ui.orderlistdetail

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.beldador.commonlib.utils.setRoundUrl
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.OrderDetailVo
import com.belvarix.huiquancai.module.apibean.OrderProductDTOS
import com.belvarix.huiquancai.mvp.MVPBaseActivity

import kotlinx.android.synthetic.main.order_list_detail_activity.*

class OrderListDetailActivity : MVPBaseActivity<OrderListDetailContract.View, OrderListDetailPresenter>(), OrderListDetailContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.order_list_detail_activity
    }

    private val mOrderId: String by lazy {
        // If the extra is missing, getStringExtra returns null and toString turns it into the text
        // "null", so the presenter still gets a non-null string.
        intent.getStringExtra("order_id").toString()
    }

    // Adapter
    private val mAdapter: BaseQuickAdapter<OrderProductDTOS, BaseViewHolder> =
        object : BaseQuickAdapter<OrderProductDTOS, BaseViewHolder>(
            R.layout.order_list_detail_item_layout,
            ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder?, item: OrderProductDTOS?) {
                // A missing image URL falls back to an empty string, so setRoundUrl always gets a
                // non-null value.
                helper?.getView<ImageView>(R.id.iv_image)?.setRoundUrl(item?.imageUrl ?: "")
                helper?.setText(R.id.tv_title, item?.mainName)
                helper?.setText(R.id.tv_specification, item?.specification)
                // The quantity is shown with an x prefix, so a num of 3 reads "x3".
                helper?.setText(R.id.tv_num, "x${item?.num}")
            }
        }

    override fun initData() {
        mPresenter?.getOrderDetailById(mOrderId)
    }

    override fun initView() {
        setTitleText("订单详情")
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

    // MVP接口回调
    override fun onSuccessData(data: OrderDetailVo) {
        tv_size.text = "共${data.totalNum}件货物"
        // replaceData swaps out the whole list rather than appending, so loading the detail again
        // never duplicates rows.
        mAdapter.replaceData(data.orderProductDTOS)
    }
}
