/*
 * Pairs a bank name and card number with a goodsOrders list.
 */
package com.belvarix.huiquancai.module.apibean

data class WithdrawRO(
    var bankName: String, //银行名称
    var cardNum: String, //卡号
    var goodsOrders: List<GoodsOrderIdsBean>
)
