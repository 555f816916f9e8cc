package com.belvarix.huiquancai.bean

/**
 * One page of waybills of selectGoodsOrderList.
 */
data class GoodsInfoBeanVO(
    var list: ArrayList<GoodsListBeanVO> = ArrayList()
)
