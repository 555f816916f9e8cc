/*
 * Shows one service record received as a Serializable extra: income, waybill id, send and finish
 * times, and freight price.
 */
package com.belvarix.huiquancai.ui.activity

import com.beldador.commonlib.base.BaseActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.ServiceRecordVO
import kotlinx.android.synthetic.main.service_record_details_activity.*

/**
 * One service record, passed by ServiceRecordActivity as extra "data_info".
 */
class ServiceRecordDetailsActivity : BaseActivity() {

    // Read on first use in initData; the extra must be present, since casting null to this
    // non-null type throws.
    private val mData: ServiceRecordVO by lazy {
        intent.getSerializableExtra("data_info") as ServiceRecordVO
    }

    override fun getLayoutRes(): Int = R.layout.service_record_details_activity

    override fun initView() {
        setTitleText("服务记录详情")
        initData()
    }

    override fun initData() {
        // Both money fields get a ¥ prefix and are shown as received.
        tv_income.text = "¥${mData.income}"
        tv_goodsOrderId.text = mData.goodsOrderId
        tv_sendTime.text = mData.sendTime
        tv_finishTime.text = mData.finishTime
        tv_freightPrice.text = "¥${mData.freightPrice}"
    }
}
