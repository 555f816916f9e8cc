/*
 * Wraps a list of CarModleVO entries.
 */
package com.belvarix.huiquancai.module.apibean

/**
 * The list is non-null, mutable and has no default.
 */
data class CarModelListVo (
    var list:ArrayList<CarModleVO>
)
