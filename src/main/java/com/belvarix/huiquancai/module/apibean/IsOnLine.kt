package com.belvarix.huiquancai.module.apibean

/**
 * 用与封装上线下线的请求实体
 */
data class IsOnLine(
        var isOnlineOrOffline:String,
        var carId:String
)
