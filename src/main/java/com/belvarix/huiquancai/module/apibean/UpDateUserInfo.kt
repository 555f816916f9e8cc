/*
 * Carries the isAutoWithdraw and avatar strings, each empty unless set.
 */
package com.belvarix.huiquancai.module.apibean

data class UpDateUserInfo(
    var isAutoWithdraw: String = "",
    var avatar: String = ""
)
