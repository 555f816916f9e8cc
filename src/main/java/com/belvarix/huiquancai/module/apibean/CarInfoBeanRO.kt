/*
 * Holds one vehicle record with its driver's details in an immutable data class; every field is a
 * String except isOnline, which is an Int.
 */
package com.belvarix.huiquancai.module.apibean

/**
 * Equality, hashCode, copy and toString come from all constructor properties, and no field is
 * nullable or defaulted, so every value must be supplied.
 */
data class CarInfoBeanRO(
    val avatar: String,
    val carBrand: String,
    val carModelId: String,
    val carModelName: String,
    val carType: String,
    val carWeight: String,
    val colour: String,
    val compartmentHeight: String,
    val compartmentLength: String,
    val compartmentWidth: String,
    val createTime: String,
    val driverId: String,
    val driverLicenseBack: String,
    val driverLicenseFront: String,
    val driverName: String,
    val height: String,
    val id: String,
    val isDelete: String,
    val isEnable: String,
    val isOnline: Int,
    val length: String,
    val mobile: String,
    val plate: String,
    val plateType: String,
    val size: String,
    val status: String,
    val updateTime: String,
    val width: String
)
