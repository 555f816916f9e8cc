package com.belvarix.huiquancai.bean

import java.io.Serializable

/**
 * 认证信息, filled step by step (identity, car, signature) and passed between the screens as a
 * Serializable extra, then sent to becomeToDriverOrPorter. cars stays null until a car is added.
 */
data class AuthenticationBean(
    var registrationType: String? = "",
    var name: String = "",
    var idCardFront: String = "",
    var idCardBack: String = "",
    var cardNum: String = "",
    var cars: ArrayList<CarInfoBean>? = null,
    // 签名图片 (Base64 text of the signature bitmap)
    var contractUrl: String = ""
) : Serializable
