package com.belvarix.huiquancai.module.apibean

/**
 * 货源详情
 */
data class OrderDetailVo(
        val orderProductDTOS: List<OrderProductDTOS>,
        val totalNum: String
)
