/*
 * Paging parameters that start at page one with fifteen items per page.
 */
package com.belvarix.huiquancai.module.apibean

data class PageBean(
        var currentPage: Int = 1,
        var pageSize: Int = 15

)
