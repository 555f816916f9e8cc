package com.belvarix.huiquancai.module.apibean

/**
 * 货源列表接口入参实体
 */
data class GoodsListBean(
    var status:String,
    var currentPage:Int = 1,
    var pageSize:Int = 15
)
