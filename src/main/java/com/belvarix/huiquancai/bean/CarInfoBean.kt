package com.belvarix.huiquancai.bean

import java.io.Serializable

/**
 * 车辆信息: built empty by CarInfoActivity and filled in, and read back from the user's cars.
 * Serializable because it travels inside AuthenticationBean.
 */
data class CarInfoBean(
    var id: String = "",
    var carModelId: String = "",
    var carModelName: String = "",
    var colour: String = "",
    var plateType: String = "",
    var plate: String = "",
    var driverLicenseFront: String = "",
    var driverLicenseBack: String = ""
) : Serializable
