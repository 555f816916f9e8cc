/*
 * Holds two password strings, the existing one and the new one.
 */
package com.belvarix.huiquancai.module.apibean

data class PassWordBean(
        var password: String,
        var newPassword: String

)
