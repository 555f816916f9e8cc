/*
 * Wraps a list of BankCardVO entries; var lets the whole list be replaced.
 */
package com.belvarix.huiquancai.module.apibean

import java.util.ArrayList

data class BankCardListVO(
        var list: ArrayList<BankCardVO>
)
