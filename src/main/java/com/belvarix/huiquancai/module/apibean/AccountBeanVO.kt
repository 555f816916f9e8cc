/*
 * Holds one account record, with its amounts, balance, card, order ids and times as strings and
 * its id and userId as Long; being Serializable lets Java serialization carry it whole.
 */
package com.belvarix.huiquancai.module.apibean

import java.io.Serializable

/**
 * ischeck is the only var and defaults to false, so it can change after creation; as a constructor
 * property it still counts in equals, hashCode and copy.
 */
data class AccountBeanVO(
        val amount: String,
        val amountType: String,
        val balance: String,
        val bankName: String,
        val cardNum: String,
        val createTime: String,
        val goodsOrderId: String,
        val id: Long,
        val operatorId: String,
        val operatorTime: String,
        val transactionNum: String,
        val type: String,
        val userId: Long ,
        val totalPrice:String ,
        val detail: String ,
        val driverOrderId : String , // 货运订单id
        val porterOrderId : String , //搬运订单id

        var ischeck: Boolean =false
): Serializable
