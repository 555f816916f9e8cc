/*
 * Wraps a single type string that has no default value.
 */
package com.belvarix.huiquancai.module.apibean

data class TypeBean(
    var type: String
)
