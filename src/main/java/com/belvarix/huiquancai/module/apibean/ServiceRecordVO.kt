/*
 * Holds one service record's times, freight price, order id and income, all as text.
 */
package com.belvarix.huiquancai.module.apibean

import java.io.Serializable

data class ServiceRecordVO(
    val finishTime: String,
    val sendTime: String,
    val freightPrice: String,
    val goodsOrderId: String,
    val income: String
) : Serializable
