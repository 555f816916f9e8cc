package com.belvarix.huiquancai.module.apibean

/**
 * 货源详情Id实体
 */
data class GoodsOrderIdsBean(
        var driverOrderId: String?,
        var porterOrderId: String?,
        var goodsOrderId:String
)
