/*
 * Bundles service records with a count and a total price, both kept as strings.
 */
package com.belvarix.huiquancai.module.apibean

data class ServiceRecordListVO(
    var list: ArrayList<ServiceRecordVO>,
    var count: String,
    var totalPrice: String
)
