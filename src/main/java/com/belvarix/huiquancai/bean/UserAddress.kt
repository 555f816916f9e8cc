package com.belvarix.huiquancai.bean

import java.io.Serializable

/**
 * 收货地址 of an order. longitudeLatitude is "longitude,latitude", split on the comma.
 */
data class UserAddress(
    var address: String = "",
    var detailAddress: String = "",
    var receiverName: String = "",
    var receiverPhone: String = "",
    var longitudeLatitude: String = ""
) : Serializable
