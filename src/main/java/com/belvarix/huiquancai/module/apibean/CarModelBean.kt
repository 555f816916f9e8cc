/*
 * Carries paging parameters for a request.
 */
package com.belvarix.huiquancai.module.apibean

/**
 * Defaults ask for page 1 with 10*1000 = 10000 entries per page.
 */
data class CarModelBean(
    var currentPage:Int = 1,
    var pageSize:Int = 10*1000
)
