/*
 * Paging request where type is required, currentPage starts at 1 and pageSize defaults to 15.
 */
package com.belvarix.huiquancai.module.apibean

data class AccountPageBean(
        var type: String ,
        var currentPage : Int = 1 ,
        var pageSize : Int = 15

)
