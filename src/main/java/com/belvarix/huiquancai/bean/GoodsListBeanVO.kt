package com.belvarix.huiquancai.bean

import com.belvarix.huiquancai.module.apibean.OrderVO
import com.belvarix.huiquancai.module.apibean.PorterVO
import java.io.Serializable

/**
 * 运单 (合并单): the warehouse stop, its orders and porters, and the prices as strings.
 * type "2" is a return waybill. Serializable so a row can be passed whole to other screens.
 */
data class GoodsListBeanVO(
    var goodsOrderId: String = "",
    var type: String = "",
    var status: String = "",
    var remark: String = "",
    var sendTime: String = "",
    var totalPrice: String = "",
    var freightPrice: String = "",
    var handlingPrice: String = "",
    var driverName: String = "",
    var mobile: String = "",
    var warehouseAddress: String = "",
    var warehouseContact: String = "",
    var warehousePhon: String = "",
    var longitude: String = "",
    var latitude: String = "",
    var orders: ArrayList<OrderVO> = ArrayList(),
    var porters: ArrayList<PorterVO> = ArrayList()
) : Serializable
