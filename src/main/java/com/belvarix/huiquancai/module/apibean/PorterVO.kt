/*
 * Serializable, immutable record of a porter's id, mobile number and name.
 */
package com.belvarix.huiquancai.module.apibean

import java.io.Serializable

data class PorterVO(
        val id: String,
        val mobile: String,
        val name: String
) : Serializable {
}
