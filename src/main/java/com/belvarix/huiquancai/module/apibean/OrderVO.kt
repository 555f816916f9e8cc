/*
 * Serializable order record with a delivery address; the warehouse flag defaults to false and
 * status to empty.
 */
package com.belvarix.huiquancai.module.apibean

import com.belvarix.huiquancai.bean.UserAddress
import java.io.Serializable

data class OrderVO
(
    var id: String,
    var handlingType: String,
    var isWarehouse: Boolean = false,
    val userAddress: UserAddress,
    val status: String = ""
) : Serializable
