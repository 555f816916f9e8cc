package com.belvarix.huiquancai.module.apibean

/**
 * Only driverId has a default, empty, so callers may omit it; everything else is required.
 */
data class ConfirmDelivery(
        //司机回传订单id
        val goodsOrderId: String,
        //货物图片
        val images: ArrayList<String>,
        //运费订单id
        val orderId: String,
        //1 货物已送达 2货物损坏
        val type: String,
        //未抢单id
        val driverId: String = ""
)
