/*
 * Shows a list of orders in a dialog-style activity and returns the one the user taps. The caller
 * must pass an ArrayList<OrderVO> as the serializable extra "order_data". onCreate inflates the
 * layout, sizes the window, and then initview fills the adapter from that list. A tap sets result
 * code 10 with the chosen OrderVO under "order" and closes the activity.
 */
package com.belvarix.huiquancai.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.OrderVO
import kotlinx.android.synthetic.main.address_list_item_dialog_layout.*

class DialogActivity : Activity(){

    // The extra must be present in the launching intent; it is first read in initview, after the
    // intent is available.
    private val  mListData by lazy { intent.getSerializableExtra("order_data") as ArrayList<OrderVO> }

    private  var mAdapter : BaseQuickAdapter<OrderVO, BaseViewHolder> = object : BaseQuickAdapter<OrderVO, BaseViewHolder>(R.layout.dialog_item_layout, arrayListOf<OrderVO>()) {
        override fun convert(helper: BaseViewHolder, item: OrderVO) {
            // The address and detail address are joined with no separator, while the receiver name
            // and phone on the next line are separated by a full-width space.
            helper.setText(R.id.tv_user_address,item.userAddress.address + item.userAddress.detailAddress)
            helper.setText(R.id.tv_user_name,"收货人:" +item.userAddress.receiverName + "　" + item.userAddress.receiverPhone)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.address_list_item_dialog_layout)

        setparam()
        initview()
    }

    private fun setparam() {
        val lp = window.attributes
        // A wrap-content height with a match-parent width makes the window span the screen width
        // but only be as tall as its content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT //高度设置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT //宽度设置
        lp.gravity = Gravity.CENTER
        window.attributes = lp
    }

    private fun initview() {
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        mAdapter.replaceData(mListData)
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

            setResult(10,Intent().putExtra("order",mListData[position]))
            finish()
        }


    }
}
