/*
 * Immutable, non-null record describing one vehicle model: its dimensions, volume, weight, prices,
 * starting distances, status and timestamps.
 */
package com.belvarix.huiquancai.module.apibean

/**
 * Prices and distances are Int fields, so fractional values cannot be represented.
 */
data class CarModleVO(
    val carHeight: Int, 
    val carLength: Int, 
    val carModelName: String,
    val carVolume: Int, 
    val carWeight: Int, 
    val carWide: Int, 
    val createTime: String,
    val id: String, 
    val isDelete: Int, 
    val price: Int, 
    val startKilometers: Int, 
    val startPrice: Int, 
    val status: Int, 
    val updateTime: String, 
    val userPrice: Int, 
    val userStartKilometers: Int, 
    val userStartPrice: Int 
)
