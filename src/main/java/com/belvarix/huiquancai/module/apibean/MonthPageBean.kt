package com.belvarix.huiquancai.module.apibean

/**
 * 我的订单请求实体
 * @param month 请求的年月 （yyyy-MM）
 */
data class MonthPageBean(
    var month:String,
    var currentPage:Int = 1,
    var pageSize:Int = 15
)
