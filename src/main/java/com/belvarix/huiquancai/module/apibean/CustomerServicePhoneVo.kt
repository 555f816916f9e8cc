package com.belvarix.huiquancai.module.apibean

/**
 * 联系客服的电话实体
 */
data class CustomerServicePhoneVo(
        var relationPhone: String
)
