package com.belvarix.huiquancai.module.apibean

/**
 * 登录注册实体
 */
data class MobileBean(
        var mobile:String = "",
        var password:String = "",
        var code:String = ""
)
